/*
 * Shipping status record keyed by order id; the company is an integer code.
 */
package com.cj.showshowcommon;

public class CPostItem {
	public int iOrderID;
	public String sPostState;//快递相应动态
	public String sPostDate;
	public String sPostCode;//快递编号
	public int iPostCompany;//快递公司--YUAN TONG,SHEN TONG等
	public int iUpdateFlag;
	public long lPrevGetTime;
}
