package com.cj.showshowcommon;

public class CUserItem {
	/**
	 * sOpenID is used only for WeChat users (type 1).
	 */
	public int iType;//0-show-show user,1-wechat user			
	public int iID;
	public String sUser;
	public String sPwd;	
	public String sOpenID;//微信时用
}
