/*
 * Stand-in for the camera preview renderer (the GL renderer that opens the device camera, filters
 * the preview and draws it into the CainSurfaceView). There is no camera or GL here and no image
 * processing: once a surface view is set it reports the camera opened, then hands out blank NV21
 * preview frames ten times a second on the main thread until destroyRenderer; takePicture hands
 * the capture listener a blank opaque RGBA frame of the recorded size.
 */
package com.cj.showshow.Camera;

import android.app.Activity;
import android.os.Handler;

import java.nio.ByteBuffer;

public class PreviewRenderer {

    private static final PreviewRenderer s_Instance = new PreviewRenderer();
    private static final int FRAME_INTERVAL_MS = 100;

    private OnCameraCallback m_CameraCallback = null;
    private OnCaptureListener m_CaptureListener = null;
    private Handler m_Handler = null;
    private CainSurfaceView m_SurfaceView = null;
    private byte[] m_btPreviewFrame = null;

    private final Runnable m_PreviewFrame = new Runnable() {
        @Override
        public void run() {
            if (m_CameraCallback != null) {
                m_CameraCallback.onPreviewCallback(m_btPreviewFrame);
            }
            m_Handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    private final Runnable m_OpenCamera = new Runnable() {
        @Override
        public void run() {
            CameraParam cameraParam = CameraParam.getInstance();
            m_btPreviewFrame = new byte[cameraParam.previewWidth * cameraParam.previewHeight * 3 / 2];
            if (m_CameraCallback != null) {
                m_CameraCallback.onCameraOpened();
            }
            m_PreviewFrame.run();
        }
    };

    private PreviewRenderer() {
    }

    public static PreviewRenderer getInstance() {
        return s_Instance;
    }

    public PreviewRenderer setCameraCallback(OnCameraCallback callback) {
        m_CameraCallback = callback;
        return this;
    }

    public PreviewRenderer setCaptureFrameCallback(OnCaptureListener listener) {
        m_CaptureListener = listener;
        return this;
    }

    public void initRenderer(Activity activity) {
        m_Handler = new Handler(activity.getMainLooper());
    }

    public void setSurfaceView(CainSurfaceView surfaceView) {
        m_SurfaceView = surfaceView;
        openCamera();
    }

    /** Closes the camera and opens the other one; it reports the camera opened again. */
    public void switchCamera() {
        if (m_SurfaceView != null) {
            openCamera();
        }
    }

    private void openCamera() {
        m_Handler.removeCallbacks(m_PreviewFrame);
        m_Handler.removeCallbacks(m_OpenCamera);
        m_Handler.post(m_OpenCamera);
    }

    /** Nothing is drawn. */
    public void requestRender() {
    }

    public void takePicture() {
        if (m_CaptureListener == null) {
            return;
        }
        CameraParam cameraParam = CameraParam.getInstance();
        int iWidth = cameraParam.previewWidth;
        int iHeight = cameraParam.previewHeight;
        if (cameraParam.orientation == 90 || cameraParam.orientation == 270) {
            iWidth = cameraParam.previewHeight;
            iHeight = cameraParam.previewWidth;
        }
        byte[] btFrame = new byte[iWidth * iHeight * 4];
        for (int i = 3; i < btFrame.length; i += 4) {
            btFrame[i] = (byte) 0xFF;
        }
        m_CaptureListener.onCapture(ByteBuffer.wrap(btFrame), iWidth, iHeight);
    }

    public void destroyRenderer() {
        if (m_Handler != null) {
            m_Handler.removeCallbacks(m_PreviewFrame);
            m_Handler.removeCallbacks(m_OpenCamera);
        }
        m_SurfaceView = null;
        m_CameraCallback = null;
        m_CaptureListener = null;
        m_btPreviewFrame = null;
    }
}
