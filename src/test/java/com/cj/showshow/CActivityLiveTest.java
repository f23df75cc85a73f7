/*
 * Drives the live-camera screens under Robolectric against the in-process test server, and checks
 * the server's CLive state rather than only the UI. Each test adds cameras with CLive.AddCamera.
 * It then waits until the camera row is in the local database (CDBHelper.LiveCamera_queryOne),
 * because the activity is built from the CameraID extra alone. A second CClient speaks the raw
 * protocol as a competing watcher. WaitFor polls conditions, since every server reply arrives
 * asynchronously.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.cj.showshow.server.CLive;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityLiveTest extends CPopupTestBase {
	/** Watching a camera: PTZ waits for another user's control to end, then moves and switches mode; a click-search sends the touched point; leaving ends the watch. */
	@Test
	public void WatchPtzAndClickSearch() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13700000032","pwb");
		// A is registered over a raw connection and closed at once, so the app's own Login on the
		// next lines holds A's only session.
		CClient clsA=new CClient();
		clsA.Register("13700000031","pwa");
		clsA.Close();
		int iA=Login("13700000031","pwa");
		CLive clsLive=m_clsServer.m_clsLive;
		int iCam=clsLive.AddCamera(7,"gate",1,1);
		// Fetching the camera through CNETHelper is what fills the local camera row that the next
		// line waits for.
		CNETHelper.LiveWatch_GetCameraCmd(iCam,-1);
		WaitFor(()->CDBHelper.LiveCamera_queryOne(iCam)!=null);

		CActivityLive activity=Robolectric.buildActivity(CActivityLive.class,new Intent(m_app,CActivityLive.class).putExtra("CameraID",iCam)).setup().get();
		Button btnMode=(Button)activity.findViewById(R.id.btnLivePTZMiddle);
		// Waits for the server to list A as a watcher and for the mode button to show its starting
		// label; both must hold before B competes for control.
		WaitFor(()->clsLive.m_mapCamera.get(iCam).setWatcher.contains(iA) && btnMode.getText().toString().equals("自"));
		// B joins as a watcher and asks for PTZ control; iOpAllow 1 in the ack means B now holds
		// it, so A's next press must be refused.
		clsB.Send("NetLiveWatchRequestCmd",iB,iCam);
		clsB.Send("NetLiveWatchPTZOpRequestCmd",iB,iCam);
		assertEquals(1,((Map<?,?>)clsB.Next(CMsgItem.COMM_CMDID_PTZ_OP_REQUEST_ACK).get("body")).get("iOpAllow"));
		activity.onBtnPTZUp(null);
		// The refusal shows only as a toast; the refused press is not queued, which is why the
		// list checked below holds exactly one "Up".
		WaitFor(()->"有人在操作,请稍后...".equals(ShadowToast.getTextOfLatestToast()));
		// Waiting for the close reply makes sure the server has released B's control before A
		// presses again.
		clsB.Send("NetLiveWatchCloseCmd",iB,iCam);
		clsB.Next(CMsgItem.COMM_CMDID_LIVE_WATCH_CLOSE);
		activity.onBtnPTZUp(null);
		WaitFor(()->clsLive.m_mapCamera.get(iCam).lstMove.equals(Arrays.asList("Up")));
		activity.onBtnPTZMiddle(null);
		// The middle button toggles mode: the label changes and the server's iOpMode becomes 0.
		WaitFor(()->btnMode.getText().toString().equals("手") && clsLive.m_mapCamera.get(iCam).iOpMode==0);

		((CheckBox)activity.findViewById(R.id.chkLiveClickSel)).setChecked(true);
		// With click-search checked, a touch-down at (120, 80) on the empty view picks a point;
		// idling 200 ms lets the posted handling run so the send panel is visible.
		View vEmpty=activity.findViewById(R.id.ivLiveEmpty);
		long lNow=SystemClock.uptimeMillis();
		vEmpty.dispatchTouchEvent(MotionEvent.obtain(lNow,lNow,MotionEvent.ACTION_DOWN,120,80,0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE,activity.findViewById(R.id.rlLiveClickSend).getVisibility());
		activity.onBtnSend(null);
		WaitFor(()->clsLive.m_lstClickSearch.size()==1);
		Object[] search=clsLive.m_lstClickSearch.get(0);
		// The first four fields of the stored search are watcher, camera and the raw touch x and
		// y, so 120 and 80 reach the server unchanged.
		assertEquals(Arrays.asList(iA,iCam,120,80),Arrays.asList(search).subList(0,4));

		activity.onBtnReturn(null);
		// Leaving ends A's watch and finishes the screen; B left at its close step, so neither
		// user remains a watcher.
		WaitFor(()->!clsLive.m_mapCamera.get(iCam).setWatcher.contains(iA));
		assertTrue(activity.isFinishing());
		assertFalse(clsLive.m_mapCamera.get(iCam).setWatcher.contains(iB));
	}

	/** In a live screen, "other cameras" picks another camera of the company: the watch moves to it on the server. */
	@Test
	public void PickingAnotherCameraMovesTheWatch() throws Exception {
		int iA=LoginNew("13700000031");
		CLive clsLive=m_clsServer.m_clsLive;
		// Both cameras share the first AddCamera argument, so the picker grid later counts two;
		// only gate is fetched into the local database beforehand.
		int iGate=clsLive.AddCamera(7,"gate",1,1);
		int iYard=clsLive.AddCamera(7,"yard",1,1);
		CNETHelper.LiveWatch_GetCameraCmd(iGate,-1);
		WaitFor(()->CDBHelper.LiveCamera_queryOne(iGate)!=null);
		CActivityLive activity=Robolectric.buildActivity(CActivityLive.class,new Intent(m_app,CActivityLive.class).putExtra("CameraID",iGate)).setup().get();
		WaitFor(()->clsLive.m_mapCamera.get(iGate).setWatcher.contains(iA));

		// Menu item 0 is the other-cameras entry; calling the listener through the shadow fires it
		// without rendering the popup.
		activity.OnBtnMenuClick(activity.findViewById(R.id.ivLiveEmpty));
		PopupMenu menu=ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		ShadowActivity.IntentForResult intentSel=shadowOf(activity).getNextStartedActivityForResult();
		// The request code is what routes the picker's result back to the live screen.
		assertEquals(CActivityID.ACTIVITY_ID_LIVE_CAMERA_SEL,intentSel.requestCode);
		ActivityController<CActivityLiveCameraSel> controller=Robolectric.buildActivity(CActivityLiveCameraSel.class,intentSel.intent);
		// The calling activity is set before setup, so it is already in place while the picker's
		// creation runs.
		shadowOf(controller.get()).setCallingActivity(activity.getComponentName());
		CActivityLiveCameraSel activitySel=controller.setup().get();
		GridView gv=(GridView)activitySel.findViewById(R.id.gvLiveCameraSel);
		// Waits for both tiles and for yard's row to reach the local database before picking.
		WaitFor(()->gv.getAdapter().getCount()==2 && CDBHelper.LiveCamera_queryOne(iYard)!=null);
		// Clicking the second tile's picture picks yard, as the final check confirms; the picker
		// finishes at once.
		gv.getAdapter().getView(1,null,gv).findViewById(R.id.ivItemLiveCameraSelPic).performClick();
		assertTrue(activitySel.isFinishing());
		// The result is handed over by hand, because separately built activities do not pass
		// results to each other.
		shadowOf(activity).receiveResult(intentSel.intent,shadowOf(activitySel).getResultCode(),shadowOf(activitySel).getResultIntent());

		WaitFor(()->clsLive.m_mapCamera.get(iYard).setWatcher.contains(iA) && !clsLive.m_mapCamera.get(iGate).setWatcher.contains(iA));
	}
}
