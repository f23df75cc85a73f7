/*
 * Holds an ID, a send time and an acknowledged flag.
 */
package com.cj.showshow;

public class CGetCmdItem {
	public int iID;
	public long lSendTm;
	public boolean bAck;
}
