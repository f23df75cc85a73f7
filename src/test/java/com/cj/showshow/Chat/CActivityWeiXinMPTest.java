/*
 * Checks the screen for one public account's messages. Accounts and their readers are made
 * directly on the server's CLive, and outside users write in through WeiXinUserMsg. The app,
 * logged in as one reader, caches accounts and messages in CDBHelper, and a second reader on a raw
 * client sees what the app sends. The tests follow the list, the local store and that client
 * through replies, live arrivals, deletion and a picture.
 */
package com.cj.showshow.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CLive;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CWeiXinMPMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CActivityWeiXinMPTest extends CPopupTestBase {
	/**
	 * Reads the received-message text of a freshly built row. It fails if the row is not a
	 * received-message row.
	 */
	private static String RecvText(ListView lv,int iPosition) {
		View vRow=lv.getAdapter().getView(iPosition,null,lv);
		return ((TextView)vRow.findViewById(R.id.tvChatItemRecvMsgMsg)).getText().toString();
	}

	/** The account's history shows; a reply goes to the last writer and reaches the other follower; a new message comes in live and one for another account does not; a row is deleted; a gallery picture goes out too. */
	@Test
	public void HistoryReplyToTheLastWriterAndLiveMessages() throws Exception {
		CClient clsB=new CClient();
		int iB=clsB.Register("13700000042","pwb");
		CClient clsA=new CClient();
		int iA=clsA.Register("13700000041","pwa");
		clsA.Close();
		CLive clsLive=m_clsServer.m_clsLive;
		// A and B are both tied to the new account. B stays connected, so it receives every
		// message for the account as it happens.
		int iMP=clsLive.AddWeiXinMP("gh_shop","Shop",iA,iB);
		Login("13700000041","pwa");
		clsLive.WeiXinUserMsg(iMP,"wxuser1","is it open?","2026-01-01 09:00:00");
		assertEquals("is it open?",((Map<?,?>)clsB.Next(CMsgItem.COMM_CMDID_WEIXINMP_MSG).get("body")).get("sContent"));
		CNETHelper.WeiXinMP_GetListCmd(iA);
		// The screen is opened only after the account and its single message are in the local
		// store.
		WaitFor(()->CDBHelper.WeiXinMP_query(iMP)!=null && CDBHelper.WeiXinMPMsg_query(iMP).length==1);

		CActivityWeiXinMP activity=Robolectric.buildActivity(CActivityWeiXinMP.class,
				new Intent(m_app,CActivityWeiXinMP.class).putExtra("weixinmp_id",iMP)).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvWeiXinMPContentList);
		WaitFor(()->lv.getAdapter().getCount()>=1 && RecvText(lv,0).equals("is it open?"));
		// The starting row count is kept instead of assumed to be 1, because the check above
		// allows more rows than messages.
		int iRows=lv.getAdapter().getCount();

		((EditText)activity.findViewById(R.id.etWeiXinMPTextInput)).setText("yes, till 6");
		// The reply is addressed to the last user who wrote, wxuser1, and is sent from the
		// account's gh_shop name. It is stored locally as well, which makes 2 messages.
		activity.onBtnSend(null);
		Map<?,?> mapBody=(Map<?,?>)clsB.Next(CMsgItem.COMM_CMDID_WEIXINMP_MSG).get("body");
		assertEquals("yes, till 6",mapBody.get("sContent"));
		assertEquals("gh_shop",mapBody.get("sFromUser"));
		assertEquals("wxuser1",mapBody.get("sToUser"));
		assertEquals(iMP,mapBody.get("iWeiXinMPID"));
		assertEquals(2,CDBHelper.WeiXinMPMsg_query(iMP).length);

		int iOtherMP=clsLive.AddWeiXinMP("gh_other","Other",iA);
		clsLive.WeiXinUserMsg(iOtherMP,"wxuser3","other account","2026-01-01 09:04:00");
		clsLive.WeiXinUserMsg(iMP,"wxuser2","thanks","2026-01-01 09:05:00");
		// A row count of iRows+2 means the reply and "thanks" were added, but the other account's
		// message was not.
		WaitFor(()->RecvText(lv,lv.getAdapter().getCount()-1).equals("thanks"));
		assertEquals(iRows+2,lv.getAdapter().getCount());
		assertEquals(3,CDBHelper.WeiXinMPMsg_query(iMP).length);

		// The first menu item on row 0 deletes that message. The store goes from 3 to 2, and the
		// list loses one row.
		LongPressMenuPick(lv,0,0);
		assertEquals(2,CDBHelper.WeiXinMPMsg_query(iMP).length);
		assertEquals(iRows+1,lv.getAdapter().getCount());

		activity.onBtnPic(null);
		((GridView)activity.findViewById(R.id.gvWeiXinMPPic)).performItemClick(null,0,0);
		// The gallery picker is answered with GalleryPicture()'s image, which starts the picture
		// send.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,Activity.RESULT_OK,new Intent().setData(GalleryPicture()));
		// B reads messages in arrival order, so the "thanks" it was sent earlier must be read
		// before the picture.
		assertEquals("thanks",((Map<?,?>)clsB.Next(CMsgItem.COMM_CMDID_WEIXINMP_MSG).get("body")).get("sContent"));
		mapBody=(Map<?,?>)clsB.Next(CMsgItem.COMM_CMDID_WEIXINMP_MSG).get("body");
		assertEquals(CMsgItem.MSG_TYPE_PICTURE,mapBody.get("iMsgType"));
		byte[] byPic=(byte[])mapBody.get("btFileData");
		Bitmap bmp=BitmapFactory.decodeByteArray(byPic,0,byPic.length);
		// The picture arrives as bytes that decode back to the 40 by 30 image.
		assertTrue(bmp.getWidth()==40 && bmp.getHeight()==30);
	}

	/** 删除 on a message that came in live removes exactly its row; 删除全部, confirmed on this screen, leaves none of the account's. */
	@Test
	public void DeleteALiveMessageThenAll() throws Exception {
		CLive clsLive=m_clsServer.m_clsLive;
		int iA=NewUser("13700000041");
		// the server numbers the messages of all accounts, so its IDs and the phone's differ
		clsLive.WeiXinUserMsg(clsLive.AddWeiXinMP("gh_other","Other"),"wxuser3","hello","2026-01-01 08:00:00");
		// Only A reads this account, and the other account's earlier message leaves the server's
		// ids ahead of the phone's.
		int iMP=clsLive.AddWeiXinMP("gh_shop","Shop",iA);
		Login("13700000041","pw");
		clsLive.WeiXinUserMsg(iMP,"wxuser1","is it open?","2026-01-01 09:00:00");
		CNETHelper.WeiXinMP_GetListCmd(iA);
		WaitFor(()->CDBHelper.WeiXinMP_query(iMP)!=null && CDBHelper.WeiXinMPMsg_query(iMP).length==1);
		CActivityWeiXinMP activity=Robolectric.buildActivity(CActivityWeiXinMP.class,
				new Intent(m_app,CActivityWeiXinMP.class).putExtra("weixinmp_id",iMP)).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvWeiXinMPContentList);
		clsLive.WeiXinUserMsg(iMP,"wxuser2","thanks","2026-01-01 09:05:00");
		// The second message arrives while the screen is open and shows as row 1.
		WaitFor(()->lv.getAdapter().getCount()==2 && RecvText(lv,1).equals("thanks"));

		// Deleting row 1 must leave exactly the first message, so the row removed is the one
		// pressed, even though local and server ids differ.
		LongPressMenuPick(lv,1,0);
		CWeiXinMPMsgItem[] clsLeft=CDBHelper.WeiXinMPMsg_query(iMP);
		assertEquals(1,clsLeft.length);
		assertEquals("is it open?",clsLeft[0].sContent);

		// The second menu item only asks for confirmation. The list and store empty only after
		// PopupOK, and the store query then returns null.
		LongPressMenuPick(lv,0,1);
		AssertPopupOn(activity);
		PopupOK(null);
		assertEquals(0,lv.getAdapter().getCount());
		assertNull(CDBHelper.WeiXinMPMsg_query(iMP));
	}
}
