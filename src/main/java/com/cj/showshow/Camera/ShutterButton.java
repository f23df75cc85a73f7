package com.cj.showshow.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round shutter. In recorder mode a click opens it (start) and the next click closes it (stop);
 * while open it draws the recorded progress and reports when the progress reaches its maximum.
 * It opens only after the camera has delivered a preview (setEnableOpened).
 */
public class ShutterButton extends View {

    public interface OnShutterListener {
        void onStartRecord();

        void onStopRecord();

        void onProgressOver();
    }

    /** True while recording (opened). */
    public boolean mOpenMode = false;

    private OnShutterListener m_Listener = null;
    private boolean m_bEnableOpened = false;
    private boolean m_bEnableEncoder = false;
    private boolean m_bIsRecorder = false;
    private int m_iProgressMax = 0;
    private long m_lProgress = 0;
    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF m_rcArc = new RectF();

    public ShutterButton(Context context) {
        this(context, null);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnShutterListener(OnShutterListener listener) {
        m_Listener = listener;
    }

    public boolean isEnableOpened() {
        return m_bEnableOpened;
    }

    public void setEnableOpened(boolean bEnableOpened) {
        m_bEnableOpened = bEnableOpened;
        invalidate();
    }

    /** Progress is taken only while the encoder is enabled. */
    public void setEnableEncoder(boolean bEnableEncoder) {
        m_bEnableEncoder = bEnableEncoder;
    }

    public void setIsRecorder(boolean bIsRecorder) {
        m_bIsRecorder = bIsRecorder;
    }

    public void setProgressMax(int iProgressMax) {
        m_iProgressMax = iProgressMax;
    }

    public void setProgress(long lProgress) {
        if (!mOpenMode || !m_bEnableEncoder) {
            return;
        }
        m_lProgress = lProgress;
        invalidate();
        if (m_iProgressMax > 0 && m_lProgress >= m_iProgressMax && m_Listener != null) {
            m_Listener.onProgressOver();
        }
    }

    public void closeButton() {
        mOpenMode = false;
        m_bEnableEncoder = false;
        m_lProgress = 0;
        invalidate();
    }

    @Override
    public boolean performClick() {
        boolean bHandled = super.performClick();
        if (!m_bEnableOpened || m_Listener == null) {
            return bHandled;
        }
        if (!m_bIsRecorder) {
            m_Listener.onStartRecord();
        } else if (mOpenMode) {
            closeButton();
            m_Listener.onStopRecord();
        } else {
            mOpenMode = true;
            m_lProgress = 0;
            invalidate();
            m_Listener.onStartRecord();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fStroke = Math.min(getWidth(), getHeight()) / 12.0f;
        float fRadius = Math.min(getWidth(), getHeight()) / 2.0f - fStroke;
        float fX = getWidth() / 2.0f;
        float fY = getHeight() / 2.0f;
        // Grey: camera not ready; white: ready; red: recording.
        m_Paint.setStyle(Paint.Style.FILL);
        m_Paint.setColor(!m_bEnableOpened ? Color.GRAY : (mOpenMode ? Color.RED : Color.WHITE));
        canvas.drawCircle(fX, fY, fRadius - fStroke, m_Paint);
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Paint.setStrokeWidth(fStroke);
        m_Paint.setColor(Color.LTGRAY);
        canvas.drawCircle(fX, fY, fRadius, m_Paint);
        if (mOpenMode && m_iProgressMax > 0) {
            m_Paint.setColor(Color.GREEN);
            m_rcArc.set(fX - fRadius, fY - fRadius, fX + fRadius, fY + fRadius);
            canvas.drawArc(m_rcArc, -90, 360.0f * Math.min(m_lProgress, m_iProgressMax) / m_iProgressMax, false, m_Paint);
        }
    }
}
