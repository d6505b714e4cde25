package app.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Decoding, scaling and saving of bitmaps; files ending in .png are written as PNG, others as JPEG. */
public class BitmapUtil {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBy(Bitmap src, float sx, float sy) {
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public static Bitmap scaleTo(Bitmap src, double width, double height) {
        return Bitmap.createScaledBitmap(src, (int) width, (int) height, true);
    }

    public static void save(String path, Bitmap bitmap) {
        saveBitmap(path, bitmap);
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(path)) {
            Bitmap.CompressFormat f = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(f, 95, out);
        } catch (Exception e) {
            return false;
        }
    }
}
