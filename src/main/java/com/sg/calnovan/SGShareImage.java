/*
 * Decodes the file at path into a bitmap and encodes it as JPEG at quality 90, 70, 50 and then 30,
 * keeping the first output that is non-empty and at most maxBytes long. If none fits and scaleDown
 * is set, the bitmap is halved and the four qualities are tried again, so the stored width and
 * height are those of the size that fit. A maxBytes of 0 or less never fits.
 */
package com.sg.calnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * An image file made ready for sharing: encoded as JPEG within a byte limit, lowering the quality
 * and, when allowed, halving the size until it fits. Not qualified when the file cannot be decoded
 * or does not fit.
 */
public class SGShareImage {
    private byte[] data;
    private int width;
    private int height;

    public static SGShareImage createShareImage(Context context, String path, boolean scaleDown, long maxBytes) {
        SGShareImage image = new SGShareImage();
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        while (bitmap != null) {
            for (int quality = 90; quality >= 30; quality -= 20) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() > 0 && out.size() <= maxBytes) {
                    image.data = out.toByteArray();
                    image.width = bitmap.getWidth();
                    image.height = bitmap.getHeight();
                    return image;
                }
            }
            // Halving stops once a side is under 2: 1000x600 goes to 500x300, then 250x150, while
            // 3x3 becomes 1x1 and then stops.
            if (!scaleDown || bitmap.getWidth() < 2 || bitmap.getHeight() < 2) {
                break;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
        }
        return image;
    }

    public boolean qualified() {
        return data != null;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
