/*
 * Request record for sending points; both arrays stay null until callers assign them.
 */
package com.cj.showshowcommon;

public class CPointSendItem {
	public int iUserID;
	public int iTotal;
	public int iPointID;
	public int[] iPointIDList = null;
	public int[] iPointSumList = null;
	public int iReceiverID;
	public int iSum;
	public int iSenderType;//0-user to user,1-user to staff
}
