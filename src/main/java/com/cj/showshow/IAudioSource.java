/*
 * Callback receiving audio byte chunks with their length, plus a finished notice.
 */
package com.cj.showshow;

public interface IAudioSource {
	public void OnAudioData(byte[] btData, int iLen);
	public void OnFinished();
}
