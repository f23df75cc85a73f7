/*
 * Mutable record of one timed event attached to a payment id; no logic.
 */
package com.cj.showshowcommon;

public class CPayTraceItem {
	public int iID;
	public int iPayID;
	public String sTime;
	public int iType;
	public String sContent;
	public int iCoverFileID;//订单封面
	public int iUpdateFlag;
	public long lPrevGetTime;
}
