/*
 * Holds three public integer counts; no methods, all start at zero.
 */
package com.cj.showshowcommon;

public class CMsgStore
{
	public int iMsgTotal;
	public int iOfflineMsgTotal;
	public int iBeginMsgID;
}
