/*
 * Copies a raw RGBA pixel buffer into a temporary Bitmap and compresses it as PNG into a file,
 * always closing the stream and recycling the bitmap.
 */
package com.cj.showshow.Filter.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Bitmap helpers for the filter and camera code.
 */
public class BitmapUtils {

    /**
     * Writes a width x height RGBA frame as a PNG picture file at sPath (any extension).
     */
    public static void saveBitmap(String sPath, ByteBuffer buffer, int iWidth, int iHeight) {
        Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the buffer's current position, so the rewind makes the
        // copy start at the first byte. The buffer must hold at least width x height x 4 bytes.
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(sPath);
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycled in finally, so the pixel memory is released even when opening or writing
            // the file fails.
            bitmap.recycle();
        }
    }
}
