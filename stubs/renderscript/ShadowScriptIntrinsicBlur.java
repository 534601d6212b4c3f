package renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's RenderScript runtime, which the host here lacks: a Robolectric shadow
 * of ScriptIntrinsicBlur that computes a Gaussian blur of the input allocation's bitmap into the
 * output allocation's bitmap, with the radius set. Allocations made from bitmaps keep them in
 * mBitmap, and copyTo leaves the output bitmap as forEach wrote it.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5f;
    private Bitmap input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation in) {
        input = ReflectionHelpers.getField(in, "mBitmap");
    }

    @Implementation
    protected void forEach(Allocation out) {
        Bitmap output = ReflectionHelpers.getField(out, "mBitmap");
        int w = input.getWidth(), h = input.getHeight();
        int[] pixels = new int[w * h];
        input.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] kernel = kernel();
        pixels = pass(pass(pixels, w, h, kernel, true), w, h, kernel, false);
        output.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Normalised Gaussian weights from -radius to +radius. */
    private float[] kernel() {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f, sum = 0;
        float[] kernel = new float[2 * r + 1];
        for (int k = -r; k <= r; k++) {
            kernel[k + r] = (float) Math.exp(-k * k / (2 * sigma * sigma));
            sum += kernel[k + r];
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        return kernel;
    }

    /** One direction of the separable blur; pixels past an edge repeat the edge. */
    private static int[] pass(int[] src, int w, int h, float[] kernel, boolean horizontal) {
        int r = kernel.length / 2;
        int[] dst = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float[] argb = new float[4];
                for (int k = -r; k <= r; k++) {
                    int p = horizontal ? src[y * w + Math.min(w - 1, Math.max(0, x + k))]
                            : src[Math.min(h - 1, Math.max(0, y + k)) * w + x];
                    for (int c = 0; c < 4; c++) {
                        argb[c] += kernel[k + r] * (p >>> (24 - 8 * c) & 0xff);
                    }
                }
                for (int c = 0; c < 4; c++) {
                    dst[y * w + x] |= Math.round(argb[c]) << (24 - 8 * c);
                }
            }
        }
        return dst;
    }
}
