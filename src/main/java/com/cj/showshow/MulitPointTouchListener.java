/*
 * A Matrix applied to the ImageView holds the current placement. A gesture starts by copying it
 * into m_matrixSaved, and every move rebuilds m_matrix from that copy plus the total offset or
 * scale since the gesture began, so errors do not pile up across events. m_iMode picks drag or
 * zoom; it is set when the first and second finger go down and cleared when any finger lifts.
 * BigScale and SmallScale reset the picture to a centred, fixed scale.
 */
package com.cj.showshow;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pans (one finger) and pinch-zooms (two fingers) a picture in an ImageView that uses
 * ScaleType.MATRIX. The picture starts fitted into the screen and centred. Touches are not
 * consumed, so the view's own click still fires.
 */
public class MulitPointTouchListener implements View.OnTouchListener {
    /**
     * Gesture state: nothing, a one-finger pan, or a two-finger pinch.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private ImageView m_ivPicture;
    private int m_iPicWidth;
    private int m_iPicHeight;
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private float m_fFitScale;
    private Matrix m_matrix = new Matrix();
    private Matrix m_matrixSaved = new Matrix();
    private PointF m_ptStart = new PointF();
    private PointF m_ptMid = new PointF();
    private float m_fStartDistance = 0;
    private int m_iMode = MODE_NONE;

    public MulitPointTouchListener(ImageView ivPicture, int iPicWidth, int iPicHeight, int iScrnWidth, int iScrnHeight) {
        m_ivPicture = ivPicture;
        // Clamped to at least 1 so the fit-scale division below never divides by zero.
        m_iPicWidth = Math.max(1, iPicWidth);
        m_iPicHeight = Math.max(1, iPicHeight);
        m_iScrnWidth = iScrnWidth;
        m_iScrnHeight = iScrnHeight;
        // The smaller ratio makes the whole picture fit. For example, a 2000x1000 picture on a
        // 1080x1920 screen gives min(0.54, 1.92) = 0.54.
        m_fFitScale = Math.min((float) m_iScrnWidth / m_iPicWidth, (float) m_iScrnHeight / m_iPicHeight);
        BigScale();
    }

    // the picture fitted into the screen
    public void BigScale() {
        SetScale(m_fFitScale);
    }

    // half the fitted size
    public void SmallScale() {
        SetScale(m_fFitScale / 2);
    }

    private void SetScale(float fScale) {
        m_matrix.setScale(fScale, fScale);
        // Centres the scaled picture. At scale 0.54 the 2000x1000 picture becomes 1080x540, so it
        // is shifted by 0 horizontally and by (1920 - 540) / 2 = 690 vertically.
        m_matrix.postTranslate((m_iScrnWidth - m_iPicWidth * fScale) / 2, (m_iScrnHeight - m_iPicHeight * fScale) / 2);
        m_ivPicture.setImageMatrix(m_matrix);
    }

    /**
     * Needs at least two pointers; it is only called on a pointer-down or after the pointer count
     * has been checked.
     */
    private float Distance(MotionEvent event) {
        float fX = event.getX(0) - event.getX(1);
        float fY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(fX * fX + fY * fY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                m_matrixSaved.set(m_matrix);
                // The no-argument getX and getY read pointer index 0, the finger that went down.
                m_ptStart.set(event.getX(), event.getY());
                m_iMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                m_fStartDistance = Distance(event);
                // Fingers closer than 10 pixels leave the mode at drag, so a near-zero start
                // distance is never used as a divisor.
                if (m_fStartDistance > 10f) {
                    m_matrixSaved.set(m_matrix);
                    m_ptMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    m_iMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_iMode == MODE_DRAG) {
                    m_matrix.set(m_matrixSaved);
                    // The offset is measured from the first touch, not the last event, and is
                    // applied to the saved matrix.
                    m_matrix.postTranslate(event.getX() - m_ptStart.x, event.getY() - m_ptStart.y);
                } else if (m_iMode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    // Ratio of the current spread to the starting spread. Fingers 100 px apart
                    // that move to 150 px give 1.5, so the saved placement is scaled 1.5 times
                    // about the starting midpoint.
                    float fScale = Distance(event) / m_fStartDistance;
                    m_matrix.set(m_matrixSaved);
                    m_matrix.postScale(fScale, fScale, m_ptMid.x, m_ptMid.y);
                }
                m_ivPicture.setImageMatrix(m_matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and the remaining finger does not drag
                // again until a new ACTION_DOWN.
                m_iMode = MODE_NONE;
                break;
        }
        return false;
    }
}
