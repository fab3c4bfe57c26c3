// Stand-in for the maker's float view library: a view floating in the WindowManager that can be dragged and tapped.
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class YYFloatView extends FrameLayout {

    public enum FloatType { Move, Stop, Slid }

    public interface OnMoveListener {
        void onMove(int x, int y);
    }

    public interface OnViewClickListener {
        void onClick(String tag, View view);
    }

    final String mTag;
    final View mView;
    final FloatType mType;
    final WindowManager mWindowManager;
    final WindowManager.LayoutParams mParams;
    final OnMoveListener mMoveListener;
    final OnViewClickListener mClickListener;
    int mShowDuration = -1;
    boolean mAdded;

    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartX, mStartY;
    private boolean mDragging;

    YYFloatView(Context context, String tag, View view, FloatType type, WindowManager.LayoutParams params,
                OnMoveListener moveListener, OnViewClickListener clickListener) {
        super(context);
        mTag = tag;
        mView = view;
        mType = type == null ? FloatType.Move : type;
        mParams = params;
        mMoveListener = moveListener;
        mClickListener = clickListener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (view != null)
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mParams.x;
                mStartY = mParams.y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop)
                    break;
                mDragging = true;
                if (mType != FloatType.Stop) {
                    mParams.x = mStartX + (int) dx;
                    mParams.y = mStartY + (int) dy;
                    updateLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mClickListener != null)
                        mClickListener.onClick(mTag, mView);
                } else if (mType != FloatType.Stop) {
                    if (mType == FloatType.Slid) {
                        // snap to the nearer side of the screen
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        mParams.x = mParams.x + mParams.width / 2 < screenWidth / 2 ? 0 : screenWidth - mParams.width;
                        updateLayout();
                    }
                    if (mMoveListener != null)
                        mMoveListener.onMove(mParams.x, mParams.y);
                }
                mDragging = false;
                break;
        }
        return true;
    }

    private void updateLayout() {
        if (mAdded)
            mWindowManager.updateViewLayout(this, mParams);
    }
}
