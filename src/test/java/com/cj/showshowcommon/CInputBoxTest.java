/*
 * Robolectric check of CBase.InputBox: the popup shows the given default text, the OK button hands
 * the edited text and the caller's number to OnOK, and the popup then closes.
 */
package com.cj.showshowcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CInputBoxTest {
	@Test
	public void OKHandsTheEditedTextToOnOK() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View vAnchor = new View(activity);
		activity.setContentView(vAnchor);
		// CBase is initialised with the activity and given the content view as the popup anchor
		// before InputBox runs.
		CBase.Init(activity, activity.getResources(), false);
		CBase.SetMessageBoxView(vAnchor);
		final String[] sGot = new String[2];
		CBase.InputBox("加好友", "备注:", 7, "我是...", new IInputPopWindow() {
			public void OnOK(int iParas, String sInput) { sGot[0] = iParas + ":" + sInput; }
			public void OnCancel(int iParas) { sGot[1] = "cancel"; }
		});

		PopupWindow pw = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
		ViewGroup vgWindow = (ViewGroup) pw.getContentView();
		// The popup's layout is read by position: child 1 holds the edit field at index 1, and
		// child 2 holds the buttons with OK at index 0.
		EditText etInput = (EditText) ((ViewGroup) vgWindow.getChildAt(1)).getChildAt(1);
		assertEquals("我是...", etInput.getText().toString());
		etInput.setText("我是小王");
		((ViewGroup) vgWindow.getChildAt(2)).getChildAt(0).performClick();

		// OnOK gets the 7 passed to InputBox together with the edited text, and OnCancel is never
		// called.
		assertEquals("7:我是小王", sGot[0]);
		assertEquals(null, sGot[1]);
		assertFalse(pw.isShowing());
	}
}
