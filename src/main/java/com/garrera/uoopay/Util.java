/*
 * Turns a Bitmap into compressed bytes: lossless PNG, or JPEG squeezed under a byte limit. Each
 * can recycle the caller's bitmap afterwards.
 */
package com.garrera.uoopay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for WeChat shares.
 */
public class Util {

    /**
     * PNG bytes of the bitmap.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycled only after compress has read the pixels.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * JPEG bytes of at most maxKb KB: the quality drops, then the size halves, until they fit.
     */
    public static byte[] bmpToByteArray2(Bitmap bmp, int maxKb, boolean needRecycle) {
        // For example, maxKb 32 gives a limit of 32768 bytes.
        int maxBytes = maxKb * 1024;
        Bitmap current = bmp;
        byte[] bytes;
        while (true) {
            int quality = 100;
            do {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                current.compress(Bitmap.CompressFormat.JPEG, quality, output);
                bytes = output.toByteArray();
                quality -= 10;
            } while (bytes.length > maxBytes && quality > 0);
            // Shrinking stops once a side is 1 pixel, so the returned bytes can still exceed the
            // limit.
            if (bytes.length <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            // Only intermediate scaled copies are recycled here; the caller's bitmap is left to
            // needRecycle.
            if (current != bmp) {
                current.recycle();
            }
            current = smaller;
        }
        if (current != bmp) {
            current.recycle();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return bytes;
    }
}
