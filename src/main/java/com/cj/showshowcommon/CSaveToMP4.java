/*
 * Parameters for building an MP4 from separate video and audio files: paths, stream sizes and
 * rates, per-frame size arrays, and the btVideoSPS and btVideoPPS byte arrays; no methods.
 */
package com.cj.showshowcommon;

public class CSaveToMP4 {
	public String sMp4File;
	public String sVideoFile;
	public String sVideoDataFile;
	public String sAudioFile;
	public String sAudioDataFile;
	public int iOutMode;//0-VIDEO,1-AUDIO,2-BOTH
	public int iVideoWidth;
	public int iVideoHeight;
	public int iVideoFrmCnt;
	public int iVideoFrmRate;
	public int[] iVideoFrmSizeArray;
	public int iAudioSampleRate;
	public int iAudioChannels;
	public int iAudioFrmCnt;
	public int[] iAudioFrmSizeArray;
	public byte[] btVideoSPS;
	public byte[] btVideoPPS;
	public int iVideoMdatSize;	
}
