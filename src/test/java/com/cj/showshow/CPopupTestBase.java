/*
 * Adds helpers to the server base for answering the app's popups by walking their view trees:
 * input and confirm boxes, support popup menus and long-press menus. It also enters and passes a
 * contest work through a client, and unwraps a message body. The popup helpers always act on the
 * latest popup window the shadow application recorded, so the popup must already be shown when
 * they are called.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.cj.showshowcommon.CMsgItem;

import java.util.Map;

/** Tests with the server, the service and a way to answer the app's input and confirm boxes. */
public abstract class CPopupTestBase extends CServerTestBase {
	/** Answers the input box (sText) or confirm box (null) on screen with OK. */
	protected void PopupOK(String sText) {
		// Relies on the box's layout: child 1 is a group with the EditText at index 1, and child 2
		// is the button row with OK first. A layout change breaks these indices.
		ViewGroup vgWindow=(ViewGroup)shadowOf(m_app).getLatestPopupWindow().getContentView();
		if (sText!=null) ((EditText)((ViewGroup)vgWindow.getChildAt(1)).getChildAt(1)).setText(sText);
		((ViewGroup)vgWindow.getChildAt(2)).getChildAt(0).performClick();
	}

	/** The latest popup (message, confirm or input box) is shown on this activity's window. */
	protected void AssertPopupOn(Activity activity) {
		View vBox=shadowOf(m_app).getLatestPopupWindow().getContentView().getRootView();
		// A popup attached to the activity carries the token of that activity's decor view, so
		// equal tokens show which window it is on.
		assertEquals(activity.getWindow().getDecorView().getWindowToken(),((WindowManager.LayoutParams)vBox.getLayoutParams()).token);
	}

	/** Picks the entry at iIndex of the (support library) popup menu on screen. */
	protected void PopupMenuPick(int iIndex) throws Exception {
		// Idling the main looper lets the menu that the click posted be shown and laid out before
		// its list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv=FindListView(shadowOf(m_app).getLatestPopupWindow().getContentView());
		// getView builds a fresh row to pass as the clicked view, and both position and id are set
		// to iIndex.
		lv.performItemClick(lv.getAdapter().getView(iIndex,null,lv),iIndex,iIndex);
	}

	/** Long-presses the list's row at iPosition and picks entry iItem of the popup menu it opens. */
	protected void LongPressMenuPick(ListView lv,int iPosition,int iItem) throws Exception {
		lv.getOnItemLongClickListener().onItemLongClick(lv,lv.getAdapter().getView(iPosition,null,lv),iPosition,iPosition);
		PopupMenuPick(iItem);
	}

	/**
	 * Depth-first search that returns the first ListView in the tree, or null if there is none.
	 */
	private static ListView FindListView(View v) {
		if (v instanceof ListView) return (ListView)v;
		for (int i=0;v instanceof ViewGroup && i<((ViewGroup)v).getChildCount();i++) {
			ListView lv=FindListView(((ViewGroup)v).getChildAt(i));
			if (lv!=null) return lv;
		}
		return null;
	}

	/** Another user's entry in the current match, passed by the operator; returns its contest ID. */
	protected int PassedWork(CClient clsClient,String sWorksDsp) throws Exception {
		clsClient.Send("NetContestUserCmd",clsClient.m_iUserID,"2026-01-01 10:00:00",sWorksDsp,1,0,0,8,12);
		// The contest ID is read from the reply's "ret", and the client waits for that reply
		// before passing the entry.
		int iContestID=(Integer)clsClient.Next(CMsgItem.COMM_CMDID_CONTEST_USER).get("ret");
		clsClient.Send("NetContestUserPassCmd",iContestID,1);
		// Waiting for the pass reply means the entry is already passed on the server when the ID
		// is returned.
		clsClient.Next(CMsgItem.COMM_CMDID_CONTEST_USER_PASS);
		return iContestID;
	}

	@SuppressWarnings("unchecked")
	protected static Map<String,Object> Body(Map<String,Object> mapMsg) {
		// Unchecked cast that assumes the body is a string-keyed map.
		return (Map<String,Object>)mapMsg.get("body");
	}
}
