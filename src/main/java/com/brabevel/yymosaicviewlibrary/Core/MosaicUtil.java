/*
 * Builds pixelated and blurred copies of a bitmap. Each method reads all pixels into an int array,
 * averages the alpha, red, green and blue channels separately in long sums, and writes the result
 * into a fresh ARGB_8888 bitmap through toBitmap. getMosaic averages fixed square cells. getBlur
 * runs boxBlur twice, once along rows into a temporary array and once along columns back into the
 * pixel array, so together the two passes give a square box average. clamp repeats the edge pixel
 * wherever the window reaches past either end of a line.
 */
package com.brabevel.yymosaicviewlibrary.Core;

import android.graphics.Bitmap;

/**
 * 马赛克与模糊：都返回同尺寸的新图，原图不变
 */
public class MosaicUtil {

    /**
     * 马赛克：按 level×level 像素的格子（自左上角起）取格子内的平均色填满格子
     */
    public static Bitmap getMosaic(Bitmap bitmap, int level) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A level of 0 or below becomes 1 so the loops still advance; with 1-pixel cells each
        // pixel averages only itself and the copy equals the source.
        int cell = Math.max(1, level);
        for (int top = 0; top < height; top += cell) {
            int bottom = Math.min(top + cell, height);
            for (int left = 0; left < width; left += cell) {
                // Cells on the right and bottom edges are clipped: a 25-pixel-wide image with
                // level 10 gets columns of 10, 10 and 5 pixels.
                int right = Math.min(left + cell, width);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                // n counts the clipped cell's pixels and is at least 1, because each range holds
                // at least one row and one column.
                int n = (bottom - top) * (right - left);
                // Each channel average is truncated by integer division, so a cell of 0 and 255
                // reds averages to 127.
                int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = avg;
                    }
                }
            }
        }
        return toBitmap(pixels, width, height);
    }

    /**
     * 模糊：半径为 level 的方框模糊，先横向后纵向，边缘取最近的像素
     */
    public static Bitmap getBlur(Bitmap bitmap, int level) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A negative level gives radius 0 and a window of 1 pixel, so both passes copy pixels
        // unchanged.
        int radius = Math.max(0, level);
        int[] temp = new int[width * height];
        // The first pass treats rows as lines: width pixels each, neighbours 1 apart, line starts
        // width apart. The second pass swaps the roles for columns and reads temp back into
        // pixels.
        boxBlur(pixels, temp, width, height, 1, width, radius);
        boxBlur(temp, pixels, height, width, width, 1, radius);
        return toBitmap(pixels, width, height);
    }

    /**
     * 一个方向的方框模糊：每条线有 length 个像素，相邻像素相距 step，相邻两条线的起点相距 lineStep
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        // The window includes the centre pixel: radius 2 covers 5 pixels.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            // Primes the sum for the window centred on index 0. Indexes below 0 clamp to the first
            // pixel, so with radius 2 the first pixel is counted three times.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                // After writing position i, the window slides by dropping index i-radius and
                // adding index i+radius+1. With radius 1 at i=0 it drops clamp(-1)=0 and adds
                // index 2, leaving the window 0..2 that is centred on 1.
                int cOut = in[start + clamp(i - radius, length) * step];
                int cIn = in[start + clamp(i + radius + 1, length) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
                g += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
                b += (cIn & 0xFF) - (cOut & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Maps any index into 0..length-1; with length 5, -3 gives 0 and 7 gives 4.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
