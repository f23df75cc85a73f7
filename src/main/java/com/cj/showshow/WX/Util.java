/*
 * Holds one static helper that compresses a Bitmap into an in-memory PNG and returns the bytes.
 */
package com.cj.showshow.WX;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the WeChat share requests.
 */
public class Util {
    /**
     * Returns the bitmap as PNG bytes (the thumbData of a WXMediaMessage). With bNeedRecycle the
     * bitmap is recycled afterwards, so the caller must not use it again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean bNeedRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole bitmap is encoded, so callers shrink it first, as CActivitySendToWX does with
        // a 100x100 copy.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (bNeedRecycle) {
            // Recycling comes after compress because encoding needs the pixels; by then the stream
            // already holds the bytes.
            bmp.recycle();
        }
        return baos.toByteArray();
    }
}
