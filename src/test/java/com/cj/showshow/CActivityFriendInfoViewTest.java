/*
 * B sets a large logo before A opens B's profile. The screen must store B locally and download the
 * logo bytes into the file store. Its add-friend button must then reach B's still-open client as a
 * friend request from A.
 */
package com.cj.showshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityFriendInfoViewTest extends CPopupTestBase {
	/** A user's profile shows the server's details, and the logo the user set is downloaded from the file store; its add-friend button sends a friend request. */
	@Test
	public void ProfileShowsDetailsAndDownloadsTheLogo() throws Exception {
		byte[] btLogo=new byte[700000];
		// 700000 bytes repeating a 256-byte pattern, compared byte for byte after the download.
		for (int i=0;i<btLogo.length;i++) btLogo[i]=(byte)i;
		CClient clsB=new CClient();
		int iB=clsB.Register("13500000002","pwb");
		// B sets its logo by sending an update-logo message that carries the bytes, built by
		// ShowShowServerMsg.
		clsB.Send("NetSendMsg1",ShowShowServerMsg(iB,btLogo));
		CClient clsA=new CClient();
		clsA.Register("13500000001","pwa");
		clsA.Close();
		// Login returns A's ID, which is used below as the expected sender.
		int iA=Login("13500000001","pwa");

		// friend_name is empty, so the nickname shown (B's phone number) has to come from the
		// server.
		CActivityFriendInfoView activity=Robolectric.buildActivity(CActivityFriendInfoView.class,new Intent(m_app,CActivityFriendInfoView.class)
				.putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","")).setup().get();
		// Waits both for the local friend row and for the logo file that row names.
		WaitFor(()->CDBHelper.NewFriends_exist(iB) && CBase.FileExist(CDBHelper.NewFriends_queryByID(iB).iLogoFileID));

		assertEquals("13500000002",((TextView)activity.findViewById(R.id.tvFriendInfoFriendNice)).getText().toString());
		CFriendItem clsFriendItem=CDBHelper.NewFriends_queryByID(iB);
		assertArrayEquals(btLogo,Files.readAllBytes(Paths.get(CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID).sFilePath)));

		activity.onBtnAddFriend(null);
		PopupOK("A here");
		Map<String,Object> mapMsg=clsB.Next(CMsgItem.COMM_CMDID_MSG);
		assertEquals(CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,mapMsg.get("iMsgType"));
		assertEquals(iA,mapMsg.get("iSenderID"));
	}

	/**
	 * Builds an update-logo message from B to B, with the file bytes in btFileData.
	 */
	private static Map<String,Object> ShowShowServerMsg(int iSenderID,byte[] btLogo) {
		return com.cj.showshow.server.ShowShowServer.Msg("iSenderID",iSenderID,"iSenderType",CMsgItem.MSG_SENDER_TYPE_FRIEND,"iReceiverID",iSenderID,"iMsgType",CMsgItem.MSG_TYPE_UPDATE_LOGO,"sMsg","logo","btFileData",btLogo);
	}
}
