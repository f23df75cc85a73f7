/*
 * Local id, unique string key and name; no logic.
 */
package com.cj.showshowcommon;

public class CWeiXinMPItem {
	public int iID;//本地数据库统一主键,不参与网络传输
	public String sWeiXinMP;//唯一编号
	public String sName;
}
