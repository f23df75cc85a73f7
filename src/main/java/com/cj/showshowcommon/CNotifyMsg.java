/*
 * Mutable notification record; iFileLen and btFileData are separate fields, so nothing here keeps
 * the length matching the array.
 */
package com.cj.showshowcommon;

public class CNotifyMsg {
	public int iNewTotal;
	public int iNotifyID;
	public int iNotifyType;//ss:0-普通文本通知,文本内容存储在sNotifyMsg中；1-显示一个带标题的窗口,bt中的二进制图片文件,文本内容存储在sNotifyMsg中
	public String sNotifyTime;
	public String sNotifyMsg;

	public int iFileLen;
	public byte[] btFileData;
	
	public int iMsgState;
}
