/*
 * Server message with a type code, a rectangle and text.
 */
package com.cj.showshowcommon;

public class CServerSysMsgItem {
	public int iType;//0-prompt((x,y) as left-top point),1-notify,2-ask
	public int iX;
	public int iY;
	public int iWidth;
	public int iHeight;
	public String sMsg;
}
