/*
 * transform draws a shrunken copy of the source into a bitmap taken from the pool, copies its
 * pixels out and calls blurRows twice. The first pass blurs rows into a transposed array. The
 * second blurs that array's rows, which are the original columns, and transposes them back, so the
 * pixels return to their first layout. equals, hashCode and updateDiskCacheKey depend only on
 * radius and sampling, so Glide matches cached results by those two settings.
 */
package com.drabetro.cloud.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image: it is scaled down by sampling, then box-blurred with
 * the given radius across and down.
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Half-width of the window, measured in pixels of the shrunken bitmap, so on the source the
     * blur reaches about radius × sampling pixels.
     */
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A 400×300 source with sampling 4 becomes 100×75; max keeps at least one pixel for tiny
        // images.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scaled canvas draws the whole source into the smaller bitmap, and the filter flag
        // smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, transposed, width, height);
        // Width and height are swapped because the first pass left the data transposed.
        blurRows(transposed, pixels, height, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with radius neighbours on either side of its row (edges repeat) and
     * writes the result transposed, so a second call with width and height swapped blurs the
     * columns.
     */
    private void blurRows(int[] src, int[] dst, int width, int height) {
        // Each output channel is the integer average of the 2·radius+1 pixels in the window.
        int div = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Clamping the index repeats the row's first pixel for positions before the start.
                int p = src[row + Math.min(width - 1, Math.max(0, i))];
                // >>> keeps alpha non-negative, where >> would sign-extend any alpha above 127.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) is stored at (y, x) of dst. The window then slides: the pixel
                // radius+1 ahead enters and the one radius behind leaves, both clamped to the row.
                // With radius 1 (div 3), x=0 averages src[0], src[0] and src[1], and x=1 swaps one
                // src[0] for src[2].
                dst[x * height + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int in = src[row + Math.min(width - 1, x + radius + 1)];
                int out = src[row + Math.max(0, x - radius)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same radius and sampling count as equal, whatever context they
        // were built with.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return BlurTransformation.class.getName().hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Glide's disk cache keys results by this class name followed by radius and sampling.
        messageDigest.update((BlurTransformation.class.getName() + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
