package com.cj.showshow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes made with zxing.
 */
public class CEncodingUtils {
    /**
     * A black on white QR code of sContent, iWidth x iHeight pixels, with logo (may be null)
     * drawn in the middle at a fifth of the size. The highest error correction keeps it readable
     * under the logo. Returns null when the content cannot be encoded.
     */
    public static Bitmap createQRCode(String sContent, int iWidth, int iHeight, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(sContent, BarcodeFormat.QR_CODE, iWidth, iHeight, hints);
        } catch (WriterException e) {
            return null;
        }

        int[] iPixels = new int[iWidth * iHeight];
        for (int y = 0; y < iHeight; y++) {
            for (int x = 0; x < iWidth; x++) {
                iPixels[y * iWidth + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(iPixels, 0, iWidth, 0, 0, iWidth, iHeight);

        if (logo != null) {
            int iLogoWidth = iWidth / 5;
            int iLogoHeight = iHeight / 5;
            int iLeft = (iWidth - iLogoWidth) / 2;
            int iTop = (iHeight - iLogoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(iLeft, iTop, iLeft + iLogoWidth, iTop + iLogoHeight), null);
        }
        return bitmap;
    }
}
