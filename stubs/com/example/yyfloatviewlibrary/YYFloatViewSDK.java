// Stand-in for the maker's float view library: builds, shows and removes floating views kept by tag.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class YYFloatViewSDK {

    private static final YYFloatViewSDK sInstance = new YYFloatViewSDK();
    private final Map<String, YYFloatView> mViews = new HashMap<String, YYFloatView>();

    public static YYFloatViewSDK getInstance() {
        return sInstance;
    }

    public Builder getBulider(Context context) {
        return new Builder(context);
    }

    /** Adds the view kept under the tag to the window; a positive duration (ms) removes it later. */
    public void show(final String tag) {
        final YYFloatView view = mViews.get(tag);
        if (view == null || view.mAdded)
            return;
        view.mWindowManager.addView(view, view.mParams);
        view.mAdded = true;
        if (view.mShowDuration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mViews.get(tag) == view)
                        destroy(tag);
                }
            }, view.mShowDuration);
        }
    }

    /** Removes the view kept under the tag from the window and forgets it. */
    public void destroy(String tag) {
        YYFloatView view = mViews.remove(tag);
        if (view != null && view.mAdded) {
            view.mAdded = false;
            view.mWindowManager.removeView(view);
        }
    }

    public class Builder {
        private final Context mContext;
        private String mTag;
        private int mStartX, mStartY;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private YYFloatView.FloatType mFloatType = YYFloatView.FloatType.Move;
        private View mView;
        private int mShowDuration = -1;
        private YYFloatView.OnMoveListener mMoveListener;
        private YYFloatView.OnViewClickListener mClickListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setTag(String tag) { mTag = tag; return this; }

        public Builder setStartX(int x) { mStartX = x; return this; }

        public Builder setStartY(int y) { mStartY = y; return this; }

        public Builder setWidth(int width) { mWidth = width; return this; }

        public Builder setHeight(int height) { mHeight = height; return this; }

        public Builder setFloatType(YYFloatView.FloatType type) { mFloatType = type; return this; }

        public Builder setView(View view) { mView = view; return this; }

        /** -1 keeps the view until destroy(tag). */
        public Builder setShowDuration(int ms) { mShowDuration = ms; return this; }

        public Builder setOnMoveListener(YYFloatView.OnMoveListener l) { mMoveListener = l; return this; }

        public Builder setOnViewClickListener(YYFloatView.OnViewClickListener l) { mClickListener = l; return this; }

        /** Creates the floating view and keeps it under its tag (replacing an older one); show(tag) puts it on screen. */
        public YYFloatView build() {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(mWidth, mHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = mStartX;
            params.y = mStartY;
            YYFloatView view = new YYFloatView(mContext, mTag, mView, mFloatType, params, mMoveListener, mClickListener);
            destroy(mTag);
            view.mShowDuration = mShowDuration;
            mViews.put(mTag, view);
            return view;
        }
    }
}
