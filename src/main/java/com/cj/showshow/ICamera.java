/*
 * Callback receiving audio and video byte chunks with lengths, plus a finished notice.
 */
package com.cj.showshow;

public interface ICamera {
	public void OnAudioData(byte[] btData, int iLen);
	public void OnVideoData(byte[] btData, int iLen);
	public void OnFinished();
}
