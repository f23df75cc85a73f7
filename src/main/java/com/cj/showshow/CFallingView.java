package com.cj.showshow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures (red packets) falling down the view, about 60 frames a second while it is shown. The
 * index of an object is its place in the order it was added; deleting one moves the later ones
 * down by one.
 */
public class CFallingView extends View {
    private static final int FRAME_MS = 16;
    private List<CFallObject> m_listFallObject = new ArrayList<>();

    public CFallingView(Context context) {
        super(context);
    }

    public CFallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // adds iTotal objects like clsFallObject
    public void addFallObject(CFallObject clsFallObject, int iTotal) {
        for (int i = 0; i < iTotal; i++)
            m_listFallObject.add(i == 0 ? clsFallObject : clsFallObject.Copy());
        invalidate();
    }

    public void delFallObject(int iIndex) {
        if (iIndex >= 0 && iIndex < m_listFallObject.size())
            m_listFallObject.remove(iIndex);
        invalidate();
    }

    public void removeAllViews() {
        m_listFallObject.clear();
        invalidate();
    }

    // the index of the topmost object under (fX, fY), or -1
    public int GetClickItem(float fX, float fY) {
        for (int i = m_listFallObject.size() - 1; i >= 0; i--) {
            if (m_listFallObject.get(i).Contains(fX, fY))
                return i;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_listFallObject.isEmpty() || getVisibility() != VISIBLE)
            return;
        for (CFallObject clsFallObject : m_listFallObject) {
            clsFallObject.Draw(canvas);
            clsFallObject.Move(getHeight());
        }
        postInvalidateDelayed(FRAME_MS);
    }
}
