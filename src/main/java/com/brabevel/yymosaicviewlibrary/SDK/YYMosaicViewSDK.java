/*
 * Hands a bitmap and a callback to YYMosaicViewActivity through package-private static fields,
 * then starts that activity with a plain Intent. The fields hold one request at a time, so a
 * second call before the first result replaces both the image and the listener.
 */
package com.brabevel.yymosaicviewlibrary.SDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 打开马赛克编辑页。图片和回调放在这里（Bitmap 太大，不能放进 Intent），由编辑页取用。
 */
public class YYMosaicViewSDK {
    private static final YYMosaicViewSDK ourInstance = new YYMosaicViewSDK();

    static Bitmap mBitmap;
    static OnMarkListener mOnMarkListener;

    public static YYMosaicViewSDK getInstance() {
        return ourInstance;
    }

    private YYMosaicViewSDK() {
    }

    /**
     * 以 bitmap 为底图打开编辑页；保存时回调 result(true, 编辑后的图)，返回时回调 result(false, null)
     */
    public void startMarkByBitmap(Activity activity, Bitmap bitmap, OnMarkListener onMarkListener) {
        // The fields are set before startActivity, so they are in place when the activity reads
        // them in onCreate.
        mBitmap = bitmap;
        mOnMarkListener = onMarkListener;
        activity.startActivity(new Intent(activity, YYMosaicViewActivity.class));
    }

    public interface OnMarkListener {
        void result(boolean ishas, Bitmap bitmap);
    }
}
