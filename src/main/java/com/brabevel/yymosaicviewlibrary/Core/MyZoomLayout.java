/*
 * Pans and pinch-zooms its first child with two fingers while scan mode is on. Each event first
 * goes to the children through super.dispatchTouchEvent. Only when mEnableScan is set and at least
 * two pointers are moving does it compare the first two pointers with the previous sample. It then
 * sets scale and translation on child 0 around a top-left pivot. mLastSpan = -1 means there is no
 * previous sample, so the first move after any change in pointers only records a baseline.
 */
package com.brabevel.yymosaicviewlibrary.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 画板外层布局（LinearLayout，画板的 setBgBitmap 给的是 LinearLayout 参数）。
 * 触摸照常交给画板；画板见到两指时 setEnableScan(true)，此后两指移动平移、两指张合缩放内容，
 * 直到画板 setEnableScan(false) 把触摸还给绘制。
 */
public class MyZoomLayout extends LinearLayout {
    private boolean mEnableScan;
    private float mScale = 1f;
    private float mTransX, mTransY;
    //上一次两指的中点与距离，-1 表示还没有
    private float mLastFocusX, mLastFocusY;
    private float mLastSpan = -1;

    public MyZoomLayout(Context context) {
        super(context);
    }

    public MyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScan(boolean enableScan) {
        mEnableScan = enableScan;
        if (!enableScan) {
            // Clearing the baseline means the next scan session does not compare against an old
            // two-finger distance.
            mLastSpan = -1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //先交给画板，由它决定是否进入拖动模式
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        // Any change in the number of pointers restarts the baseline, so a jump in finger distance
        // is not read as a zoom.
        if (!mEnableScan || ev.getPointerCount() < 2
                || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //手指数目变化时重新起算
            mLastSpan = -1;
            return handled;
        }
        float focusX = (ev.getX(0) + ev.getX(1)) / 2;
        float focusY = (ev.getY(0) + ev.getY(1)) / 2;
        float span = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
        if (mLastSpan > 0 && span > 0 && getChildCount() > 0) {
            View content = getChildAt(0);
            // Scale follows the ratio of finger distances: a span of 200 after 100 doubles the
            // current scale.
            float newScale = mScale * span / mLastSpan;
            //内容上位于上次中点下的那一点，移到这次的中点下
            float contentX = (mLastFocusX - content.getLeft() - mTransX) / mScale;
            float contentY = (mLastFocusY - content.getTop() - mTransY) / mScale;
            mTransX = focusX - content.getLeft() - contentX * newScale;
            mTransY = focusY - content.getTop() - contentY * newScale;
            mScale = newScale;
            // A pivot at the top left matches the translation formula above, which assumes scaling
            // from the child's origin.
            content.setPivotX(0);
            content.setPivotY(0);
            content.setScaleX(mScale);
            content.setScaleY(mScale);
            content.setTranslationX(mTransX);
            content.setTranslationY(mTransY);
        }
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        mLastSpan = span;
        // Two-finger moves in scan mode are always reported as consumed, whatever the children
        // returned.
        return true;
    }
}
