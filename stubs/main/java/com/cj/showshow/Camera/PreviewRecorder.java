/*
 * Stand-in for the preview recorder (the encoder that records the rendered preview, with the
 * microphone, into an MP4 file). There is no encoder here and no image processing: startRecord
 * reports the start, then the recorded length every 100 ms on the main thread; stopRecord, or
 * reaching the time limit, writes a short text file at the output path that names what was asked
 * for (size, length, audio) and reports the finish.
 */
package com.cj.showshow.Camera;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewRecorder {

    public enum RecordType {
        Video,
    }

    private static final PreviewRecorder s_Instance = new PreviewRecorder();
    private static final int PROGRESS_INTERVAL_MS = 100;

    private Handler m_Handler = null;
    private int m_iMilliSeconds = 0;
    private RecordType m_RecordType = RecordType.Video;
    private String m_sOutputPath = null;
    private boolean m_bEnableAudio = false;
    private int m_iWidth = 0;
    private int m_iHeight = 0;
    private OnRecordListener m_Listener = null;
    private boolean m_bRecording = false;
    private long m_lStartMS = 0;

    private final Runnable m_Progress = new Runnable() {
        @Override
        public void run() {
            long lDuration = SystemClock.uptimeMillis() - m_lStartMS;
            if (m_iMilliSeconds > 0 && lDuration >= m_iMilliSeconds) {
                stopRecord();
                return;
            }
            if (m_Listener != null) {
                m_Listener.onRecordProgressChanged(lDuration);
            }
            m_Handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private PreviewRecorder() {
    }

    public static PreviewRecorder getInstance() {
        return s_Instance;
    }

    /** Time limit in milliseconds; the recording stops by itself when it is reached. */
    public PreviewRecorder setMilliSeconds(int iMilliSeconds) {
        m_iMilliSeconds = iMilliSeconds;
        return this;
    }

    public PreviewRecorder setRecordType(RecordType recordType) {
        m_RecordType = recordType;
        return this;
    }

    public PreviewRecorder setOutputPath(String sOutputPath) {
        m_sOutputPath = sOutputPath;
        return this;
    }

    public PreviewRecorder enableAudio(boolean bEnableAudio) {
        m_bEnableAudio = bEnableAudio;
        return this;
    }

    public PreviewRecorder setRecordSize(int iWidth, int iHeight) {
        m_iWidth = iWidth;
        m_iHeight = iHeight;
        return this;
    }

    public PreviewRecorder setOnRecordListener(OnRecordListener listener) {
        m_Listener = listener;
        return this;
    }

    public void startRecord() {
        if (m_bRecording) {
            return;
        }
        m_bRecording = true;
        m_Handler = new Handler(Looper.getMainLooper());
        m_lStartMS = SystemClock.uptimeMillis();
        if (m_Listener != null) {
            m_Listener.onRecordStarted();
        }
        m_Handler.postDelayed(m_Progress, PROGRESS_INTERVAL_MS);
    }

    public void stopRecord() {
        stopRecord(true);
    }

    /**
     * bWait asks to wait for the encoder to drain; with no encoder both forms write the file at
     * once. The last length (capped at the time limit) is reported before the finish.
     */
    public void stopRecord(boolean bWait) {
        if (!m_bRecording) {
            return;
        }
        m_bRecording = false;
        m_Handler.removeCallbacks(m_Progress);
        long lDuration = SystemClock.uptimeMillis() - m_lStartMS;
        if (m_iMilliSeconds > 0 && lDuration > m_iMilliSeconds) {
            lDuration = m_iMilliSeconds;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(m_sOutputPath);
            fOut.write(("stand-in recording " + m_RecordType + " " + m_iWidth + "x" + m_iHeight + " " + lDuration
                    + " ms audio " + m_bEnableAudio + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (m_Listener != null) {
            m_Listener.onRecordProgressChanged(lDuration);
            m_Listener.onRecordFinish();
        }
    }

    public boolean isRecording() {
        return m_bRecording;
    }

    public void destroyRecorder() {
        if (m_Handler != null) {
            m_Handler.removeCallbacks(m_Progress);
        }
        m_bRecording = false;
        m_Listener = null;
    }
}
