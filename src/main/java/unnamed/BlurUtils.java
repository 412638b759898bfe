package unnamed;

import android.graphics.Bitmap;

/** A blur of the bitmap's pixels: two passes of a box blur each way, close to a Gaussian. */
public class BlurUtils {

    /**
     * Blurs with the given radius in pixels and keeps the size. With canReuseInBitmap a mutable
     * input is written in place; otherwise a copy is blurred. Radius below 1 returns the bitmap
     * unchanged.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap out = canReuseInBitmap && bitmap.isMutable()
                ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with radius neighbours on each side along lines of length len, edges
     * repeated. Pixel k of line j sits at j * lineStep + k * step.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int radius,
                                int step, int lineStep) {
        int div = 2 * radius + 1;
        for (int j = 0; j < lines; j++) {
            int base = j * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[base + clamp(k, len) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int k = 0; k < len; k++) {
                dst[base + k * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int in = src[base + clamp(k + radius + 1, len) * step];
                int gone = src[base + clamp(k - radius, len) * step];
                a += (in >>> 24) - (gone >>> 24);
                r += ((in >> 16) & 0xFF) - ((gone >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((gone >> 8) & 0xFF);
                b += (in & 0xFF) - (gone & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
