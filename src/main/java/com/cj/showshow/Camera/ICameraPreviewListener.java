/*
 * Callbacks through which the preview fragment reports shutter stop and recording start, progress
 * and finish.
 */
package com.cj.showshow.Camera;

public interface ICameraPreviewListener {
    public void onBtnShutterClick();
    public void onRecordStarted();
    public void onRecordProgressChanged(long duration);
    public void onRecordFinish();

    public void onBtnStopRecording();
}
