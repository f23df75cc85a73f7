/*
 * String parameters for one payment request, keyed by iPayID; no signing happens here.
 */
package com.cj.showshowcommon;

public class CWeiXinPayItem {
	public int iPayID;
	public String appid;
	public String noncestr;
	public String partnerid; 
	public String timestamp;
	public String package_s;//包名
	public String prepayid;
	public String sign;
}
