/*
 * Message record with a type code, content, optional file bytes and state; some fields are filled
 * only for certain types or directions.
 */
package com.cj.showshowcommon;

public class CWeiXinMPMsgItem {
	public int iMsgID;
	public int iMsgType;//ss:1-文本,2-图片(WaterMask),3-视频,4-？,5-取消,6-MQ(main page query)
	public int iWeiXinMPID;
	public String sContent;
	public int iFileLen;
	public byte[] btFileData;
	public int iMsgState;
	public int iNewTotal;//仅用于2,3
	public String sSendTime;//仅用于显示
	
	public String sFromUser;//仅用于上服务器时
	public String sToUser;//仅用于上服务器时
}
