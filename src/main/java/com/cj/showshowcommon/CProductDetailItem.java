/*
 * One typed content block of a product, with a cover file id.
 */
package com.cj.showshowcommon;

public class CProductDetailItem {
	public int iID;
	public int iProductID;
	public int iType;//0-文字描述，1-图片描述,2-视频描述
	public String sContent;
	public int iCoverFileID;
	public int iUpdateFlag;
	public long lPrevGetTime;
}
