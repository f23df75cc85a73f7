/*
 * One Robolectric test that follows a friend's text from the chat screen to CActivitySendToWX. B
 * sends A a message through a raw CClient, the chat shows it, and its long-press menu forwards it.
 * The intent the chat starts is then used to build the share screen. With no WeChat app in the
 * Robolectric environment, pressing the session button only shows a toast.
 */
package com.cj.showshow.WX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshow.R;
import com.cj.showshowcommon.CDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CActivitySendToWXTest extends CPopupTestBase {
	/** A friend's text forwarded to WeChat from the chat: without a WeChat app the share screen says so and stays open. */
	@Test
	public void ForwardedTextTellsWeChatIsMissing() throws Exception {
		int iA=LoginNew("13200000021");
		CClient clsB=new CClient();
		int iB=clsB.Register("13200000022","pwb");
		clsB.Send("NetSendMsgCmd",iB,1,"2026-01-01 10:00:00",1,"see you",iA);
		// The chat is opened only after the message is stored locally, so the list has a row to
		// press.
		WaitFor(()->CDBHelper.MsgStore_queryBySenderIDTotal(iB)==1);

		CActivityFriendChat activityChat=Robolectric.buildActivity(CActivityFriendChat.class,new Intent()
				.putExtra("friend_type",1).putExtra("friend_id",iB).putExtra("friend_name","B")).setup().get();
		ListView lv=(ListView)activityChat.findViewById(R.id.lvFriendChatContentList);
		WaitFor(()->lv.getChildCount()==1);
		// Calls the list's long-click listener directly with row 0's view; menu entry 1 is the
		// forward to WeChat.
		lv.getOnItemLongClickListener().onItemLongClick(lv,lv.getChildAt(0),0,0);
		PopupMenuPick(1);
		Intent intent=shadowOf(activityChat).getNextStartedActivity();
		assertEquals(CActivitySendToWX.class.getName(),intent.getComponent().getClassName());
		assertEquals("see you",intent.getStringExtra("Content"));

		CActivitySendToWX activity=Robolectric.buildActivity(CActivitySendToWX.class,intent).setup().get();
		activity.onBtnSession(null);
		assertEquals("微信APP未安装，不能转发到微信！",ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
