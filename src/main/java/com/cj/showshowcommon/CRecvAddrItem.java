/*
 * Delivery address record tied to a user id; no methods.
 */
package com.cj.showshowcommon;

public class CRecvAddrItem {
	public int iRecvAddrID;
	public int iUserID;
	public String sName;
	public String sRelation;
	public String sAddr;
	public int iUpdateFlag;
	public long lPrevGetTime;
}
