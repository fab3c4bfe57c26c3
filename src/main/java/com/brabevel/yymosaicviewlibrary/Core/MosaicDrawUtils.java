/*
 * Saves and reads the drawing settings in one private SharedPreferences file, and each getter
 * returns a fixed default for a key that was never written. Every accessor opens the file through
 * sp, and the setters save with apply, so a later getter sees the new value at once. Two small
 * helpers stand apart from the settings: a distance between integer points and a time-based layer
 * id.
 */
package com.brabevel.yymosaicviewlibrary.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 画板的设置（颜色、线宽、马赛克格子大小、圆角）与几个小工具
 */
public class MosaicDrawUtils {
    private static final String SP_NAME = "yy_mosaic";
    private static final String KEY_COLOR = "drawColor";
    private static final String KEY_STROKE_WIDTH = "drawStrokeWidth";
    private static final String KEY_MOSIC_LEVEL = "mosicLevel";
    private static final String KEY_ROUND_RADIO = "roundRadio";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 绘制颜色（纯色打码的填充色）
     */
    public static int getDrawColor(Context context) {
        // Black until setDrawColor stores another colour.
        return sp(context).getInt(KEY_COLOR, Color.BLACK);
    }

    public static void setDrawColor(Context context, int color) {
        sp(context).edit().putInt(KEY_COLOR, color).apply();
    }

    /**
     * 线宽
     */
    public static int getDrawStrokeWidth(Context context) {
        return sp(context).getInt(KEY_STROKE_WIDTH, 5);
    }

    public static void setDrawStrokeWidth(Context context, int width) {
        sp(context).edit().putInt(KEY_STROKE_WIDTH, width).apply();
    }

    /**
     * 马赛克格子大小（像素），也是模糊半径
     */
    public static int getMosicLevel(Context context) {
        // Returns 20 until a value is stored under KEY_MOSIC_LEVEL; this class has setters only
        // for colour and stroke width.
        return sp(context).getInt(KEY_MOSIC_LEVEL, 20);
    }

    /**
     * 区域圆角半径（像素）
     */
    public static int getRoundRadio(Context context) {
        return sp(context).getInt(KEY_ROUND_RADIO, 10);
    }

    /**
     * 两点距离
     */
    public static double distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        // The squares are summed in int and only the sum goes to double; for (0,0) and (3,4) this
        // is sqrt(25) = 5.
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 图层ID：当前时间到秒加随机数
     */
    public static String createID() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // Fourteen date digits are followed by a random 0..9999 with no zero padding, so ids vary
        // in length. Ids made in the same second differ only by the random part.
        return df.format(new Date(System.currentTimeMillis())) + new Random().nextInt(10000);
    }
}
