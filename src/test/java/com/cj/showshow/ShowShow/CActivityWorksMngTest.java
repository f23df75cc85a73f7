/*
 * Tests the works-management screen. It covers publishing a new recording passed in through extras
 * (cover file, video file and duration), renaming it, replacing its cover by a gallery pick and
 * crop, taking it down, and syncing works from the server. The test reads the server's m_mapWork
 * and m_mapFile maps directly to check what was stored. NewRecording writes small cover and video
 * files whose bytes the asserts look for. MenuItem long-presses the first row and picks a popup
 * menu entry by index.
 */
package com.cj.showshow.ShowShow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CContests;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CActivityWorksMngTest extends CPopupTestBase {
	/** A new recording goes up with its cover and video and a title; its title and cover are then changed, and it is taken down. */
	@Test
	public void ARecordingIsUploadedRetitledAndTakenDown() throws Exception {
		int iA=LoginNew("13300000001");
		CActivityWorksMng activity=NewRecording().get();

		activity.onBtnContestPartInSend(null);
		PopupOK("my song");
		// The local row's contest ID stays -1 until the server registers the work, so a positive
		// value means registration finished.
		WaitFor(()->CDBHelper.ContestWorksMng_query()[0].iContestID>0);
		CContestWorks clsRow=CDBHelper.ContestWorksMng_query()[0];
		CContests.CWork clsWork=m_clsServer.m_clsContests.m_mapWork.get(clsRow.iContestID);
		assertEquals(iA,clsWork.iUserID);
		assertEquals("my song",clsWork.sWorksDsp);
		// 12 is the "Duriation" extra that NewRecording passes.
		assertEquals(12,clsWork.iDuriation);
		// The cover and video on the server must hold exactly the bytes NewRecording wrote.
		assertArrayEquals(new byte[]{1,2,3,4},m_clsServer.m_clsAccounts.m_mapFile.get(clsWork.iCoverFileID).bos.toByteArray());
		assertArrayEquals(new byte[]{5,6,7,8,9},m_clsServer.m_clsAccounts.m_mapFile.get(clsWork.iVideoFileID).bos.toByteArray());

		MenuItem(activity,0);
		PopupOK("new title");
		WaitFor(()->"new title".equals(clsWork.sWorksDsp));
		MenuItem(activity,1);
		activity.onActivityResult(CActivityWorksMng.GALLERY_PICK,Activity.RESULT_OK,new Intent().setData(Uri.parse("content://media/1")));
		// After the gallery result, the screen starts a crop whose output URI is taken from
		// EXTRA_OUTPUT. The test writes the crop output itself.
		Uri uriCrop=shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(Paths.get(uriCrop.getPath()),new byte[]{9,9,9});
		activity.onActivityResult(CActivityWorksMng.PICTURE_CROP,Activity.RESULT_OK,new Intent());
		// The work's cover file on the server must come to hold the cropped bytes 9,9,9.
		WaitFor(()->Arrays.equals(new byte[]{9,9,9},m_clsServer.m_clsAccounts.m_mapFile.get(clsWork.iCoverFileID).bos.toByteArray()));
		MenuItem(activity,3);
		PopupOK(null);
		// The take-down is confirmed through the same popup with no text and reported by a toast.
		WaitFor(()->ShadowToast.showedToast("提示：下架成功"));
		assertFalse(m_clsServer.m_clsContests.m_mapWork.containsKey(clsRow.iContestID));
	}

	/** Leaving the screen while the cover goes up sends no video and registers nothing, so the row may still be uploaded. */
	@Test
	public void LeavingDuringTheUploadRegistersNothing() throws Exception {
		LoginNew("13300000001");
		ActivityController<CActivityWorksMng> controller=NewRecording();

		controller.get().onBtnContestPartInSend(null);
		PopupOK("my song");
		// The screen is destroyed right after the title is confirmed, while the cover upload is
		// under way.
		controller.pause().stop().destroy();
		WaitFor(()->m_clsServer.m_clsAccounts.m_mapFile.values().stream().anyMatch(f->f.bos.size()==4));
		// About one second of sleeping and idling gives any follow-up step time to run before the
		// checks.
		for (int i=0;i<50;i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
		// Only the 4-byte cover reached the server: no video was uploaded and no work was
		// registered.
		assertEquals(1,m_clsServer.m_clsAccounts.m_mapFile.size());
		assertTrue(m_clsServer.m_clsContests.m_mapWork.isEmpty());
		assertEquals(-1,CDBHelper.ContestWorksMng_query()[0].iContestID);
	}

	/** Works of mine that the server has and this phone lacks are fetched into the list. */
	@Test
	public void MyWorksAreSyncedFromTheServer() throws Exception {
		int iA=LoginNew("13300000001");
		CClient clsA=new CClient();
		clsA.Send("NetUserLoginCmd","13300000001","pw","",95);
		clsA.Next(CMsgItem.COMM_CMDID_LOGIN);
		// Sets the user ID on this connection before it registers the work for iA.
		clsA.m_iUserID=iA;
		// The work is registered straight to the server, so the phone has no local record of it
		// yet.
		clsA.Send("NetContestUserCmd",iA,"2026-01-01 10:00:00","from the pad",1,0,0,8,30);
		int iWork=(Integer)clsA.Next(CMsgItem.COMM_CMDID_CONTEST_USER).get("ret");

		CActivityWorksMng activity=Robolectric.buildActivity(CActivityWorksMng.class).setup().get();
		LinearLayout ll=(LinearLayout)activity.findViewById(R.id.llWorksMngWorksList);
		// The list gains exactly one row, fetched from the server, and the local table stores its
		// ID and title.
		WaitFor(()->ll.getChildCount()==1);
		CContestWorks clsRow=CDBHelper.ContestWorksMng_query()[0];
		assertEquals(iWork,clsRow.iContestID);
		assertEquals("from the pad",clsRow.sWorksDsp);
	}

	/** A new recording, tapped and uploaded beside a listed work, leaves that work's own listing to take down. */
	@Test
	public void TakingDownTheOtherWorkKeepsTheNewUpload() throws Exception {
		int iA=LoginNew("13300000001");
		CClient clsA=new CClient();
		clsA.Send("NetUserLoginCmd","13300000001","pw","",95);
		clsA.Next(CMsgItem.COMM_CMDID_LOGIN);
		clsA.Send("NetContestUserCmd",iA,"2026-01-01 10:00:00","from the pad",1,0,0,8,30);
		int iWork=(Integer)clsA.Next(CMsgItem.COMM_CMDID_CONTEST_USER).get("ret");
		ActivityController<CActivityWorksMng> controller=Robolectric.buildActivity(CActivityWorksMng.class).setup();
		WaitFor(()->((LinearLayout)controller.get().findViewById(R.id.llWorksMngWorksList)).getChildCount()==1);
		controller.pause().stop().destroy();
		// The synced work is now local, so the new-recording screen lists it alongside the new
		// recording.
		CActivityWorksMng activity=NewRecording().get();

		// Taps the row at position 1 before uploading the new recording under the title "second".
		Item(activity,1).performClick();
		activity.onBtnContestPartInSend(null);
		PopupOK("second");
		WaitFor(()->m_clsServer.m_clsContests.m_mapWork.size()==2);
		MenuItem(activity,3);
		PopupOK(null);
		// Taking down the first row must remove the synced work iWork, leaving the new upload
		// "second" on the server.
		WaitFor(()->!m_clsServer.m_clsContests.m_mapWork.containsKey(iWork));
		assertEquals("second",m_clsServer.m_clsContests.m_mapWork.values().iterator().next().sWorksDsp);
	}

	/** A picture picked as a new recording's cover goes through the duration stamp and up with the work as a JPEG of the frame. */
	@Test
	public void APictureCoverOfANewRecordingIsStampedAndUploaded() throws Exception {
		LoginNew("13300000001");
		CActivityWorksMng activity=NewRecording().get();

		MenuItem(activity,1);
		activity.onActivityResult(CActivityWorksMng.GALLERY_PICK,Activity.RESULT_OK,new Intent().setData(Uri.parse("content://media/1")));
		Uri uriCrop=shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A plain 360x640 JPEG stands as the cropped picture; its bytes are kept to compare with
		// the upload.
		ImageIO.write(new BufferedImage(360,640,BufferedImage.TYPE_INT_RGB),"jpg",new File(uriCrop.getPath()));
		byte[] btPicked=Files.readAllBytes(Paths.get(uriCrop.getPath()));
		activity.onActivityResult(CActivityWorksMng.PICTURE_CROP,Activity.RESULT_OK,new Intent());
		// On the new recording, menu entry 3 leads to the title popup and the upload.
		MenuItem(activity,3);
		PopupOK("my song");
		WaitFor(()->CDBHelper.ContestWorksMng_query()[0].iContestID>0);

		CContests.CWork clsWork=m_clsServer.m_clsContests.m_mapWork.get(CDBHelper.ContestWorksMng_query()[0].iContestID);
		byte[] btCover=m_clsServer.m_clsAccounts.m_mapFile.get(clsWork.iCoverFileID).bos.toByteArray();
		// The upload equals the crop file as rewritten after the crop result and differs from the
		// picked bytes. This shows the file was reworked before upload while its height stayed
		// 640.
		assertArrayEquals(Files.readAllBytes(Paths.get(uriCrop.getPath())),btCover);
		assertFalse(Arrays.equals(btPicked,btCover));
		assertEquals(640,ImageIO.read(new ByteArrayInputStream(btCover)).getHeight());
	}

	/** Opens the screen on a new 12 s recording whose cover holds 1,2,3,4 and whose video 5,6,7,8,9. */
	private static ActivityController<CActivityWorksMng> NewRecording() throws Exception {
		// Both files go into the app's work directory, which is also where the screen reads them.
		String sCover=CBase.GetWorkPath()+"rec.jpg", sVideo=CBase.GetWorkPath()+"rec.mp4";
		Files.write(Paths.get(sCover),new byte[]{1,2,3,4});
		Files.write(Paths.get(sVideo),new byte[]{5,6,7,8,9});
		return Robolectric.buildActivity(CActivityWorksMng.class,new Intent().putExtra("bNewRecord",true)
				.putExtra("CoverFile",sCover).putExtra("VideoFile",sVideo).putExtra("Duriation",12)).setup();
	}

	/** Long-presses the first work and picks the menu entry at iIndex. */
	private void MenuItem(CActivityWorksMng activity,int iIndex) throws Exception {
		Item(activity,0).performLongClick();
		PopupMenuPick(iIndex);
	}

	private static View Item(CActivityWorksMng activity,int iPosition) {
		// Returns the cover image view inside the list child at iPosition, the view that takes
		// clicks and long presses.
		return ((ViewGroup)((LinearLayout)activity.findViewById(R.id.llWorksMngWorksList)).getChildAt(iPosition)).findViewById(R.id.ivContestPartinItemCover);
	}
}
