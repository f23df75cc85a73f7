/*
 * Makes a group from CActivityNewGroup. The logo is handed in as a crop result, the name is typed,
 * and the create button is pressed. Once the screen finishes, the test reads the group the server
 * holds and checks its name, its owner, that the local logo file matches the bytes the server
 * received, and that the owner is a local member.
 */
package com.cj.showshow.FrdMsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.cj.showshow.CServerTestBase;
import com.cj.showshow.R;
import com.cj.showshow.server.CAccounts;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CGroupItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CActivityNewGroupTest extends CServerTestBase {
	/** A new group's logo is uploaded to the file store, then the group is made with it. */
	@Test
	public void NewGroupUploadsItsLogoAndIsStored() throws Exception {
		CClient clsA=new CClient();
		int iA=clsA.Register("13600000001","pwa");
		clsA.Close();
		Login("13600000001","pwa");
		Robolectric.buildActivity(CActivityFrdMsg.class).setup();
		// A's own id shows up in the local friends table once the messages screen has synced. That
		// sync is waited for before the group screen opens.
		WaitFor(()->CDBHelper.Friends_exist(iA));

		CActivityNewGroup activity=Robolectric.buildActivity(CActivityNewGroup.class).setup().get();
		// The logo comes from calling Gallery_Handle directly with a 64 by 64 bitmap under the
		// "data" key, which skips the picker and crop screens.
		activity.Gallery_Handle(CActivityNewGroup.CROP_GROUP_LOGO,new Intent().putExtra("data",Bitmap.createBitmap(64,64,Bitmap.Config.ARGB_8888)));
		((EditText)activity.findViewById(R.id.etNewGroupName)).setText("Hikers");
		activity.onBtnNewGroup(null);
		// The screen finishes only after the logo upload and group creation it starts.
		WaitFor(activity::isFinishing);

		// This takes the first group in the server's map and relies on it being the only one.
		CAccounts.CGroup clsGroup=m_clsServer.m_clsAccounts.m_mapGroup.values().iterator().next();
		CGroupItem clsGroupItem=CDBHelper.Groups_queryByID(clsGroup.iGroupID);
		assertEquals("Hikers",clsGroupItem.sGroupName);
		assertEquals(iA,clsGroup.iOwnID);
		CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(clsGroup.iLogoFileID);
		// The file the phone recorded for the logo and the bytes the server collected for that
		// file id must match exactly.
		assertArrayEquals(Files.readAllBytes(Paths.get(clsFileStoreItem.sFilePath)),m_clsServer.m_clsAccounts.m_mapFile.get(clsGroup.iLogoFileID).bos.toByteArray());
		assertTrue(CDBHelper.GroupMembers_query(clsGroup.iGroupID,iA)!=null);
	}
}
