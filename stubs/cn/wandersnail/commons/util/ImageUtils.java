/** Stand-in for wandersnail commons-android's ImageUtils (not served by any registry): scaled decoding and saving of bitmaps. */
package cn.wandersnail.commons.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // halve while both sides stay at least the requested size
        while ((reqWidth <= 0 || options.outWidth / (sampleSize * 2) >= reqWidth)
                && (reqHeight <= 0 || options.outHeight / (sampleSize * 2) >= reqHeight)
                && (reqWidth > 0 || reqHeight > 0)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void toFile(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
