/*
 * Holds whether a command was sent and when it was sent.
 */
package com.cj.showshow;

public class CFetchCmd {
	public boolean bSended;
	public long    lSendTime;
}
