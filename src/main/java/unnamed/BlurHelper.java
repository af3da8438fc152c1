package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap into a new one of the requested size: the source is scaled to width x height
 * and three box-blur passes of the radius (close to a Gaussian) run each way. The source is left
 * as it is.
 */
public class BlurHelper {

    public static Bitmap blur(Context context, Bitmap source, BlurParams params) {
        int w = Math.max(1, params.width), h = Math.max(1, params.height);
        Bitmap out = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(0, Math.min(params.radius, Math.max(w, h)));
        if (r == 0) return out;
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, r / 3 + 1, true);
            boxBlur(temp, pixels, w, h, r / 3 + 1, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One running-sum box blur along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int step = horizontal ? 1 : w, span = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.max(0, Math.min(len - 1, i)) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = (int) (a / span) << 24 | (int) (red / span) << 16 | (int) (g / span) << 8 | (int) (b / span);
                int add = in[start + Math.min(len - 1, i + r + 1) * step];
                int sub = in[start + Math.max(0, i - r) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
