/*
 * Lets the user draw, select, move and resize rounded rectangles that pixelate the background
 * beneath them. The touch handling matches the solid-color variant: ACTION_DOWN hit-tests through
 * checkChose, MOVE either edits the chosen shape within the view bounds or stretches a new one,
 * and ACTION_UP sorts edges and reports the new shape. On each draw, every shape's area is cut
 * from mParentDrawView.mBitmapBg, passed to MosaicUtil.getMosaic and masked to rounded corners, so
 * the result tracks the shape's current place. setSize must give the view size before touches, and
 * the background bitmap must exist before drawing.
 */
package com.brabevel.yymosaicviewlibrary.Core.Enum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.brabevel.yymosaicviewlibrary.Core.Bean.MosaicDrawDataBean;
import com.brabevel.yymosaicviewlibrary.Core.MosaicDrawUtils;
import com.brabevel.yymosaicviewlibrary.Core.MosaicUtil;

import java.util.List;

/**
 * 绘制马赛克圆角矩形的类
 */

public class Mosaic_Rect extends BaseMosaicDraw {

    private static final String TAG = "Mosaic_Color";

    /**
     * Rectangle stretched by the current drawing gesture: fixed start corner, moving right/bottom.
     */
    private RectF mRectFNew;//新区域
    /**
     * Rectangle of the shape grabbed at ACTION_DOWN, edited in place by MOVE; null when the down
     * hit nothing.
     */
    private RectF mRectFChose;//选中区域
    /**
     * Snapshot of the chosen edges at ACTION_DOWN; MOVE sets edges to snapshot plus the total
     * offset rather than stepping from the last event.
     */
    private float mLeft00;
    private float mTop00;
    private float mRight00;
    private float mBottom00;

    public Mosaic_Rect() {
    }

    /**
     * The model selects the shape list used by checkChose, draw and getDataList, and new beans are
     * tagged with it.
     */
    @Override
    public void setModel(MosaicEnum model) {
        this.model = model;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Unmasked actions, so a second pointer's down or up events fall through without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                // Clears the previous selection before the hit test, because checkChose only
                // writes these fields when something is hit.
                mChosePosition = -1;
                mRectFChose = null;
                checkChose(x, y);
                if (mIsMove) {//点在已有区域上
                    Log.d(TAG, "点中" + mIsMove);
                    mOffX0 = x;
                    mOffY0 = y;
                    mLeft00 = mRectFChose.left;
                    mRight00 = mRectFChose.right;
                    mTop00 = mRectFChose.top;
                    mBottom00 = mRectFChose.bottom;
                } else {//点不在已有区域上
                    Log.d(TAG, "不点中" + mIsMove + ":" + event.getPointerCount());
                    // No shape hit: a new zero-size rectangle starts here and both flags are
                    // raised for the coming moves and the release.
                    mRectFNew = new RectF();
                    mRectFNew.left = x;
                    mRectFNew.right = x;
                    mRectFNew.top = y;
                    mRectFNew.bottom = y;
                    isNew = true;
                    isNoticChang = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    // Total offset since the down point, applied to the snapshot edges below.
                    int offX = x - mOffX0;
                    int offY = y - mOffY0;
                    // Clamp the offset so the edges that move stay inside 0..mWidth and
                    // 0..mHeight: the whole rectangle when it moves, the dragged corner's own edges
                    // when one corner moves. For example, right 490 with width 500 and a drag of
                    // +30 gives offX 10. Keeping the shape inside the view keeps the crop of the
                    // background in range.
                    float minX = (mMoveType == 2 || mMoveType == 3) ? mRight00 : mLeft00;
                    float maxX = (mMoveType == 1 || mMoveType == 4) ? mLeft00 : mRight00;
                    float minY = (mMoveType == 3 || mMoveType == 4) ? mBottom00 : mTop00;
                    float maxY = (mMoveType == 1 || mMoveType == 2) ? mTop00 : mBottom00;
                    if (minX + offX <= 0) {
                        offX = ((int) minX) * -1;
                    }
                    if (maxX + offX >= mWidth) {
                        offX = (int) (mWidth - maxX);
                    }
                    if (minY + offY <= 0) {
                        offY = ((int) minY) * -1;
                    }
                    if (maxY + offY >= mHeight) {
                        offY = (int) (mHeight - maxY);
                    }
                    // Type 0 translates the shape; types 1 to 4 move only the top-left, top-right,
                    // bottom-right or bottom-left corner, which may cross the opposite edge and
                    // invert the rectangle until release.
                    switch (mMoveType) {
                        case 0:
                            mRectFChose.left = mLeft00 + offX;
                            mRectFChose.top = mTop00 + offY;
                            mRectFChose.right = mRight00 + offX;
                            mRectFChose.bottom = mBottom00 + offY;
                            break;
                        case 1:
                            mRectFChose.left = mLeft00 + offX;
                            mRectFChose.top = mTop00 + offY;
                            break;
                        case 2:
                            mRectFChose.right = mRight00 + offX;
                            mRectFChose.top = mTop00 + offY;
                            break;
                        case 3:
                            mRectFChose.right = mRight00 + offX;
                            mRectFChose.bottom = mBottom00 + offY;
                            break;
                        case 4:
                            mRectFChose.left = mLeft00 + offX;
                            mRectFChose.bottom = mBottom00 + offY;
                            break;
                    }
                } else {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // The dragged corner is clamped to the view size. Right/bottom can fall below
                    // left/top when dragging up or left, until the touch ends.
                    if (moveX <= 0)
                        moveX = 0;
                    if (moveX >= mWidth)
                        moveX = mWidth;
                    if (moveY <= 0)
                        moveY = 0;
                    if (moveY >= mHeight)
                        moveY = mHeight;

                    mRectFNew.right = moveX;
                    mRectFNew.bottom = moveY;
                    // The first movement turns the rectangle into a reported bean; a touch with no
                    // movement never reaches this.
                    if (isNew) {
                        isNew = false;
                        mMosaicDrawDataBeanNew = add(mRectFNew);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsMove = false;
                // A shape dragged up or left, or by a corner past the opposite edge, gets its
                // edges back in order, so the clamps and the crop work on it.
                if (mRectFChose != null) {
                    mRectFChose.sort();
                }
                // The release after a drawing gesture with movement sets the sorted rectangle on
                // the bean and reports onAdd a second time. A bare tap, with isNew still true,
                // discards the rectangle. Move and resize gestures arrive with both flags already
                // false.
                if (!isNew) {
                    isNew = false;
                    if (isNoticChang) {
                        isNoticChang = false;
                        mRectFNew.sort();
                        mMosaicDrawDataBeanNew.setRectF(mRectFNew);
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onAdd(mMosaicDrawDataBeanNew);
                        }
                    }
                } else {
                    mRectFNew = null;
                    isNew = false;
                    isNoticChang = false;
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // One try per shape: a shape whose crop fails, for example one with zero width, is skipped
        // and the loop goes on with the rest.
        for (int i = 0; i < getDataList().size(); i++) {
            try {
                MosaicDrawDataBean dragDataBean = getDataList().get(i);
                // Copied so the sort for drawing leaves the stored edges, which MOVE keeps writing
                // by name, as they are.
                RectF rectf = new RectF(dragDataBean.getRectF());
                rectf.sort();
                // The mosaic is computed from the background region under the shape on every draw,
                // so moving a shape shows the pixels at its new place. The edges are put in order
                // first, as they are inverted while a shape is dragged up or left.
                // Bitmap.createBitmap throws when the width or height is not positive or the
                // region leaves the bitmap; zero-size shapes fall into the catch below.
                Bitmap mosicBitmap = MosaicUtil.getMosaic(Bitmap.createBitmap(mParentDrawView.mBitmapBg, (int) rectf.left, (int) rectf.top, (int) rectf.width(), (int) rectf.height()), MosaicDrawUtils.getMosicLevel(context));
                // The mosaic tile gets the same corner radius the solid shapes use and is drawn at
                // the sorted top-left.
                canvas.drawBitmap(getRoundedCornerBitmap(mosicBitmap, MosaicDrawUtils.getRoundRadio(context)), (int) rectf.left, (int) rectf.top, null);
                // Only the chosen shape gets corner circles and an outline, at the same radius
                // checkChose uses for corner hits.
                if (i == mChosePosition) {
                    paint.setColor(Color.RED);
                    float r = Math.max(touchRadio, dragDataBean.getStrokeWith() * 2);
                    canvas.drawCircle(rectf.left, rectf.top, r, paintDrag);
                    canvas.drawCircle(rectf.left, rectf.bottom, r, paintDrag);
                    canvas.drawCircle(rectf.right, rectf.top, r, paintDrag);
                    canvas.drawCircle(rectf.right, rectf.bottom, r, paintDrag);
                    canvas.drawRect(rectf, paintDrag);
                } else {
                    paint.setColor(dragDataBean.getColor());
                }
                paint.setStrokeWidth(dragDataBean.getStrokeWith());
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns a copy of bitmap with transparent rounded corners of radius roundPx. A black rounded
     * rectangle is drawn as a mask on a cleared ARGB_8888 canvas; with SRC_IN, the source pixels
     * are then kept only where the mask is opaque. If anything throws, the input bitmap is
     * returned unchanged, with square corners.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent, so everything outside the mask stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps source pixels only where the destination (the mask) has alpha, so the
            // corners cut away by the rounded rectangle stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }


    /**
     * 设置绘制区域大小
     *
     * @param w 宽
     * @param h 高
     */
    @Override
    public void setSize(int w, int h) {
        // Limits used by every clamp in onTouchEvent. Keeping shapes inside them keeps draw's crop
        // of the background in range when the view and bitmap sizes agree.
        mWidth = w;
        mHeight = h;
    }

    /**
     * Point test that accepts inverted rectangles too. For example, left 100 and right 40 make
     * contains false for x 70, but the min/max range 40..100 includes it, so a shape can be
     * grabbed mid-inversion.
     */
    private boolean insideRect(RectF r, int x, int y) {
        if (r.contains(x, y))
            return true;
        float l = Math.min(r.left, r.right), right = Math.max(r.left, r.right),
                t = Math.min(r.top, r.bottom), b = Math.max(r.top, r.bottom);
        return x >= l && x <= right && y >= t && y <= b;
    }

    @Override
    public void clearChose() {
        mChosePosition = -1;
    }

    @Override
    public boolean checkChose(int x, int y) {
        for (int i = 0; i < getDataList().size(); i++) {
            MosaicDrawDataBean dragDataBean = getDataList().get(i);
            RectF rectf = getDataList().get(i).getRectF();
            float r = Math.max(touchRadio, dragDataBean.getStrokeWith() * 2);

            double d1 = MosaicDrawUtils.distance(x, y, (int) rectf.left, (int) rectf.top);
            double d2 = MosaicDrawUtils.distance(x, y, (int) rectf.right, (int) rectf.top);
            double d3 = MosaicDrawUtils.distance(x, y, (int) rectf.right, (int) rectf.bottom);
            double d4 = MosaicDrawUtils.distance(x, y, (int) rectf.left, (int) rectf.bottom);
            mMoveType = 0;

            if (d1 <= r) {
                mMoveType = 1;
                mMosaicDrawDataBeanChose = dragDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = rectf;
                break;
            } else if (d2 <= r) {
                mMoveType = 2;
                mMosaicDrawDataBeanChose = dragDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = rectf;
                break;
            } else if (d3 <= r) {
                mMoveType = 3;
                mMosaicDrawDataBeanChose = dragDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = rectf;
                break;
            } else if (d4 <= r) {
                mMoveType = 4;
                mMosaicDrawDataBeanChose = dragDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = rectf;
                break;
            }
            // No corner within r: reset to a whole-shape move before trying the body.
            mMoveType = 0;
            if (insideRect(rectf, x, y)) {
                mMosaicDrawDataBeanChose = dragDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = rectf;
                break;
            }
        }
        if (mIsMove && mOnDataChangeListener != null) {
            mOnDataChangeListener.onChoseID(mMosaicDrawDataBeanChose.getID());
        }
        return mIsMove;
    }

    /**
     * Creates the bean for a new shape from the current model, a fresh ID, color and stroke width,
     * and sends it to onAdd. This method does not insert it into getDataList().
     */
    private MosaicDrawDataBean add(RectF rectF) {
        MosaicDrawDataBean dragDataBean = new MosaicDrawDataBean(model);
        dragDataBean.setRectF(rectF);
        dragDataBean.setID(createID());
        dragDataBean.setColor(color);
        dragDataBean.setStrokeWith(strokeWidth);
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onAdd(dragDataBean);
        }
        return dragDataBean;
    }

    /**
     * The list is looked up on each call, so it follows the current model.
     */
    private List<MosaicDrawDataBean> getDataList() {
        return getDrawDataList(model);
    }

}
