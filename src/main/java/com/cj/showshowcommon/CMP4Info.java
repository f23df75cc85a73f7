/*
 * Pairs an MP4 file path with a video duration value.
 */
package com.cj.showshowcommon;

public class CMP4Info {
	public String sMP4File;
	public int iVideoDuriation;
}
