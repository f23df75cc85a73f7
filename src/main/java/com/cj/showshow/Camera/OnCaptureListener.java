package com.cj.showshow.Camera;

import java.nio.ByteBuffer;

/**
 * Receives a frame grabbed by the renderer as an RGBA buffer; called on the renderer's side.
 */
public interface OnCaptureListener {
    void onCapture(ByteBuffer buffer, int width, int height);
}
