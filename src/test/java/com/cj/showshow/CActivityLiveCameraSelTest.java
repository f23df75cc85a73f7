/*
 * Tests the camera-pick screen against the live part of the test server. Cameras and field inputs
 * are set through m_clsServer.m_clsLive, and the screen is opened for one company through its
 * CompanyID extra. The checks cover the listed cameras, which clicks start CActivityLive, and the
 * colours of the field buttons as inputs and outputs change.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.showshow.server.CLive;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityLiveCameraSelTest extends CServerTestBase {
	private CActivityLiveCameraSel Open(int iCompanyID) {
		return Robolectric.buildActivity(CActivityLiveCameraSel.class,
				new Intent(m_app,CActivityLiveCameraSel.class).putExtra("CompanyID",iCompanyID)).setup().get();
	}

	/** The company's cameras are listed with their states; an online one opens to watch, an offline one does not. */
	@Test
	public void CompanyCamerasListAndOnlyAnOnlineOneOpens() throws Exception {
		CLive clsLive=m_clsServer.m_clsLive;
		// The third argument is 1 for gate and 0 for yard; the screen is expected to show them
		// online and offline.
		int iGate=clsLive.AddCamera(7,"gate",1,0);
		int iYard=clsLive.AddCamera(7,"yard",0,0);
		// Company 8's camera must not appear, so the grid holds exactly 2 rows.
		clsLive.AddCamera(8,"elsewhere",1,0);
		CActivityLiveCameraSel activity=Open(7);
		GridView gv=(GridView)activity.findViewById(R.id.gvLiveCameraSel);
		// Also waits until both cameras are stored in the local database.
		WaitFor(()->gv.getAdapter().getCount()==2 && CDBHelper.LiveCamera_queryOne(iGate)!=null && CDBHelper.LiveCamera_queryOne(iYard)!=null);

		View vGate=gv.getAdapter().getView(0,null,gv), vYard=gv.getAdapter().getView(1,null,gv);
		assertEquals(String.valueOf(iGate),((TextView)vGate.findViewById(R.id.tvItemLiveCameraSelCameraID)).getText().toString());
		assertEquals("在线",((TextView)vGate.findViewById(R.id.tvItemLiveCameraSelState)).getText().toString());
		assertEquals("离线",((TextView)vYard.findViewById(R.id.tvItemLiveCameraSelState)).getText().toString());
		vYard.findViewById(R.id.ivItemLiveCameraSelPic).performClick();
		// Clicking an offline camera starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		vGate.findViewById(R.id.ivItemLiveCameraSelPic).performClick();
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(CActivityLive.class.getName(),intent.getComponent().getClassName());
		assertEquals(iGate,intent.getIntExtra("CameraID",0));
	}

	/** The field box shows its inputs and outputs, an output is switched, and an input's warning comes in live. */
	@Test
	public void FieldBoxStatusOutputSwitchAndWarning() throws Exception {
		CClient clsA=new CClient();
		clsA.Register("13700000021","pwa");
		clsA.Close();
		// This test logs in first, while the camera list test above runs without a login.
		Login("13700000021","pwa");
		CLive clsLive=m_clsServer.m_clsLive;
		// Input 1 of company 7 is set on before the screen opens, so it is part of the first
		// status shown.
		clsLive.FieldInput(7,1,1);
		CActivityLiveCameraSel activity=Open(7);
		Button btnIn1=(Button)activity.findViewById(R.id.btnLiveCameraSelWarnIn1);
		Button btnOpen0=(Button)activity.findViewById(R.id.btnLiveCameraSelWarnOutOpen0);
		Button btnClose0=(Button)activity.findViewById(R.id.btnLiveCameraSelWarnOutClose0);
		// Red text marks the active input 1 and, while output 0 is off, the close button of output
		// 0.
		WaitFor(()->btnIn1.getCurrentTextColor()==0xffff0000 && btnClose0.getCurrentTextColor()==0xffff0000);
		// Inactive inputs keep grey text.
		assertEquals(0xff888888,((Button)activity.findViewById(R.id.btnLiveCameraSelWarnIn0)).getCurrentTextColor());

		activity.onBtnWarnOutOpen0(null);
		WaitFor(()->btnOpen0.getCurrentTextColor()==0xffff0000 && btnClose0.getCurrentTextColor()==0xff000000);
		// The server now records output 0 as 1.
		assertEquals(1,clsLive.m_mapField.get(7).btOutStatusArray[0]);

		// Set after the screen is open, so this change must arrive as a live warning. It shows in
		// the button's background colour, not its text colour.
		clsLive.FieldInput(7,2,1);
		Button btnIn2=(Button)activity.findViewById(R.id.btnLiveCameraSelWarnIn2);
		WaitFor(()->btnIn2.getBackground() instanceof ColorDrawable && ((ColorDrawable)btnIn2.getBackground()).getColor()==0xffff0000);
	}
}
