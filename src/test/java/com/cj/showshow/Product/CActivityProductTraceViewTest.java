/*
 * Tests the screen that lists a trade's trace entries, fetched from the server for the trade
 * number given in the "OutTradeNo" extra. A second connection registers as a seller and posts
 * entries with NetProductTraceCmd, and the test reads each reply before opening the screen. The
 * voice test counts playback attempts through ShadowMediaPlayer's media info provider. It also
 * checks that a download still running when the screen is destroyed leaves no new dialog behind.
 */
package com.cj.showshow.Product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CActivityProductTraceViewTest extends CShopTestBase {
	/** The trace the seller wrote for a trade is listed from the server. */
	@Test
	public void ListsTheTradesTraceFromTheServer() throws Exception {
		LoginNew("13300000090");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000091","pw");
		// Entries are posted for two trades, so the screen must show only the one whose number it
		// was given.
		clsSeller.Send("NetProductTraceCmd","202601021000000001-1",1,"packed",0);
		clsSeller.Send("NetProductTraceCmd","202601021000000002-1",1,"other trade",0);
		// Reading both replies before opening the screen means both entries have been answered
		// before the list is requested.
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_TRACE);
		clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_TRACE);
		CActivityProductTraceView activity=Robolectric.buildActivity(CActivityProductTraceView.class,new Intent().putExtra("OutTradeNo","202601021000000001-1")).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvProductTraceView);

		WaitFor(()->lv.getAdapter().getCount()==1 && "packed".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemProductTraceViewText)).getText()));
	}

	/**
	 * A voice entry in the first row plays once its file has downloaded; a download still running
	 * when the screen closes shows no progress box.
	 */
	@Test
	public void VoiceInTheFirstRowPlaysOnceDownloaded() throws Exception {
		int[] iPlays={0};
		// The provider is called when a player's data source is set. Each call is counted as one
		// playback attempt, and each reports a 3000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource->{ iPlays[0]++; return new ShadowMediaPlayer.MediaInfo(3000,0); });
		LoginNew("13300000092");
		CClient clsSeller=new CClient();
		clsSeller.Register("13300000093","pw");
		// Two 300-byte uploads become two type-3 entries with empty text, each pointing to its own
		// file ID.
		int[] iFileIDs={clsSeller.Upload(new byte[300]),clsSeller.Upload(new byte[300])};
		for (int iFileID:iFileIDs) {
			clsSeller.Send("NetProductTraceCmd","202601021000000003-1",3,"",iFileID);
			clsSeller.Next(CMsgItem.COMM_CMDID_PRODUCT_TRACE);
		}
		ActivityController<CActivityProductTraceView> controller=Robolectric.buildActivity(CActivityProductTraceView.class,new Intent().putExtra("OutTradeNo","202601021000000003-1")).setup();
		ListView lv=(ListView)controller.get().findViewById(R.id.lvProductTraceView);
		// Both rows must show the voice label in place of text before any play button is tapped.
		WaitFor(()->lv.getAdapter().getCount()==2 && "语音".contentEquals(((TextView)Cell(lv,0).findViewById(R.id.tvItemProductTraceViewText)).getText())
				&& "语音".contentEquals(((TextView)Cell(lv,1).findViewById(R.id.tvItemProductTraceViewText)).getText()));
		Cell(lv,0).findViewById(R.id.ivItemProductTraceViewPlay).performClick();
		// The first tap triggers the download, and playback begins once the file is local; the
		// wait ends at the first provider call.
		WaitFor(()->iPlays[0]>0);

		Cell(lv,1).findViewById(R.id.ivItemProductTraceViewPlay).performClick();
		controller.pause().stop().destroy();
		// The dialog count is taken after the destroy, so any dialog shown later would raise it.
		int iShown=ShadowDialog.getShownDialogs().size();
		WaitFor(()->CBase.FileExist(iFileIDs[0]) && CBase.FileExist(iFileIDs[1]));
		// Idling the main looper runs any callbacks posted when the downloads finished, after the
		// screen was destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(iShown,ShadowDialog.getShownDialogs().size());
	}
}
