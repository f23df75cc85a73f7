/*
 * Pairs an order-info string with a payment id; no logic.
 */
package com.cj.showshowcommon;

public class CZhiFuPayItem {
	public String sOrderInfo;
	public int iPayID;
}
