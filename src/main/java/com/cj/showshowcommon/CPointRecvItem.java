/*
 * Public-field record of points received by a user; no methods.
 */
package com.cj.showshowcommon;

public class CPointRecvItem {
	public int iID;
	public int iUserID;
	public int iPointID;
	public int iSum;
	public String sTime;
}
