package com.cj.showshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One falling picture of a CFallingView: where it is, its size, and how many pixels it drops a
 * frame. Made with the Builder.
 */
public class CFallObject {
    private Bitmap m_bmp;
    private int m_iSpeed;
    private int m_iWidth;
    private int m_iHeight;
    private int m_iX;
    private int m_iY;

    private CFallObject(Builder builder) {
        m_bmp = Bitmap.createScaledBitmap(builder.m_bmp, builder.m_iWidth, builder.m_iHeight, true);
        m_iSpeed = builder.m_iSpeed;
        m_iWidth = builder.m_iWidth;
        m_iHeight = builder.m_iHeight;
        m_iX = builder.m_iX;
        m_iY = builder.m_iY;
    }

    CFallObject Copy() {
        return new Builder(m_bmp).setSpeed(m_iSpeed).setSize(m_iWidth, m_iHeight).setXY(m_iX, m_iY).build();
    }

    // drop one step; past the bottom it starts again above the top
    void Move(int iViewHeight) {
        m_iY += m_iSpeed;
        if (m_iY > iViewHeight)
            m_iY = -m_iHeight;
    }

    void Draw(Canvas canvas) {
        canvas.drawBitmap(m_bmp, m_iX, m_iY, null);
    }

    boolean Contains(float fX, float fY) {
        return fX >= m_iX && fX < m_iX + m_iWidth && fY >= m_iY && fY < m_iY + m_iHeight;
    }

    public static class Builder {
        private Bitmap m_bmp;
        private int m_iSpeed = 10;
        private int m_iWidth;
        private int m_iHeight;
        private int m_iX = 0;
        private int m_iY = 0;

        public Builder(Bitmap bmp) {
            m_bmp = bmp;
            m_iWidth = bmp.getWidth();
            m_iHeight = bmp.getHeight();
        }

        public Builder setSpeed(int iSpeed) {
            m_iSpeed = iSpeed;
            return this;
        }

        public Builder setSize(int iWidth, int iHeight) {
            m_iWidth = iWidth;
            m_iHeight = iHeight;
            return this;
        }

        public Builder setXY(int iX, int iY) {
            m_iX = iX;
            m_iY = iY;
            return this;
        }

        public CFallObject build() {
            return new CFallObject(this);
        }
    }
}
