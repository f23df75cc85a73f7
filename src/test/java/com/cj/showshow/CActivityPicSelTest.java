/*
 * Checks the picture picker's camera path. camera(null) starts an image-capture intent, the test
 * writes the shot itself to temp_photo.jpg in the file store, then feeds back RESULT_OK. A
 * ten-byte file that is not an image leaves the picker open. A real JPEG makes it finish with
 * result code 0 and a FileNameArray entry. Both times the temp file is removed.
 */
package com.cj.showshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.cj.showshowcommon.CBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CActivityPicSelTest extends CServerTestBase {
	/** A photo taken with the camera comes back as a compressed copy; an empty capture keeps the picker open. */
	@Test
	public void CameraShotIsReturnedAsACompressedCopy() throws Exception {
		// Permissions are granted before the screen is built, so the camera call can start the
		// capture intent.
		shadowOf(m_app).grantPermissions(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CActivityPicSel activity=Robolectric.buildActivity(CActivityPicSel.class).setup().get();
		File fileTemp=new File(CBase.GetFileStorePath()+"temp_photo.jpg");

		activity.camera(null);
		ShadowActivity.IntentForResult intentCamera=shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,intentCamera.intent.getAction());
		try (FileOutputStream fos=new FileOutputStream(fileTemp)) {
			// Ten zero bytes cannot decode as a picture, so this capture must be rejected.
			fos.write(new byte[10]);
		}
		shadowOf(activity).receiveResult(intentCamera.intent,Activity.RESULT_OK,null);
		assertFalse(activity.isFinishing() || fileTemp.exists());

		activity.camera(null);
		intentCamera=shadowOf(activity).getNextStartedActivityForResult();
		try (FileOutputStream fos=new FileOutputStream(fileTemp)) {
			// A 320×240 JPEG at quality 90 is a shot that decodes.
			Bitmap.createBitmap(320,240,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,90,fos);
		}
		shadowOf(activity).receiveResult(intentCamera.intent,Activity.RESULT_OK,null);
		assertEquals(0,shadowOf(activity).getResultCode());
		String[] sFileNameArray=shadowOf(activity).getResultIntent().getStringArrayExtra("FileNameArray");
		// The returned path is a separate non-empty file, since the temp file is gone by the next
		// check.
		assertTrue(new File(sFileNameArray[0]).length()>0);
		assertFalse(fileTemp.exists());
	}
}
