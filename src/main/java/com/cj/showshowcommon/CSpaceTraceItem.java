package com.cj.showshowcommon;

public class CSpaceTraceItem {
	public int iTraceID;
	public String sSubmitTime;//文件里面需要用到这个数据
	public int iUserID;//公共痕迹不为0
	public String sTraceTitle;
	/**
	 * iShareLevel ranges from 0 (only me) to 2 (public).
	 */
	public int iShareLevel;//0-only me visable,1-friend visable,2-public
	public int iChangingFlag;
}
