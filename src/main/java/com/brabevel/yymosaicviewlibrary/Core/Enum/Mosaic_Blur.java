/*
 * Lets the user drag out rectangles on the view and paints each one as a blurred, rounded-corner
 * crop of the parent's background bitmap. On touch-down, onTouchEvent calls checkChose to hit-test
 * the stored regions of this kind. A hit starts a move or corner resize; a miss starts a new
 * rectangle, which add registers on the first move. Move events shift or grow the rectangle within
 * mWidth by mHeight, and finger-up puts its edges in order and reports it. draw rebuilds every
 * blur from the background on each call, relying on setContext and setParentView having run and on
 * setModel and setSize for the kind and bounds.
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

public class Mosaic_Blur extends BaseMosaicDraw {
    private static final String TAG = "Mosaic_Color";
    /**
     * The rectangle being drawn; add stores this same object in the new bean, so later move events
     * resize the stored region directly.
     */
    private RectF mRectFNew;
    private RectF mRectFChose;
    /**
     * Edges of the selected region at touch-down; each move adds the total offset since touch-down
     * to these, so the result depends only on where the finger is now.
     */
    private float mLeft00, mRight00, mTop00, mBottom00;

    public Mosaic_Blur() {
    }

    @Override
    public void setModel(MosaicEnum pModel) {
        model = pModel;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://触摸屏幕时刻
                // The last selection is cleared before hit-testing, because checkChose only ever
                // sets mIsMove to true and returns it.
                mIsMove = false;
                mChosePosition = -1;
                mRectFChose = null;
                checkChose(x, y);
                if (mIsMove) {
                    Log.d(TAG, "点中" + mIsMove);
                    mOffX0 = x;
                    mOffY0 = y;
                    mLeft00 = mRectFChose.left;
                    mRight00 = mRectFChose.right;
                    mTop00 = mRectFChose.top;
                    mBottom00 = mRectFChose.bottom;
                } else {
                    Log.d(TAG, "不点中" + mIsMove + ":" + event.getPointerCount());
                    // A miss starts a zero-size rectangle at the touch point; its left and top
                    // stay fixed, and only right and bottom follow the finger.
                    mRectFNew = new RectF();
                    mRectFNew.left = x;
                    mRectFNew.right = x;
                    mRectFNew.top = y;
                    mRectFNew.bottom = y;
                    isNew = true;
                    isNoticChang =true;
                }
                break;
            case MotionEvent.ACTION_MOVE://触摸屏幕后移动
                if (mIsMove) {
                    int mLeft = x - mOffX0;
                    int mTop = y - mOffY0;
                    // Clamps the offset so the moved edges stay within 0..mWidth and 0..mHeight:
                    // all four when the whole rectangle moves, the corner's own two when one
                    // corner moves.
                    float minX = (mMoveType == 2 || mMoveType == 3) ? mRight00 : mLeft00;
                    float maxX = (mMoveType == 1 || mMoveType == 4) ? mLeft00 : mRight00;
                    float minY = (mMoveType == 3 || mMoveType == 4) ? mBottom00 : mTop00;
                    float maxY = (mMoveType == 1 || mMoveType == 2) ? mTop00 : mBottom00;
                    // Example: moving a whole region with left 10, right 110 and width 200 by an
                    // offset of -30 gives 10 - 30 <= 0, so the offset becomes -10 and the region
                    // lands at 0..100.
                    if (minX + mLeft <= 0) {
                        mLeft = (int) minX * -1;
                    }
                    if (maxX + mLeft >= mWidth) {
                        mLeft = (int) (mWidth - maxX);
                    }
                    if (minY + mTop <= 0) {
                        mTop = (int) minY * -1;
                    }
                    if (maxY + mTop >= mHeight) {
                        mTop = (int) (mHeight - maxY);
                    }
                    // Type 0 shifts all four edges; types 1 to 4 move only the two edges that meet
                    // at the dragged corner, and those may cross the opposite edges and invert the
                    // rectangle until finger up.
                    switch (mMoveType) {
                        case 0:
                            mRectFChose.left = mLeft00 + mLeft;
                            mRectFChose.top = mTop00 + mTop;
                            mRectFChose.right = mRight00 + mLeft;
                            mRectFChose.bottom = mBottom00 + mTop;
                            break;
                        case 1:
                            mRectFChose.left = mLeft00 + mLeft;
                            mRectFChose.top = mTop00 + mTop;
                            break;
                        case 2:
                            mRectFChose.right = mRight00 + mLeft;
                            mRectFChose.top = mTop00 + mTop;
                            break;
                        case 3:
                            mRectFChose.right = mRight00 + mLeft;
                            mRectFChose.bottom = mBottom00 + mTop;
                            break;
                        case 4:
                            mRectFChose.left = mLeft00 + mLeft;
                            mRectFChose.bottom = mBottom00 + mTop;
                            break;
                    }
                } else {
                    // The new corner is clamped to 0..mWidth and 0..mHeight, so a drag past the
                    // view edge stops at the edge.
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    if (x1 <= 0) {
                        x1 = 0;
                    }
                    if (x1 >= mWidth) {
                        x1 = mWidth;
                    }
                    if (y1 <= 0) {
                        y1 = 0;
                    }
                    if (y1 >= mHeight) {
                        y1 = mHeight;
                    }
                    mRectFNew.right = x1;
                    mRectFNew.bottom = y1;
                    //新的矩阵
                    if (isNew) {
                        isNew = false;
                        mMosaicDrawDataBeanNew = add(mRectFNew);
                    }
                }

                break;
            case MotionEvent.ACTION_UP://离开屏幕时刻
                mIsMove = false;
                // A region dragged up or left, or by a corner past the opposite edge, gets its
                // edges back in order, so the clamps and the crop work on it.
                if (mRectFChose != null) {
                    getRealRect(mRectFChose);
                }
                // After a rectangle has been drawn, isNew is already false and isNoticChang is
                // still true. The ordered rectangle is therefore stored again, and onAdd is called
                // a second time with the same bean.
                if (!isNew) {
                    isNew = false;
                    if (isNoticChang ) {////矩阵大小改变
                        isNoticChang =false;
                        getRealRect(mRectFNew);
                        mMosaicDrawDataBeanNew.setRectF(mRectFNew);
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onAdd(mMosaicDrawDataBeanNew);
                        }
                    }
                } else {
                    // A tap with no move discards the pending rectangle; no bean was made for it.
                    mRectFNew = null;
                    isNew = false;
                    isNoticChang =false;
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Index i can be compared with mChosePosition because checkChose walks the same filtered
        // list in the same order.
        for (int i = 0; i < getDataList().size(); i++) {
            // A region with zero width or height makes Bitmap.createBitmap throw, and the catch
            // skips it, so a new rectangle appears only once it has area.
            try {
                MosaicDrawDataBean mMosaicDrawDataBean1 = getDataList().get(i);
                // Works on a copy, so putting the edges in order for drawing leaves the stored
                // rectangle, which may be mid-drag, as it is.
                RectF pRectFDraw= new RectF(mMosaicDrawDataBean1.getRectF());
                getRealRect(pRectFDraw);

                // Crops the background at the region, with its edges in order, as they are
                // inverted while a region is dragged up or left.
                Bitmap mBitmapMos= Bitmap.createBitmap(mParentDrawView.mBitmapBg,
                        (int)pRectFDraw.left,(int)pRectFDraw.top,(int)pRectFDraw.width(),(int)pRectFDraw.height());
                // Blur level and corner radius are read from MosaicDrawUtils on every draw, so
                // each region is shown with the current settings rather than those in place when
                // it was made.
                canvas.drawBitmap(
                        getRoundedCornerBitmap(MosaicUtil.getBlur(mBitmapMos,
                               MosaicDrawUtils.getMosicLevel(context)),MosaicDrawUtils.getRoundRadio(context))
                        , (int)pRectFDraw.left,(int)pRectFDraw.top,null);

                // The handle circles use the same radius as the hit test in checkChose, so what is
                // drawn matches what a touch can grab; a stroke of 10 gives max(50, 20) = 50.
                if (i == mChosePosition) {////选中
                    paint.setColor(Chose_Color);
                    float mR = mMosaicDrawDataBean1.getStrokeWith() * 2;
                    mR = Math.max(touchRadio, mR);
                    canvas.drawCircle(pRectFDraw.left, pRectFDraw.top, mR, paintDrag);
                    canvas.drawCircle(pRectFDraw.left, pRectFDraw.bottom,
                            mR, paintDrag);
                    canvas.drawCircle(pRectFDraw.right, pRectFDraw.top,
                            mR, paintDrag);
                    canvas.drawCircle(pRectFDraw.right, pRectFDraw.bottom,
                            mR, paintDrag);

                    canvas.drawRect(pRectFDraw, paintDrag);
                } else {

                    paint.setColor(mMosaicDrawDataBean1.getColor());
                }
                paint.setStrokeWidth(mMosaicDrawDataBean1.getStrokeWith());

            } catch (Exception e) {
            }
        }
    }
    /**
     * 图片圆角
     * @param bitmap 需要修改的图片
     * @param pixels 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {

        // Paints an opaque rounded rectangle on a transparent ARGB_8888 canvas, then draws the
        // source with SRC_IN so only pixels inside the rounded shape keep the bitmap; on any
        // exception the input is returned without rounding.
        try{
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        }catch (Exception e){
            return bitmap;
        }

    }


    @Override
    public void setSize(int w, int h) {
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * Reorders edges in place so that left <= right and top <= bottom; left 120 and right 40
     * become left 40 and right 120.
     */
    private void getRealRect(RectF pRectF) {
        float minX = Math.min(pRectF.left, pRectF.right);
        float maxX = Math.max(pRectF.left, pRectF.right);
        float minY = Math.min(pRectF.top, pRectF.bottom);
        float maxY = Math.max(pRectF.top, pRectF.bottom);
        pRectF.left = minX;
        pRectF.right = maxX;
        pRectF.top = minY;
        pRectF.bottom = maxY;
    }

    private boolean insideRect(RectF pRectF, int pX, int pY) {
        // RectF.contains is false for an inverted rectangle and excludes the right and bottom
        // edges, so the fallback compares against the sorted edges inclusively.
        if (pRectF.contains(pX, pY)) {
            return true;
        }
        float minX = Math.min(pRectF.left, pRectF.right);
        float maxX = Math.max(pRectF.left, pRectF.right);
        float minY = Math.min(pRectF.top, pRectF.bottom);
        float maxY = Math.max(pRectF.top, pRectF.bottom);
        return !(pX < minX || pX > maxX) && !(pY < minY || pY > maxY);
    }

    @Override
    public void clearChose() {
        mChosePosition = -1;
    }

    /**
     * Walks the regions in list order and stops at the first hit. It tests the four corner circles
     * before the interior, so a touch near a corner resizes rather than moves. mMoveType is reset
     * to 0 for each region, which leaves 0 for an interior hit. Example: a stroke of 10 gives
     * radius 50, so a touch 30 pixels from the top-right corner gives type 2.
     */
    @Override
    public boolean checkChose(int pX, int pY) {
        for (int i = 0; i < getDataList().size(); i++) {
            MosaicDrawDataBean mMosaicDrawDataBean = getDataList().get(i);
            RectF pRectF = getDataList().get(i).getRectF();
            float mR = mMosaicDrawDataBean.getStrokeWith() * 2;
            mR = Math.max(touchRadio, mR);
            double s = MosaicDrawUtils.distance(pX, pY, (int) pRectF.left, (int) pRectF.top);
            double s1 = MosaicDrawUtils.distance(pX, pY, (int) pRectF.right, (int) pRectF.top);
            double s2 = MosaicDrawUtils.distance(pX, pY, (int) pRectF.right, (int) pRectF.bottom);
            double s3 = MosaicDrawUtils.distance(pX, pY, (int) pRectF.left, (int) pRectF.bottom);
            mMoveType = 0;
            if (s <= mR) {
                mMoveType = 1;
                mMosaicDrawDataBeanChose = mMosaicDrawDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = pRectF;
                break;
            } else if (s1 <= mR) {
                mMoveType = 2;
                mMosaicDrawDataBeanChose = mMosaicDrawDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = pRectF;
                break;
            } else if (s2 <= mR) {
                mMoveType = 3;
                mMosaicDrawDataBeanChose = mMosaicDrawDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = pRectF;
                break;
            } else if (s3 <= mR) {
                mMoveType = 4;
                mMosaicDrawDataBeanChose = mMosaicDrawDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = pRectF;
                break;
            } else if (insideRect(pRectF, pX, pY)) {
                mMosaicDrawDataBeanChose = mMosaicDrawDataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = pRectF;
                break;
            }
        }
        // Only a hit reports onChoseID; a miss reports nothing and leaves the earlier bean in
        // mMosaicDrawDataBeanChose.
        if (mIsMove) {
            if (mOnDataChangeListener != null) {
                mOnDataChangeListener.onChoseID(mMosaicDrawDataBeanChose.getID());
            }
        }
        return mIsMove;
    }

    /**
     * Builds the bean from the current kind, color and stroke width with a fresh ID and reports it
     * through onAdd; the rectangle is stored by reference, not copied.
     */
    private MosaicDrawDataBean add(RectF pRectF) {
        MosaicDrawDataBean mMosaicDrawDataBean = new MosaicDrawDataBean(model);
        mMosaicDrawDataBean.setRectF(pRectF);
        mMosaicDrawDataBean.setID(createID());
        mMosaicDrawDataBean.setColor(color);
        mMosaicDrawDataBean.setStrokeWith(strokeWidth);
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onAdd(mMosaicDrawDataBean);
        }
        return mMosaicDrawDataBean;
    }

    private List<MosaicDrawDataBean> getDataList() {
        return getDrawDataList(model);
    }
}
