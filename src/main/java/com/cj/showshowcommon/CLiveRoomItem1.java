/*
 * Public-field record holding a sender ID, a message, an online total and a state.
 */
package com.cj.showshowcommon;

public class CLiveRoomItem1 {
	public int iSenderID;
	public String sMsg;
	public int iOnlineTotal;
	public int iState;
}
