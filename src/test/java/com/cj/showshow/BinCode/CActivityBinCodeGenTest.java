/*
 * Opens the code screen with a "Content" extra, then reads back the bitmap it shows. The test
 * checks two things: the logo is drawn over the code's centre, and ZXing's reader still decodes
 * the bitmap to the same text.
 */
package com.cj.showshow.BinCode;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cj.showshow.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmaps hold real drawn pixels, which both the pixel check and the
 * decode rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CActivityBinCodeGenTest {
    @Test
    public void ShownCodeWithLogoDecodesToTheContent() throws Exception {
        // ASCII mixed with Chinese checks that non-ASCII text survives the encode and the decode.
        String sContent = "showshow:user:10086 秀秀";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CActivityBinCodeGen.class);
        it.putExtra("Content", sContent);
        CActivityBinCodeGen activity = Robolectric.buildActivity(CActivityBinCodeGen.class, it).setup().get();

        ImageView iv = (ImageView) activity.findViewById(R.id.ivBinCodeGenBmp);
        Bitmap bmp = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int iWidth = bmp.getWidth();
        int iHeight = bmp.getHeight();
        int[] iPixels = new int[iWidth * iHeight];
        bmp.getPixels(iPixels, 0, iWidth, 0, 0, iWidth, iHeight);
        // the logo covers the middle: only the error correction lets it decode
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
        // Compares a single pixel at each image's centre.
        assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2), bmp.getPixel(iWidth / 2, iHeight / 2));

        // Luminance is taken from the ARGB pixels, binarized, and decoded as a QR code.
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(iWidth, iHeight, iPixels)));
        assertEquals(sContent, new QRCodeReader().decode(bb).getText());
    }
}
