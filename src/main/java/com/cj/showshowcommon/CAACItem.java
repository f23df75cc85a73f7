/*
 * Public-field holder for a total time in milliseconds, a channel count and a sample rate.
 */
package com.cj.showshowcommon;

public class CAACItem {
	public int iTotalTimeMS;
	public int iChnCnt;
	public int iSampleRate;
}
