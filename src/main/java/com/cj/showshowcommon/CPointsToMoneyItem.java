/*
 * Mutable record of a points-to-money request with payout details and an iState code; no methods
 * or validation.
 */
package com.cj.showshowcommon;

public class CPointsToMoneyItem {
	public int iID;
	public String sReqTime;
	public String sHandleTime;
	public int iUserID;
	public int iPoints;
	public float fMoney;
	public String sName;
	public String sCardID;
	public String sBank;
	public int iState;//0-wait handle,1-refuse,2-agree
	public String sDesp;
	public int iUpdateFlag;
}
