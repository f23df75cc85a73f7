/*
 * Runs the whole scan flow: the messages screen's menu starts the scanner for a result, and a
 * synthetic camera frame holding B's ID as a QR code is decoded. The text the scanner returns then
 * makes the messages screen open B's info view.
 */
package com.cj.showshow.BinCode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cj.showshow.CActivityFriendInfoView;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CActivityBinCodeScanTest extends CPopupTestBase {
	/** A friend's code scanned from the messages menu opens that user's info screen. */
	@Test
	public void ScannedUserCodeOpensTheUsersInfo() throws Exception {
		LoginNew("13200000031");
		int iB=NewUser("13200000032");
		CActivityFrdMsg activityFrdMsg=Robolectric.buildActivity(CActivityFrdMsg.class).setup().get();
		activityFrdMsg.OnBtnMenuClick(activityFrdMsg.findViewById(R.id.lvFrdMsgMsgList));
		// The menu entry at index 2 starts the scanner.
		PopupMenuPick(2);
		ShadowActivity.IntentForResult intentScan=shadowOf(activityFrdMsg).getNextStartedActivityForResult();
		assertEquals(CActivityID.ACTIVITY_ID_BINCODE_SCAN,intentScan.requestCode);

		CActivityBinCodeScan activity=Robolectric.buildActivity(CActivityBinCodeScan.class,intentScan.intent).setup().get();
		// A preview frame's luminance plane showing the code: 0 black, 255 white.
		BitMatrix clsMatrix=new QRCodeWriter().encode(String.valueOf(iB),BarcodeFormat.QR_CODE,240,240);
		// Frame sized like a 4:2:0 preview: 240*240*3/2 = 86400 bytes. Only the first 57600
		// luminance bytes are filled; the rest stay 0.
		byte[] btFrame=new byte[240*240*3/2];
		// i%240 is the column and i/240 the row, so the matrix is written row by row.
		for (int i=0;i<240*240;i++) btFrame[i]=(byte)(clsMatrix.get(i%240,i/240)?0:255);
		activity.DecodeFrame(btFrame,240,240);
		// The scanner returns result code 0, and the messages screen is given that same code
		// below, so it acts on 0.
		assertEquals(0,shadowOf(activity).getResultCode());
		Intent intentResult=shadowOf(activity).getResultIntent();
		assertEquals(String.valueOf(iB),intentResult.getStringExtra("result"));

		shadowOf(activityFrdMsg).receiveResult(intentScan.intent,0,intentResult);
		Intent intentInfo=shadowOf(activityFrdMsg).getNextStartedActivity();
		assertEquals(CActivityFriendInfoView.class.getName(),intentInfo.getComponent().getClassName());
		assertEquals(iB,intentInfo.getIntExtra("friend_id",0));
	}
}
