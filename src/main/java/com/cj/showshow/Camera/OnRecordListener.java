package com.cj.showshow.Camera;

/**
 * Recorder events: started, the recorded length in milliseconds, and finished with the file written.
 */
public interface OnRecordListener {
    void onRecordStarted();

    void onRecordProgressChanged(long duration);

    void onRecordFinish();
}
