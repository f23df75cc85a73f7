package com.cj.showshow.Camera;

/**
 * Camera events from the renderer: the camera is open, and each preview frame in NV21.
 */
public interface OnCameraCallback {
    void onCameraOpened();

    void onPreviewCallback(byte[] nv21);
}
