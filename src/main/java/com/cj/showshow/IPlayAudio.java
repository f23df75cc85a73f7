/*
 * Playback callback: start with a count, progress as a time range, then finish.
 */
package com.cj.showshow;

public interface IPlayAudio {
	public void OnPlay(int iTimeBeg, int iTimeEnd);	
	public void OnStart(int iPlayCnt);
	public void OnFinish();
}
