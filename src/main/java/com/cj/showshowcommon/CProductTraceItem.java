/*
 * Timed event record with type, content, trade number and cover file id.
 */
package com.cj.showshowcommon;

public class CProductTraceItem {
	public int iID;
	public int iType;
	public String sTime;
	public String sContent;
	public String sOutTradeNO;
	public int iCoverFileID;
	public int iUpdateFlag;
	public long lPrevGetTime;
}
