package com.cj.showshow;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible, zero-width popup that is resized by the input
 * method, and reports each change of height (0 = hidden) to the observer.
 */
public class CKeyboardHeightProvider extends PopupWindow {
    private Activity m_activity;
    private View m_vPopup;
    private IKeyboardHeightObserver m_IObserver = null;
    private int m_iKeyboardHeight = 0;

    public CKeyboardHeightProvider(Activity activity) {
        super(activity);
        m_activity = activity;
        m_vPopup = new View(activity);
        setContentView(m_vPopup);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        m_vPopup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                HandleLayout();
            }
        });
    }

    // call once the activity's window is attached
    public void start() {
        View vParent = m_activity.findViewById(android.R.id.content);
        if (!isShowing() && vParent.getWindowToken() != null)
            showAtLocation(vParent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void close() {
        m_IObserver = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(IKeyboardHeightObserver IObserver) {
        m_IObserver = IObserver;
    }

    private void HandleLayout() {
        Point ptScrn = new Point();
        m_activity.getWindowManager().getDefaultDisplay().getSize(ptScrn);
        Rect rect = new Rect();
        m_vPopup.getWindowVisibleDisplayFrame(rect);
        int iHeight = Math.max(0, ptScrn.y - rect.bottom);
        if (iHeight != m_iKeyboardHeight) {
            m_iKeyboardHeight = iHeight;
            if (m_IObserver != null)
                m_IObserver.onKeyboardHeightChanged(iHeight, m_activity.getResources().getConfiguration().orientation);
        }
    }
}
