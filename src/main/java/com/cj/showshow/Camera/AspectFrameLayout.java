package com.cj.showshow.Camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that shrinks one side so that width / height keeps the given ratio.
 */
public class AspectFrameLayout extends FrameLayout {

    private double m_dAspectRatio = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width over height; the layout is redone when it changes. */
    public void setAspectRatio(double dAspectRatio) {
        if (dAspectRatio != m_dAspectRatio) {
            m_dAspectRatio = dAspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (m_dAspectRatio > 0) {
            int iPaddingHorizontal = getPaddingLeft() + getPaddingRight();
            int iPaddingVertical = getPaddingTop() + getPaddingBottom();
            int iWidth = MeasureSpec.getSize(widthMeasureSpec) - iPaddingHorizontal;
            int iHeight = MeasureSpec.getSize(heightMeasureSpec) - iPaddingVertical;
            if (iWidth > 0 && iHeight > 0) {
                if (iWidth > iHeight * m_dAspectRatio) {
                    iWidth = (int) (iHeight * m_dAspectRatio);
                } else {
                    iHeight = (int) (iWidth / m_dAspectRatio);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(iWidth + iPaddingHorizontal, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(iHeight + iPaddingVertical, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
