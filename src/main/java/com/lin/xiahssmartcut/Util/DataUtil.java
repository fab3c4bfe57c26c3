/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters supply a
 * default for an absent key; setters save with apply, which updates the in-memory values at once
 * and writes to disk in the background. The private helpers sp, getBoolean, setBoolean and setInt
 * keep key handling in one place. The key strings are the stored names, so changing one leaves
 * existing values unreachable.
 */
package com.lin.xiahssmartcut.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every stored flag and value of the app, in one SharedPreferences file.
 * First-run defaults: the agreement tip and first-data flags are true; guide shown, VIP, cut
 * notice, ball shown and colour tip are false.
 */
public class DataUtil {
    private static final String FILE = "xiahs_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    private static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    //同意协议的弹窗是否还要弹出
    public static boolean getFirstTip(Context context) {
        // The key "fisrtTip" is spelled the same in getter and setter, and that spelling is the
        // stored name.
        return getBoolean(context, "fisrtTip", true);
    }

    public static void setFirstTip(Context context, boolean value) {
        setBoolean(context, "fisrtTip", value);
    }

    //引导页是否已经展示过
    public static boolean getHasShowGuide(Context context) {
        return getBoolean(context, "hasShowGuide", false);
    }

    public static void setHasShowGuide(Context context, boolean value) {
        setBoolean(context, "hasShowGuide", value);
    }

    public static boolean getVip(Context context) {
        return getBoolean(context, "vip", false);
    }

    //是否第一次进入主页
    public static boolean getFirstData(Context context) {
        // Shares its spelling pattern with "fisrtTip"; both the getter and the setter must keep
        // "fisrtData".
        return getBoolean(context, "fisrtData", true);
    }

    public static void setFirstData(Context context, boolean value) {
        setBoolean(context, "fisrtData", value);
    }

    //截图通知
    public static boolean getCutNotic(Context context) {
        return getBoolean(context, "cutNotic", false);
    }

    public static void setCutNotic(Context context, boolean value) {
        setBoolean(context, "cutNotic", value);
    }

    //悬浮球是否显示
    public static boolean getShowBall(Context context) {
        return getBoolean(context, "showBall", false);
    }

    public static void setShowBall(Context context, boolean value) {
        setBoolean(context, "showBall", value);
    }

    //颜色提示是否已经看过
    public static boolean getColorTip(Context context) {
        return getBoolean(context, "colorTip", false);
    }

    public static void setColorTip(Context context, boolean value) {
        setBoolean(context, "colorTip", value);
    }

    /**
     * 悬浮球的位置（像素）
     *
     * @param xy "X" or "Y"
     */
    public static int getlocation(Context context, String xy) {
        // The key is "location" plus xy, so "X" reads "locationX" with default 0. Any other string
        // defaults to 300; for example a lowercase "x" reads "locationx" and gets 300.
        return sp(context).getInt("location" + xy, "X".equals(xy) ? 0 : 300);
    }

    public static void setlocation(Context context, int value, String xy) {
        setInt(context, "location" + xy, value);
    }

    //悬浮球的大小（像素）
    public static int getSize(Context context) {
        // The default 120 lies inside the 50..300 range that the settings screen offers.
        return sp(context).getInt("ballSize", 120);
    }

    public static void setSize(Context context, int value) {
        setInt(context, "ballSize", value);
    }

    //悬浮球的透明度 0..255
    public static int getAlpha(Context context) {
        // The default 200 lies inside the settings screen's 50..255 alpha range.
        return sp(context).getInt("ballAlpha", 200);
    }

    public static void setAlpha(Context context, int value) {
        setInt(context, "ballAlpha", value);
    }

    //悬浮球的类型 0 Move, 1 Stop, 2 Slid
    public static int getBallType(Context context) {
        // Other values are not checked here; BaseSettingActivity shows any value outside 0..2 as
        // Move.
        return sp(context).getInt("ballType", 0);
    }

    public static void setBallType(Context context, int value) {
        setInt(context, "ballType", value);
    }

    //马赛克颜色，十六进制，不带'#'
    public static String getMaColor(Context context) {
        // Stored without '#', so Color.parseColor would need one prepended before accepting the
        // value.
        return sp(context).getString("maColor", "FF0000");
    }

    public static void setMaColor(Context context, String value) {
        sp(context).edit().putString("maColor", value).apply();
    }
}
