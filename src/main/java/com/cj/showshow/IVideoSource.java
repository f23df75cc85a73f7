/*
 * Receives encoded video chunks from CVideoSource with their byte length, plus a finished notice.
 */
package com.cj.showshow;

public interface IVideoSource {
	public void OnVideoData(byte[] btData, int iLen);
	public void OnFinished();
}
