/*
 * One typed content block of a trace, with cover file id and change flag.
 */
package com.cj.showshowcommon;

public class CSpaceTraceDetailItem {
	public int iID;
	public int iTraceID;
	public int iType;//0-text,1-pic,2-mp4,3-gif
	public String sContent;
	public int iCoverFileID;
	public int iUserID;//在线查询用
	public int iChangingFlag;
}
