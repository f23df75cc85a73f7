/*
 * Preview image bytes with their length and pixel size; no logic.
 */
package com.cj.showshowcommon;

public class CPreviewPic {
	public int iCompanyID;
	public int iCameraID;
	public int iWidth;
	public int iHeight;
	public int iFileLen;
	public byte[] btFileData;
}
