/*
 * Drives the live-room screens against a running test server while extra CClient connections act
 * as the other people in the room. Each test logs the app in as one account and opens
 * CActivityLiveRoom, either from the intent the new-room screen asked to start or from an intent
 * carrying a "LiveRoomID" extra. The raw clients then send live-room commands. The test checks
 * three things: the screen's views, the server's CLive room map, and the replies the raw clients
 * read back with Next. The tests cover the owner's side, the viewer's side and the product bar.
 */
package com.cj.showshow.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.FrdMsg.CActivityNewLiveRoom;
import com.cj.showshow.R;
import com.cj.showshow.server.CLive;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityLiveRoomTest extends CServerTestBase {
	/**
	 * Fails with a ClassCastException if the view with id iID under view is not a TextView.
	 */
	private static String Text(View view,int iID) {
		return ((TextView)view.findViewById(iID)).getText().toString();
	}

	/**
	 * Builds the row fresh from the adapter instead of reading a laid-out child, so rows that were
	 * never drawn can be read too. The user and content cells are joined with nothing between, so
	 * an expected value such as "13700000002: hello" is the two cells together.
	 */
	private static String Row(ListView lv,int iPosition) {
		View vRow=lv.getAdapter().getView(iPosition,null,lv);
		return Text(vRow,R.id.tvItemLiveRoomUser)+Text(vRow,R.id.tvItemLiveRoomContent);
	}

	/** The owner opens the room from the new-room screen: it goes live, counts a viewer, and the room's chat reaches those in it only. */
	@Test
	public void OwnerBroadcastsCountsViewersAndChatsWithTheRoom() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13700000002","pwb");
		CClient clsC=new CClient();
		int iC=clsC.Register("13700000003","pwc");
		// A registers on a raw client that is closed at once, so the app itself can log in as A.
		// The id Login returns is also the room id, because a room is keyed by its owner.
		CClient clsA=new CClient();
		clsA.Register("13700000001","pwa");
		clsA.Close();
		int iA=Login("13700000001","pwa");
		// Both permissions are granted on the application before any live-room screen is built,
		// and nothing in this test answers a permission request.
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);

		CActivityNewLiveRoom activityNew=Robolectric.buildActivity(CActivityNewLiveRoom.class).setup().get();
		// The open button is pressed only after the state label shows the not-live text, which
		// means the room's state has already come back from the server.
		WaitFor(()->Text(activityNew.getWindow().getDecorView(),R.id.tvNewLiveRoomState).equals("直播间未开播"));
		activityNew.onBtnNewLiveRoom(null);
		// Under Robolectric the next screen is not started by itself, so the intent the new-room
		// screen asked for is taken and built by hand.
		Intent intent=shadowOf(activityNew).getNextStartedActivity();
		CActivityLiveRoom activity=Robolectric.buildActivity(CActivityLiveRoom.class,intent).setup().get();
		CLive clsLive=m_clsServer.m_clsLive;
		// The entry in m_mapLiveRoom keyed by A must exist and be live before anyone enters.
		// Otherwise the enter and message commands below would reach a room that is not
		// broadcasting.
		WaitFor(()->clsLive.m_mapLiveRoom.containsKey(iA) && clsLive.m_mapLiveRoom.get(iA).bLive);

		clsB.Send("NetLiveRoomClientEnterCmd",iA,iB);
		View vRoot=activity.getWindow().getDecorView();
		WaitFor(()->Text(vRoot,R.id.tvLiveRoomClientTotal).equals("人数：1"));
		// C never entered the room. The state query goes out on the same connection after C's
		// message, and its reply is read before the chat list is checked.
		clsC.Send("NetLiveRoomMsgCmd",iA,iC,1,"not in the room",new byte[2],0);
		clsC.Send("NetLiveRoomGetStateCmd",iA);
		assertEquals(1,((Map<?,?>)clsC.Next(CMsgItem.COMM_CMDID_LIVEROOM_GET_STATE).get("body")).get("iState"));
		clsB.Send("NetLiveRoomMsgCmd",iA,iB,1,"hello",new byte[2],0);
		ListView lv=(ListView)activity.findViewById(R.id.lvLiveRoomBottomBarChat);
		// A count of exactly 1, holding B's line, shows that C's earlier message was not added to
		// the screen.
		WaitFor(()->lv.getAdapter().getCount()==1 && Row(lv,0).equals("13700000002: hello"));

		((EditText)activity.findViewById(R.id.etLiveRoomBottomBarInput)).setText("welcome");
		// B, who is in the room, receives the typed text with A as sender. The screen also appends
		// it itself as row 1 under its own-sender label.
		activity.onBtnSend(null);
		Map<?,?> mapBody=(Map<?,?>)clsB.Next(CMsgItem.COMM_CMDID_LIVEROOM_MSG).get("body");
		assertEquals("welcome",mapBody.get("sMsg"));
		assertEquals(iA,mapBody.get("iSenderID"));
		assertEquals("我: welcome",Row(lv,1));

		clsB.Send("NetLiveRoomClientExitCmd",iA,iB);
		WaitFor(()->Text(vRoot,R.id.tvLiveRoomClientTotal).equals("人数：0"));
		// Leaving through the return button ends the broadcast: the room entry stays in the map,
		// but bLive turns false.
		activity.onBtnReturn(null);
		WaitFor(()->!clsLive.m_mapLiveRoom.get(iA).bLive);
	}

	/** A viewer enters when the video surface comes up, sees the owner and the owner's words, and leaving lowers the count. */
	@Test
	public void ViewerEntersWithTheSurfaceSeesTheOwnerAndLeaves() throws Exception {
		CClient clsO=new CClient();
		int iO=clsO.Register("13700000011","pwo");
		// The owner starts its room from a raw client. Reading ret 0 before going on means the
		// room exists when the app opens it.
		clsO.Send("NetLiveRoomOwnerStartCmd",iO,iO);
		assertEquals(0,clsO.Next(CMsgItem.COMM_CMDID_LIVEROOM_OWNER_START).get("ret"));
		CClient clsV=new CClient();
		clsV.Register("13700000012","pwv");
		clsV.Close();
		// The viewer is the account the app logs in as, so the enter and exit commands come from
		// the screen.
		int iV=Login("13700000012","pwv");

		CActivityLiveRoom activity=Robolectric.buildActivity(CActivityLiveRoom.class,
				new Intent(m_app,CActivityLiveRoom.class).putExtra("LiveRoomID",iO)).setup().get();
		View vRoot=activity.getWindow().getDecorView();
		// The owner's name in the top bar shows that the room details have loaded before the
		// surface is raised.
		WaitFor(()->Text(vRoot,R.id.tvLiveRoomTopBarOwnerName).equals("13700000011"));
		SurfaceView sv=(SurfaceView)activity.findViewById(R.id.svLiveRoom);
		// Robolectric never creates a real surface, so each registered callback's surfaceCreated
		// is called by hand. Only at this point does the viewer's enter reach the owner, with V as
		// sender and an online total of 1.
		for (SurfaceHolder.Callback callback:shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(sv.getHolder());
		Map<?,?> mapBody=(Map<?,?>)clsO.Next(CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_ENTER).get("body");
		assertEquals(iV,mapBody.get("iSenderID"));
		assertEquals(1,mapBody.get("iOnlineTotal"));

		clsO.Send("NetLiveRoomMsgCmd",iO,iO,1,"hi all",new byte[2],0);
		ListView lv=(ListView)activity.findViewById(R.id.lvLiveRoomBottomBarChat);
		WaitFor(()->lv.getAdapter().getCount()==1 && Row(lv,0).equals("13700000011: hi all"));
		// The viewer count layout is not visible on a viewer's screen. The owner sees the count
		// instead.
		assertFalse(vRoot.findViewById(R.id.rlLiveRoomClientTotal).getVisibility()==View.VISIBLE);

		activity.onBtnReturn(null);
		// Returning sends the exit, and the owner reads an online total of 0.
		assertEquals(0,((Map<?,?>)clsO.Next(CMsgItem.COMM_CMDID_LIVEROOM_CLIENT_EXIT).get("body")).get("iOnlineTotal"));
	}

	/** A viewer sees the owner's products turn in the bottom bar, 10 s each, and opens the one shown. */
	@Test
	public void ProductCarouselShowsTheOwnersProductAndOpensIt() throws Exception {
		CClient clsO=new CClient();
		int iO=clsO.Register("13700000061","pwo");
		// The company's id comes back as ret, and the product below is filed under it.
		clsO.Send("NetCompanyCmd",iO,"Tea House","","","","",0,0.0,0.0);
		int iCompany=(Integer)clsO.Next(CMsgItem.COMM_CMDID_COMPANY).get("ret");
		// The product's first price, 12.5, is the one the bar is later expected to show as
		// "¥12.5".
		clsO.Send("NetProductCmd","Green tea",0,12.5f,15f,"box",1,iCompany,100,"",0,"",0,1,0,"",1,"");
		int iProduct=(Integer)clsO.Next(CMsgItem.COMM_CMDID_PRODUCT).get("ret");
		CClient clsV=new CClient();
		clsV.Register("13700000062","pwv");
		clsV.Close();
		Login("13700000062","pwv");

		CActivityLiveRoom activity=Robolectric.buildActivity(CActivityLiveRoom.class,
				new Intent(m_app,CActivityLiveRoom.class).putExtra("LiveRoomID",iO)).setup().get();
		View vRoot=activity.getWindow().getDecorView();
		// Each check first moves the main looper's clock on 10 s, so the carousel's timed step
		// runs between checks until the product name shows.
		WaitFor(()->{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			return Text(vRoot,R.id.tvLiveRoomBottomBarProductName).equals("Green tea");
		});
		assertEquals("¥12.5",Text(vRoot,R.id.tvLiveRoomBottomBarProductPrice));
		// The product screen the button starts carries the product id and a LiveRooming flag of
		// true.
		activity.onBtnProduct(null);
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(iProduct,intent.getIntExtra("ProductID",0));
		assertTrue(intent.getBooleanExtra("LiveRooming",false));
	}
}
