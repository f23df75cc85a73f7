/*
 * Public-field record of a points change with user, reason, sum and time.
 */
package com.cj.showshowcommon;

public class CPointItem {
	public int iPointID;
	public int iUserID;
	public int iReason;
	public int iSum;
	public String sTime;
}
