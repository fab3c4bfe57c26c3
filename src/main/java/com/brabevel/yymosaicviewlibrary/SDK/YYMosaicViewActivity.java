/*
 * Runs the mosaic editing screen around a drawing view wrapped in the zoom layout. onCreate links
 * the zoom layout to the drawing view, gives it YYMosaicViewSDK.mBitmap as background, and sends
 * ten buttons to one onClick. Save and back both end in result. result takes the listener, clears
 * the SDK's static image and listener, calls back once and finishes the activity.
 */
package com.brabevel.yymosaicviewlibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.brabevel.yymosaicviewlibrary.Core.Enum.MosaicEnum;
import com.brabevel.yymosaicviewlibrary.Core.MosaicDrawViewPlus;
import com.brabevel.yymosaicviewlibrary.Core.MyZoomLayout;
import com.brabevel.yymosaicviewlibrary.R;

/**
 * 马赛克编辑页：底图来自 YYMosaicViewSDK，三种打码、撤销、重做、删除、复制、清空，保存或返回时回调
 */
public class YYMosaicViewActivity extends Activity implements View.OnClickListener {
    private MyZoomLayout mZoomLayout;
    private MosaicDrawViewPlus mDrawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_mosaic_view);
        mZoomLayout = (MyZoomLayout) findViewById(R.id.yy_zoom_layout);
        mDrawView = (MosaicDrawViewPlus) findViewById(R.id.yy_draw_view);
        mDrawView.setZoomLayout(mZoomLayout);
        mDrawView.setBgBitmap(YYMosaicViewSDK.mBitmap);
        // Every id here must exist in yy_mosaic_view, because findViewById returns null for a
        // missing one and setOnClickListener would then throw.
        int[] ids = {R.id.yy_back, R.id.yy_save, R.id.yy_mosaic_rect, R.id.yy_mosaic_blur, R.id.yy_mosaic_color,
                R.id.yy_undo, R.id.yy_redo, R.id.yy_remove, R.id.yy_copy, R.id.yy_clear};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yy_back) {
            // The back button goes through onBackPressed, so it reports result(false, null) just
            // like the system back key.
            onBackPressed();
        } else if (id == R.id.yy_save) {
            result(true, mDrawView.getBitmap());
        } else if (id == R.id.yy_mosaic_rect) {
            mDrawView.setModel(MosaicEnum.MosaicRect);
        } else if (id == R.id.yy_mosaic_blur) {
            mDrawView.setModel(MosaicEnum.MosaicBlur);
        } else if (id == R.id.yy_mosaic_color) {
            mDrawView.setModel(MosaicEnum.MosaicColor);
        } else if (id == R.id.yy_undo) {
            mDrawView.undo();
        } else if (id == R.id.yy_redo) {
            mDrawView.redo();
        } else if (id == R.id.yy_remove) {
            mDrawView.remove();
        } else if (id == R.id.yy_copy) {
            mDrawView.copy();
        } else if (id == R.id.yy_clear) {
            mDrawView.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; closing happens in result through finish().
        result(false, null);
    }

    /**
     * 回调一次并关闭；回调后放开 SDK 持有的图片和回调
     */
    private void result(boolean ishas, Bitmap bitmap) {
        // The listener is read into a local before the statics are cleared, so the callback still
        // runs. A listener that starts a new edit from inside result keeps its new statics,
        // because nothing clears them afterwards.
        YYMosaicViewSDK.OnMarkListener listener = YYMosaicViewSDK.mOnMarkListener;
        YYMosaicViewSDK.mBitmap = null;
        YYMosaicViewSDK.mOnMarkListener = null;
        if (listener != null) {
            listener.result(ishas, bitmap);
        }
        finish();
    }
}
