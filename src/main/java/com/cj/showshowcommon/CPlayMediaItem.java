/*
 * Endpoint and stream parameters for playback: a server IP, separate video and audio ports, and
 * frame counts, rates and durations.
 */
package com.cj.showshowcommon;

public class CPlayMediaItem {
	public int iContestID;
	public String sServerIP;
	public int iVideoPort;
	public int iAudioPort;
	public int iVideoWidth;
	public int iVideoHeight;
	public int iVideoFrmTotal;
	public int iVideoFrmRate;
	public int iVideoDuriation;
	public int iAudioFrmTotal;
	public int iAudioSampleRate;
	public int iAudioDuriation;
}
