/*
 * Shows a camera preview and records a timed video with a countdown, a cover image and beauty
 * sliders. The lifecycle callbacks set up the shared PreviewRenderer and tear it down, and the
 * views are built only once camera permission is known. Pressing the shutter either starts a
 * countdown on m_hndReadyTime or records at once through the PreviewRecorder singleton. Recorder
 * callbacks update the progress and the mm:ss label, and the recorded length is kept in
 * m_iDuriation. When recording finishes, the frame captured at start gets that length drawn on it
 * and is compressed to m_sCoverFile. Each step is reported to an optional ICameraPreviewListener.
 */
package com.cj.showshow.Camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cj.showshow.Filter.LandmarkEngine;
import com.cj.showshow.Filter.utils.BitmapUtils;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CameraPreviewFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "CameraPreviewFragment";
    private static final boolean VERBOSE = true;
    private static final String FRAGMENT_DIALOG = "dialog";

    /** Whether the camera permission is granted. */
    private boolean mCameraEnable = false;
    /** Whether to wait {@code STOP} message from recorder. */
    private boolean mNeedToWaitStop = false;

    private AspectFrameLayout mAspectLayout;
    private CainSurfaceView mCameraSurfaceView;
    private ShutterButton mBtnShutter;
    private TextView mCountDownView;
    private View mContentView;
    private Activity mActivity;

    private Handler mMainHandler;

    private ICameraPreviewListener m_ICameraPreviewListener=null;
    /**
     * Path of the frame captured when recording starts; it is set by mCaptureCallback and read in
     * onRecordFinish as the watermark source.
     */
    private String m_sCoverFileTmp="";
    public String m_sCoverFile="";
    public String m_sVideoFile="";
    /**
     * Recording limit in milliseconds, 240000 by default (240 s); it is passed both to the
     * recorder and to the shutter progress maximum.
     */
    public int m_iTimeLimitMS=240000;
    /**
     * Countdown length in seconds before recording; zero or less skips the countdown.
     */
    public int m_iInitReadyTime=5;
    /**
     * Last reported recording length in milliseconds, converted to seconds in place during
     * onRecordFinish.
     */
    public int m_iDuriation =0;
    private SeekBar m_skbAdjustSmooth =null;
    private SeekBar m_skbAdjustSkin =null;

    private boolean m_bCountTimeMode=false;
    /**
     * Saves the captured frame from the main looper, the same thread that reads m_sCoverFileTmp in
     * onRecordFinish.
     */
    private OnCaptureListener mCaptureCallback = new OnCaptureListener() {
        @Override
        public void onCapture(final ByteBuffer buffer, final int width, final int height) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    m_sCoverFileTmp = CBase.GetWorkPath()+"cover.bmp";
                    BitmapUtils.saveBitmap(m_sCoverFileTmp, buffer, width, height);
                }
            });
        }
    };

    private OnCameraCallback mCameraCallback = new OnCameraCallback() {
        @Override
        public void onCameraOpened() {
            prepareTracker();
        }

        @Override
        public void onPreviewCallback(byte[] nv21) {
            // onResume disables the shutter, so the first preview frame that arrives enables it
            // again.
            if (mBtnShutter !=null&&!mBtnShutter.isEnableOpened()) {
                mBtnShutter.setEnableOpened(true);
            }
            requestRender();
        }
    };

    private ShutterButton.OnShutterListener mShutterListener = new ShutterButton.OnShutterListener() {
        @Override
        public void onStartRecord() {
            if (mCameraParam.mGalleryType == GalleryType.PICTURE) {
                return;
            }
            // With a positive countdown, recording starts only when CRunnable_ReadyTime reaches
            // -1.
            if(m_iInitReadyTime >0)
            {
                ReadyTime_start();
            }
            else
            {
                startRecord();
            }
        }

        @Override
        public void onStopRecord() {
            Log.e("ShowShow", "CameraPreviewFragment onStopRecord=" + System.currentTimeMillis());
            if (m_ICameraPreviewListener != null)
            {
                m_ICameraPreviewListener.onBtnStopRecording();
            }
            // A positive m_iLeftReadyTime means the countdown is still running, so only the
            // countdown is cancelled; otherwise the recorder is also stopped.
            if(m_iLeftReadyTime>0)
            {
                ReadyTime_stop();
            }
            else
            {
                ReadyTime_stop();
                PreviewRecorder.getInstance().stopRecord();
            }
        }

        @Override
        public void onProgressOver() {
            mBtnShutter.closeButton();
            stopRecordOrPreviewVideo();
        }
    };

    private OnRecordListener mRecordListener = new OnRecordListener() {
        @Override
        public void onRecordStarted() {
            mBtnShutter.setEnableEncoder(true);
            mCountDownView.setVisibility(View.VISIBLE);
            if (m_ICameraPreviewListener != null)
            {
                m_ICameraPreviewListener.onRecordStarted();
            }
        }

        @Override
        public void onRecordProgressChanged(final long duration) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBtnShutter.setProgress(duration);
                    // 更新倒计时显示
                    int iSec = (int)duration / 1000;
                    int iMin = iSec / 60;
                    iSec = iSec % 60;
                    String sDuriation = String.format("%02d:%02d", iMin, iSec);
                    mCountDownView.setText(sDuriation);

                    if (m_ICameraPreviewListener != null)
                    {
                        m_ICameraPreviewListener.onRecordProgressChanged(duration);
                    }
                    m_iDuriation = (int)duration;
                }
            });
        }

        @Override
        public void onRecordFinish() {

            mBtnShutter.setEnableEncoder(true);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecordOrPreviewVideo();
                    String sCoverWaterMarkFile = CBase.GetWorkPath() + "coverwatermark.bmp";
                    // m_iDuriation holds milliseconds from the last progress update; after this
                    // line it holds whole seconds, so 75500 becomes 75 and is formatted as
                    // "01:15".
                    m_iDuriation = m_iDuriation/1000;
                    int iMin = m_iDuriation / 60;
                    int iSec = m_iDuriation % 60;
                    String sDuriation = String.format("%02d:%02d", iMin, iSec);
                    // The length is drawn onto the start frame, and the result is compressed into
                    // m_sCoverFile with 360 and 640 passed as the size.
                    createWatermark(m_sCoverFileTmp,sDuriation,sCoverWaterMarkFile);
                    CBase.compressPicture(sCoverWaterMarkFile, m_sCoverFile, 360, 640);
                    if (m_ICameraPreviewListener != null)
                    {
                        m_ICameraPreviewListener.onRecordFinish();
                    }
                }
            });
        }
    };

    /**
     * Countdown seconds still to show: 0 means "GO" is displayed and -1 means the countdown has
     * finished.
     */
    private int m_iLeftReadyTime=0;
    Handler m_hndReadyTime;
    TextView m_tvReadyTime;
    CRunnable_ReadyTime m_clsRunnableReadyTime=null;

    private CameraParam mCameraParam = CameraParam.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = getActivity();

        // In automatic brightness mode, -1 is stored in place of a system brightness value.
        if (BrightnessUtils.getSystemBrightnessMode(mActivity) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            mCameraParam.brightness = -1;
        } else {
            mCameraParam.brightness = BrightnessUtils.getSystemBrightness(mActivity);
        }
        mMainHandler = new Handler(context.getMainLooper());
        mCameraEnable = PermissionUtils.permissionChecking(mActivity, android.Manifest.permission.CAMERA);
        mCameraParam.audioPermitted = PermissionUtils.permissionChecking(mActivity, android.Manifest.permission.RECORD_AUDIO);

        // These fixed paths in the work directory are deleted and rewritten at each startRecord.
        m_sCoverFile = CBase.GetWorkPath()+"cover.jpg";
        m_sVideoFile = CBase.GetWorkPath()+"video.mp4";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The renderer is set up before the views exist; initView later gives it the surface view.
        PreviewRenderer.getInstance()
                .setCameraCallback(mCameraCallback)
                .setCaptureFrameCallback(mCaptureCallback)
                .initRenderer(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_camera_preview, container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without camera permission the views stay unbuilt until PermissionOK is called.
        if (mCameraEnable) {
            initView(mContentView);
        }
        initTracker();
    }

    /**
     * Builds the views once after permission is granted later, and also marks audio as permitted;
     * the guard stops the surface view from being added twice.
     */
    public void PermissionOK()
    {
        if(!mCameraEnable)
        {
            mCameraEnable = true;
            mCameraParam.audioPermitted = true;
            initView(mContentView);
        }
    }

    /**
     * Adds a new surface view to the aspect layout, wires the shutter, forces video mode and binds
     * the two beauty sliders to the shared CameraParam.
     */
    private void initView(View view) {
        mAspectLayout = (AspectFrameLayout) view.findViewById(R.id.layout_aspect);
        mAspectLayout.setAspectRatio(mCameraParam.currentRatio);
        mCameraSurfaceView = new CainSurfaceView(mActivity);
        mAspectLayout.addView(mCameraSurfaceView);
        mAspectLayout.requestLayout();
        PreviewRenderer.getInstance().setSurfaceView(mCameraSurfaceView);

        mCountDownView = (TextView) view.findViewById(R.id.tv_countdown);
        mBtnShutter = (ShutterButton) view.findViewById(R.id.btn_shutter);
        mBtnShutter.setOnShutterListener(mShutterListener);
        mCameraParam.mGalleryType = GalleryType.VIDEO;
        mBtnShutter.setIsRecorder(true);
        ReadyTime_init(view);

        m_skbAdjustSmooth =(SeekBar) view.findViewById(R.id.skbFragmentCameraPreviewBeautySmooth);
        m_skbAdjustSkin = (SeekBar) view.findViewById(R.id.skbFragmentCameraPreviewBeautySkin);

        m_skbAdjustSmooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider progress is scaled to 0..1, so 50 gives 0.5.
                mCameraParam.beauty.beautyIntensity=(float)progress/100.0f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        m_skbAdjustSkin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCameraParam.beauty.complexionIntensity=(float)progress/100.0f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        enhancementBrightness();
        if (mBtnShutter != null) {
            mBtnShutter.setEnableOpened(false);
        }
    }

    private void enhancementBrightness() {
        // Window brightness is 255 when luminous enhancement is on; otherwise it is the value
        // stored in onAttach, which may be -1.
        BrightnessUtils.setWindowBrightness(mActivity, mCameraParam.luminousEnhancement ? 255 : mCameraParam.brightness);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
    }

    @Override
    public void onDestroy() {
        // Pending countdown ticks are removed so startRecord cannot run after the renderer is
        // destroyed.
        if (m_hndReadyTime != null) {
            m_hndReadyTime.removeCallbacks(m_clsRunnableReadyTime);
        }
        releaseFaceTracker();
        PreviewRenderer.getInstance().destroyRenderer();
        LandmarkEngine.getInstance().clearAll();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    /**
     * @return true if need intercept back button event, otherwise false.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    public void switchCamera() {
        if (!mCameraEnable) {
            return;
        }

        PreviewRenderer.getInstance().switchCamera();
    }

    public void setListener(ICameraPreviewListener listener)
    {
        m_ICameraPreviewListener=listener;
    }

    public void setReadyTime(int iReadyTime)
    {
        m_iInitReadyTime=iReadyTime;
    }

    /**
     * Takes seconds and stores milliseconds, for example 240 becomes 240000.
     */
    public void setTimeLimit(int iTimeLimitS)
    {
        m_iTimeLimitMS =iTimeLimitS*1000;
    }

    /**
     * Acts only while the shutter is open, stopping the countdown or the recording in the same way
     * as onStopRecord, then closes the shutter.
     */
    public void stop() {
        if (mBtnShutter.mOpenMode) {
            if(m_iLeftReadyTime>0)
            {
                ReadyTime_stop();
            }
            else
            {
                ReadyTime_stop();
                PreviewRecorder.getInstance().stopRecord();
            }
            mBtnShutter.closeButton();

        }
    }

    /*********************************
     * private method *
     *********************************/
    private void requestRender() {
        PreviewRenderer.getInstance().requestRender();
    }

    private void initTracker() {
    }


    private void releaseFaceTracker() {
    }

    private void prepareTracker() {
    }


    /**
     * Old cover and video files are deleted so that onRecordFinish and listeners see only this
     * recording's output.
     */
    private void startRecord() {
        File file = new File(m_sCoverFile);
        if (file.exists())
        {
            file.delete();
        }

        file = new File(m_sVideoFile);
        if (file.exists())
        {
            file.delete();
        }
        m_iDuriation = 0;
        // Requests a frame capture, which mCaptureCallback later saves as the cover source.
        takePicture();
        mBtnShutter.setProgressMax(m_iTimeLimitMS);

        // Audio is recorded only when permission was granted, audio recording is enabled and the
        // gallery type is VIDEO.
        boolean enableAudio = mCameraParam.audioPermitted && mCameraParam.recordAudio && (mCameraParam.mGalleryType == GalleryType.VIDEO);

        int iWidth = mCameraParam.previewWidth;
        int iHeight = mCameraParam.previewHeight;

        // For portrait rotations the recording size is swapped, so a 1280x720 preview records as
        // 720x1280.
        if(mCameraParam.orientation==90||mCameraParam.orientation==270) {
            iWidth = mCameraParam.previewHeight;
            iHeight = mCameraParam.previewWidth;
        }

        PreviewRecorder.getInstance()
                .setMilliSeconds(m_iTimeLimitMS)
                .setRecordType(PreviewRecorder.RecordType.Video)
                .setOutputPath(m_sVideoFile)
                .enableAudio(enableAudio)
                .setRecordSize(iWidth,iHeight )
                .setOnRecordListener(mRecordListener)
                .startRecord();

        if (m_ICameraPreviewListener != null)
        {
            m_ICameraPreviewListener.onRecordStarted();
        }

    }

    /**
     * While recording, the recorder is asked to stop and a STOP is awaited; otherwise the recorder
     * is destroyed outright.
     */
    private void stopRecordOrPreviewVideo() {
        if (PreviewRecorder.getInstance().isRecording()) {
            mNeedToWaitStop = true;
            PreviewRecorder.getInstance().stopRecord(false);

        } else {
            mNeedToWaitStop = false;
            PreviewRecorder.getInstance().destroyRecorder();
        }

    }

    private void takePicture() {
        PreviewRenderer.getInstance().takePicture();
    }


    private void ReadyTime_init(View view)
    {
        m_clsRunnableReadyTime = new CRunnable_ReadyTime();
        // The Handler binds to the looper of the calling thread, here the one running initView.
        m_hndReadyTime = new Handler();
        m_tvReadyTime = (TextView)view.findViewById(R.id.tvCameraPreviewFragmentReadyTime);
    }

    /**
     * The first tick runs one second after the start value is shown.
     */
    private void ReadyTime_start()
    {
        m_hndReadyTime.postDelayed(m_clsRunnableReadyTime,1000);
        m_tvReadyTime.setVisibility(View.VISIBLE);
        m_iLeftReadyTime = m_iInitReadyTime;
        m_tvReadyTime.setText(String.valueOf(m_iLeftReadyTime));
    }

    private void ReadyTime_stop()
    {
        m_hndReadyTime.removeCallbacks(m_clsRunnableReadyTime);
        m_tvReadyTime.setVisibility(View.GONE);
    }

    /**
     * With m_iInitReadyTime 5, the label shows 5 at 0 s, then 4, 3, 2 and 1 at one-second steps,
     * "GO" at 5 s, and recording starts at 5.5 s when the counter reaches -1.
     */
    private class CRunnable_ReadyTime implements Runnable
    {
        @Override
        public void run()
        {
            m_iLeftReadyTime--;
            if(m_iLeftReadyTime==-1){
                // countdown finished, start recording
                m_tvReadyTime.setVisibility(View.GONE);
                startRecord();

            }
            else if(m_iLeftReadyTime==0){
                m_hndReadyTime.postDelayed(m_clsRunnableReadyTime,500);
                String sLeftReadyTime = "GO";
                m_tvReadyTime.setText(sLeftReadyTime);
            }
            else
            {
                String sLeftReadyTime = String.valueOf(m_iLeftReadyTime);
                m_tvReadyTime.setText(sLeftReadyTime);
                m_hndReadyTime.postDelayed(m_clsRunnableReadyTime,1000);
            }
        }
    }

    /**
     * Draws mark in white, size-50 text 150 px from the right edge and 50 px above the bottom of
     * the decoded input, then writes it as a JPEG at quality 100.
     */
    private void createWatermark(String sInputPicFile ,String mark,String sOutputPicFile)
    {

        Bitmap target = BitmapFactory.decodeFile(sInputPicFile);
        int w = target.getWidth();
        int h = target.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(50);
        p.setAntiAlias(true);
        canvas.drawBitmap(target, 0, 0, p);
        canvas.drawText(mark,w-150,h-50, p);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(sOutputPicFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
