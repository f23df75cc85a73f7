/*
 * Runs group chat through the server. C owns the groups, other clients join through Join, and A
 * logs in on the app and opens the group chat screen. The tests cover text reaching online and
 * offline members, keeping private and other-group messages out, downloading and saving pictures,
 * and sending a camera photo and voice clip through the file store. They also cover the member
 * grid's friend-request menu and grabbing a falling points packet. Each test waits on the local
 * database or on server state, because sending and receiving happen on the service's threads.
 */
package com.cj.showshow.Chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cj.showshow.CActivityGroupInfoView;
import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityGroupChatTest extends CPopupTestBase {
	/**
	 * The member's request goes to the group ID. The owner reads it before answering so the answer
	 * can't overtake it, and the answer carries the group ID as its text and goes to the member.
	 */
	private void Join(CClient clsOwner,CClient clsMember,int iGroupID) throws Exception {
		clsMember.Send("NetSendMsg",clsMember.m_iUserID,2,"2026-01-01 09:00:00",21,"let me in",iGroupID);
		clsOwner.Next(CMsgItem.COMM_CMDID_MSG);
		clsOwner.Send("NetSendMsgCmd",clsOwner.m_iUserID,1,"2026-01-01 09:00:01",22,String.valueOf(iGroupID),clsMember.m_iUserID);
	}

	/** A's text goes to the online member at once and is kept for the offline one; the owner's reply reaches A's open chat, and neither a private text nor another group's does. */
	@Test
	public void GroupTextReachesMembers() throws Exception {
		CClient clsC=new CClient();
		int iC=clsC.Register("13300000003","pwc");
		clsC.Send("NetNewGroupCmd",iC,"Team",0);
		int iGroupID=(Integer)clsC.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		CClient clsB=new CClient();
		int iB=clsB.Register("13300000002","pwb");
		Join(clsC,clsB,iGroupID);
		// B goes offline after joining, so the group text has to be kept for B on the server.
		clsB.Close();
		CClient clsA=new CClient();
		int iA=clsA.Register("13300000001","pwa");
		Join(clsC,clsA,iGroupID);
		clsC.Send("NetNewGroupCmd",iC,"Other",0);
		int iOtherID=(Integer)clsC.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		// A also joins a second group, so a message to that group reaches A's service but must
		// stay out of this chat.
		Join(clsC,clsA,iOtherID);
		clsA.Close();
		Login("13300000001","pwa");
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Groups_exist(iGroupID));

		CActivityGroupChat activity=Robolectric.buildActivity(CActivityGroupChat.class,new Intent()
				.putExtra("friend_id",iGroupID).putExtra("friend_name","Team")).setup().get();
		((EditText)activity.findViewById(R.id.etGroupChatTextInput)).setText("hello team");
		activity.onBtnSend(null);
		Map<String,Object> mapMsg=clsC.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals("hello team",mapMsg.get("sMsg"));
		assertEquals(iA,mapMsg.get("iSenderID"));
		assertEquals(iGroupID,mapMsg.get("iReceiverID"));
		// Looks straight into B's offline queue on the server.
		assertTrue(m_clsServer.m_clsAccounts.m_mapUser.get(iB).mapOffLineMsg.values().stream().anyMatch(map->"hello team".equals(map.get("sMsg"))));

		ListView lv=(ListView)activity.findViewById(R.id.lvGroupChatContentList);
		// The row count is taken before the three sends, so only the messages that end up in this
		// chat change it.
		int iRows=lv.getAdapter().getCount();
		clsC.Send("NetSendMsgCmd",iC,1,"2026-01-01 09:59:00",1,"just you",iA);
		clsC.Send("NetSendMsgCmd",iC,2,"2026-01-01 09:59:30",1,"other team",iOtherID);
		clsC.Send("NetSendMsgCmd",iC,2,"2026-01-01 10:00:00",1,"welcome",iGroupID);
		// Waits until two messages are stored for this group: A's own text and C's welcome.
		WaitFor(()->CDBHelper.GroupMsgStore_queryBySenderIDTotal(iGroupID)==2);
		// The private and other-group messages are sent before the welcome. Once the welcome is
		// the last row, growth by exactly one row shows that neither of them was added.
		WaitFor(()->"welcome".equals(activity.m_clsChatListView.GetMsg(lv.getAdapter().getCount()-1).sMsg));
		assertEquals(iRows+1,lv.getAdapter().getCount());
	}

	/** The screen's last row, of this type, is uploaded and then reaches C naming the stored file. */
	private void AssertFileSent(CActivityGroupChat activity,ListView lv,CClient clsC,int iMsgType) throws Exception {
		// The last row is the message the caller just produced.
		int iMsgID=activity.m_clsChatListView.GetMsg(lv.getAdapter().getCount()-1).iMsgID;
		// Waits until the file row has a server file ID and its send position has reached the file
		// size, which means the upload has finished.
		WaitFor(()->CDBHelper.GroupFileStore_query(iMsgID)[0].iFileID>0 && CDBHelper.GroupFileStore_query(iMsgID)[0].iSendPos>=CDBHelper.GroupFileStore_query(iMsgID)[0].iFileSize);
		Map<String,Object> mapMsg=clsC.Next(CMsgItem.COMM_CMDID_MSG);
		while (!Integer.valueOf(iMsgType).equals(mapMsg.get("iMsgType"))) mapMsg=clsC.Next(CMsgItem.COMM_CMDID_MSG);
		int iFileID=Integer.parseInt((String)mapMsg.get("sMsg"));
		assertEquals(CDBHelper.GroupFileStore_query(iMsgID)[0].iFileID,iFileID);
		byte[] btLocal=Files.readAllBytes(Paths.get(CDBHelper.FileStore_queryOne(iFileID).sFilePath));
		assertTrue(btLocal.length>0);
		// The local file must match byte for byte what the server stored under that file ID.
		assertArrayEquals(btLocal,m_clsServer.m_clsAccounts.m_mapFile.get(iFileID).bos.toByteArray());
	}

	private static void Touch(View v,int iAction) {
		// Builds the event with down time 0, at (10,10), with meta state 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0,SystemClock.uptimeMillis(),iAction,10,10,0));
	}

	/** C's picture is downloaded, shown and saved to the gallery; C's next one shows live; A's camera photo and held voice clip go up to the file store and reach C as types 2 and 3. */
	@Test
	public void PicturesAndVoiceGoThroughTheFileStore() throws Exception {
		// Grants both permissions up front so the camera and recorder paths run without a
		// permission prompt.
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		Bitmap.createBitmap(30,20,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,90,bos);
		byte[] btPic=bos.toByteArray();
		CClient clsC=new CClient();
		int iC=clsC.Register("13300000003","pwc");
		// Here the group is created with an uploaded picture's file ID, where the other tests pass
		// 0.
		clsC.Send("NetNewGroupCmd",iC,"Team",clsC.Upload(btPic));
		int iGroupID=(Integer)clsC.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		CClient clsA=new CClient();
		clsA.Register("13300000001","pwa");
		Join(clsC,clsA,iGroupID);
		clsA.Close();
		int iPicID=clsC.Upload(btPic);
		// Sent while A is offline, so A's app receives it after logging in.
		clsC.Send("NetSendMsgCmd",iC,2,"2026-01-01 10:00:00",2,String.valueOf(iPicID),iGroupID);
		Login("13300000001","pwa");
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Groups_exist(iGroupID) && CDBHelper.GroupMsgStore_queryBySenderIDTotal(iGroupID)==1);

		CActivityGroupChat activity=Robolectric.buildActivity(CActivityGroupChat.class,new Intent()
				.putExtra("friend_id",iGroupID).putExtra("friend_name","Team")).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvGroupChatContentList);
		// Row 0's view is built once, and the wait below shows that the picture then ends up in
		// the local file store.
		lv.getAdapter().getView(0,null,lv);
		WaitFor(()->CBase.FileExist(iPicID));
		assertArrayEquals(btPic,Files.readAllBytes(Paths.get(CDBHelper.FileStore_queryOne(iPicID).sFilePath)));
		assertEquals(0,lv.getAdapter().getView(0,null,lv).findViewById(R.id.tvChatItemRecvMsgMsg).getTag());
		// Long-presses row 0 and picks menu entry 1; the toast checked is the picture-saved
		// notice.
		LongPressMenuPick(lv,0,1);
		assertTrue(ShadowToast.showedToast("提示：图片保存成功"));
		int iRows=lv.getAdapter().getCount();
		clsC.Send("NetSendMsgCmd",iC,2,"2026-01-01 10:01:00",2,String.valueOf(clsC.Upload(btPic)),iGroupID);
		// A picture arriving while the chat is open must add exactly one row.
		WaitFor(()->lv.getAdapter().getCount()==iRows+1);

		activity.camera(null);
		Intent intentCamera=shadowOf(activity).getNextStartedActivityForResult().intent;
		// The camera request is recorded rather than run, so the test answers it with a 64x48
		// bitmap under "data".
		shadowOf(activity).receiveResult(intentCamera,Activity.RESULT_OK,new Intent().putExtra("data",Bitmap.createBitmap(64,48,Bitmap.Config.ARGB_8888)));
		AssertFileSent(activity,lv,clsC,2);

		// The phone's AAC encoder takes the recorder's whole PCM buffer (the host's default codec takes 512 bytes).
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,new ShadowMediaCodec.CodecConfig(65536,65536,(in,out)->out.put(in)));
		activity.onBtnSend(null);
		View vVoice=activity.findViewById(R.id.rlGroupChatVoiceInput);
		Touch(vVoice,MotionEvent.ACTION_DOWN);
		// Real sleeps are used because the hold is measured in wall time; the voice area is held
		// for about 1.1 s before release.
		Thread.sleep(600);
		Touch(vVoice,MotionEvent.ACTION_MOVE);
		Thread.sleep(500);
		Touch(vVoice,MotionEvent.ACTION_UP);
		// Four stored group messages: C's two pictures, A's photo and A's voice clip.
		WaitFor(()->CDBHelper.GroupMsgStore_queryBySenderIDTotal(iGroupID)==4);
		// The added encoder is removed once the clip has been stored.
		ShadowMediaCodec.clearCodecs();
		AssertFileSent(activity,lv,clsC,3);
	}

	/** The group-info button shows the group's three members; B's cell asks B for friendship. */
	@Test
	public void GroupInfoShowsTheMembersAndAsksOneForFriendship() throws Exception {
		CClient clsC=new CClient();
		int iC=clsC.Register("13300000003","pwc");
		clsC.Send("NetNewGroupCmd",iC,"Team",0);
		int iGroupID=(Integer)clsC.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		CClient clsB=new CClient();
		int iB=clsB.Register("13300000002","pwb");
		Join(clsC,clsB,iGroupID);
		CClient clsA=new CClient();
		int iA=clsA.Register("13300000001","pwa");
		Join(clsC,clsA,iGroupID);
		clsA.Close();
		Login("13300000001","pwa");
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Groups_exist(iGroupID));

		CActivityGroupChat activityChat=Robolectric.buildActivity(CActivityGroupChat.class,new Intent()
				.putExtra("friend_id",iGroupID).putExtra("friend_name","Team")).setup().get();
		activityChat.onBtnGroupLogo(null);
		CActivityGroupInfoView activity=Robolectric.buildActivity(CActivityGroupInfoView.class,shadowOf(activityChat).getNextStartedActivity()).setup().get();
		GridView gv=(GridView)activity.findViewById(R.id.gvGroupInfoMemberList);
		// The grid must show three members: C, B and A.
		WaitFor(()->gv.getAdapter().getCount()==3);
		int iPos=0;
		while (((CActivityGroupInfoView.ItemPicture)gv.getAdapter().getItem(iPos)).iMemberID!=iB) iPos++;
		// Passes the child at iPos as B's cell, which relies on the grid's first child being
		// position 0.
		gv.getOnItemLongClickListener().onItemLongClick(gv,gv.getChildAt(iPos),iPos,iPos);
		PopupMenuPick(1);
		// Picks menu entry 1 and then confirms the input box with "A here"; the message B receives
		// must be a friend request from A.
		PopupOK("A here");
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		while (!Integer.valueOf(CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST).equals(mapMsg.get("iMsgType"))) mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(iA,mapMsg.get("iSenderID"));
	}

	/** C's red packet falls over A's chat; A taps it and the server pays A the share. */
	@Test
	public void TappingTheFallingRedPacketGrabsAShare() throws Exception {
		CClient clsC=new CClient();
		int iC=clsC.Register("13300000003","pwc");
		clsC.Send("NetNewGroupCmd",iC,"Team",0);
		int iGroupID=(Integer)clsC.Next(CMsgItem.COMM_CMDID_NEW_GROUP).get("ret");
		CClient clsA=new CClient();
		int iA=clsA.Register("13300000001","pwa");
		Join(clsC,clsA,iGroupID);
		clsA.Close();
		// C is granted 5 points before sending a packet worth 5.
		m_clsServer.m_clsContests.GrantPoints(iC,5,"2026-01-01 10:00:00");
		Login("13300000001","pwa");
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		WaitFor(()->CDBHelper.Groups_exist(iGroupID));

		CActivityGroupChat activity=Robolectric.buildActivity(CActivityGroupChat.class,new Intent()
				.putExtra("friend_id",iGroupID).putExtra("friend_name","Team")).setup().get();
		View vPackets=activity.findViewById(R.id.fvGroupChatPointsPacketDown);
		clsC.Send("NetPointsSendCmd",iC,2,iGroupID,5,1,"2026-01-01 10:01:00");
		// The falling-packet view turns visible once A's screen has received C's packet.
		WaitFor(()->vPackets.getVisibility()==View.VISIBLE);
		// Touches at 45 by 30 dp, converted with dip2px so the point lands in the same place on
		// any screen density.
		vPackets.dispatchTouchEvent(MotionEvent.obtain(0,SystemClock.uptimeMillis(),MotionEvent.ACTION_DOWN,CBase.dip2px(45),CBase.dip2px(30),0));
		// A's points on the server reaching 5 shows the grab was paid out to A.
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapUser.get(iA).iPoints==5);
	}
}
