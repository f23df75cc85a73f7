/*
 * Public-field record of a camera: company, location, type, picture size, sample rate, channels,
 * state and update data.
 */
package com.cj.showshowcommon;

public class CLiveCameraItem {
	public int iCameraID;
	public int iCompanyID;
	public String sLocation;
	public int iType;
	public int iWidth;
	public int iHeight;
	public int iSampleRate;
	public int iChannels;
	public int iState;
	public int iUpdateFlag;
	public long lPrevGetTime;
}
