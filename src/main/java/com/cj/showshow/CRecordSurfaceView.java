package com.cj.showshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cj.showshowcommon.CBase;

import java.io.FileOutputStream;

/**
 * Camera preview that records a video with sound into an MP4 file in the work path
 * (MediaRecorder) and saves its first frame as a JPG cover. Events to the callback: 1 recording
 * started, 2 every second with the seconds recorded, 3 recording finished (m_sMP4File and
 * m_sCoverFile are set; the cover is "" when no frame could be read).
 */
public class CRecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public String m_sMP4File = "";
    public String m_sCoverFile = "";
    public boolean m_bRecording = false;

    private static final int FRAME_RATE = 25;
    private Camera m_camera = null;
    private MediaRecorder m_recorder = null;
    private int m_iCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
    private ICallback m_ICallback = null;
    private int m_iSeconds = 0;
    private Handler m_Handler = new Handler();
    private Runnable m_clsRunnableTime = new Runnable() {
        @Override
        public void run() {
            m_iSeconds++;
            if (m_ICallback != null)
                m_ICallback.OnCallback(2, m_iSeconds, null);
            m_Handler.postDelayed(this, 1000);
        }
    };

    public CRecordSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void SetCallback(ICallback ICallback) {
        m_ICallback = ICallback;
    }

    public int GetFrameRate() {
        return FRAME_RATE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        OpenCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int iFormat, int iWidth, int iHeight) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Close();
    }

    private void OpenCamera() {
        try {
            m_camera = Camera.open(m_iCameraID);
            m_camera.setDisplayOrientation(90);
            m_camera.setPreviewDisplay(getHolder());
            m_camera.startPreview();
        } catch (Exception e) {
            m_camera = null;
        }
    }

    public void Start() {
        if (m_bRecording || m_camera == null)
            return;
        m_sMP4File = CBase.GetWorkPath() + System.currentTimeMillis() + ".mp4";
        m_sCoverFile = "";
        try {
            m_camera.unlock();
            m_recorder = new MediaRecorder();
            m_recorder.setCamera(m_camera);
            m_recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            m_recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            m_recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            m_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            m_recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            m_recorder.setVideoSize(640, 480);
            m_recorder.setVideoFrameRate(FRAME_RATE);
            m_recorder.setOrientationHint(m_iCameraID == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
            m_recorder.setOutputFile(m_sMP4File);
            m_recorder.setPreviewDisplay(getHolder().getSurface());
            m_recorder.prepare();
            m_recorder.start();
        } catch (Exception e) {
            ReleaseRecorder();
            return;
        }
        m_bRecording = true;
        m_iSeconds = 0;
        if (m_ICallback != null)
            m_ICallback.OnCallback(1, 0, null);
        m_Handler.postDelayed(m_clsRunnableTime, 1000);
    }

    public void Stop() {
        if (!m_bRecording)
            return;
        ReleaseRecorder();
        m_sCoverFile = SaveCover();
        if (m_ICallback != null)
            m_ICallback.OnCallback(3, m_iSeconds, null);
    }

    // stops a recording without reporting it, and frees the camera
    public void Close() {
        ReleaseRecorder();
        if (m_camera != null) {
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }

    public void SwitchCamera() {
        if (m_bRecording || Camera.getNumberOfCameras() < 2)
            return;
        Close();
        m_iCameraID = (m_iCameraID == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        OpenCamera();
    }

    private void ReleaseRecorder() {
        m_Handler.removeCallbacks(m_clsRunnableTime);
        m_bRecording = false;
        if (m_recorder == null)
            return;
        try {
            m_recorder.stop();
        } catch (RuntimeException e) {
        }
        m_recorder.release();
        m_recorder = null;
        if (m_camera != null)
            m_camera.lock();
    }

    private String SaveCover() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(m_sMP4File);
            Bitmap bmp = retriever.getFrameAtTime(0);
            if (bmp == null)
                return "";
            String sCoverFile = m_sMP4File.substring(0, m_sMP4File.length() - 4) + ".jpg";
            FileOutputStream fos = new FileOutputStream(sCoverFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return sCoverFile;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
