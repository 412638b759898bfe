package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

/** Decoding, saving and the geometric edits of photos. */
public class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the image with its longer side at most maxSize: subsampled while it stays at least
     * twice the bound, then scaled down to it. Null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        return scaleToSize(bitmap, maxSize);
    }

    /** Writes the bitmap as a JPEG; false when the file can't be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Rotates clockwise by degrees (negative turns left). */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        return transform(bitmap, matrix);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0F, -1.0F);
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales up or down to the largest size that fits maxHeight x maxWidth with the same aspect,
     * so one side meets its bound.
     */
    public static Bitmap resize(Bitmap bitmap, int maxHeight, int maxWidth) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight());
        return scaled(bitmap, scale);
    }

    /** Scales so that the longer side becomes size, keeping the aspect. */
    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        return scaled(bitmap, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
    }

    /** A bitmap 1/factor the size on each side; null for a null bitmap. */
    public static Bitmap downsample(Bitmap bitmap, int factor) {
        return bitmap == null ? null : scaled(bitmap, 1.0F / factor);
    }

    /** A mutable copy. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }

    private static Bitmap scaled(Bitmap bitmap, float scale) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
