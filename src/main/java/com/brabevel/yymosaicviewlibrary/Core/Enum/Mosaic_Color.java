/*
 * Lets the user draw, select, move and resize filled rounded rectangles by touch, then paints them
 * on a canvas. onTouchEvent runs the gesture. ACTION_DOWN calls checkChose to hit-test existing
 * shapes, corner handles first and then bodies. A hit snapshots the shape's edges so MOVE can
 * shift the whole shape or one corner; a miss starts a new rectangle, which becomes a bean on the
 * first MOVE. ACTION_UP puts the edges in order and reports the new shape. checkChose, draw and
 * add all work on the list that getDrawDataList returns for the current model, and mChosePosition
 * decides which shape draw gives handles.
 */
package com.brabevel.yymosaicviewlibrary.Core.Enum;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.brabevel.yymosaicviewlibrary.Core.Bean.MosaicDrawDataBean;
import com.brabevel.yymosaicviewlibrary.Core.MosaicDrawUtils;

import java.util.List;

/**
 * 绘制纯色圆角矩形的类
 */

public class Mosaic_Color extends BaseMosaicDraw {

    private static final String TAG = "Mosaic_Color";

    /**
     * Rectangle of the current drawing gesture: its left/top stay at the down point and its
     * right/bottom follow the finger.
     */
    private RectF mRectFNew;//新区域
    /**
     * Rectangle of the shape hit at ACTION_DOWN, taken from its bean; MOVE edits this object, and
     * it is null after a down that hits nothing.
     */
    private RectF mRectFChose;//选中区域
    /**
     * Edges of the chosen shape as they were at ACTION_DOWN. Each MOVE adds the whole offset from
     * the down point to these, so repeated small moves do not drift and the clamps measure from
     * the starting edges.
     */
    private float mLeft00;
    private float mTop00;
    private float mRight00;
    private float mBottom00;

    public Mosaic_Color() {
    }

    /**
     * The model picks which list getDrawDataList returns, so the hit test, drawing and new beans
     * all follow it.
     */
    @Override
    public void setModel(MosaicEnum model) {
        this.model = model;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // getAction is compared without masking, so secondary-pointer events such as a second
        // finger going down match no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                // checkChose only writes the selection fields on a hit, so this reset is what lets
                // a miss leave mIsMove false.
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
                    // A miss starts a zero-size rectangle at the touch point. isNew says no bean
                    // exists yet, and isNoticChang says the release must report the finished
                    // shape.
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
                    int offX = x - mOffX0;
                    int offY = y - mOffY0;
                    // Clamp the offset so the edges that move stay within 0..mWidth and
                    // 0..mHeight. For example, left 10 dragged by -30 gives offX -10. When only one
                    // corner moves, the limits come from that corner's own edges.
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
                    // mMoveType comes from checkChose. 0 moves all four edges; 1 to 4 move the two
                    // edges that meet at the top-left, top-right, bottom-right or bottom-left
                    // corner.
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
                    // The dragged corner is held inside 0..mWidth and 0..mHeight. The start point
                    // is not clamped, and right/bottom may be smaller than left/top while
                    // dragging up or left, until the touch ends.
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
                    // The bean is made only on the first MOVE, so a tap that never moves creates
                    // no shape; later moves only change mRectFNew.
                    if (isNew) {
                        isNew = false;
                        mMosaicDrawDataBeanNew = add(mRectFNew);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsMove = false;
                // A shape dragged up or left, or by a corner past the opposite edge, gets its
                // edges back in order, so the clamps keep it inside the view.
                if (mRectFChose != null) {
                    mRectFChose.sort();
                }
                // After a drawing gesture that moved, isNew is false and the bean exists, so the
                // sorted rectangle is set on it and onAdd fires again, after the one in add. A tap
                // leaves isNew true, and the else branch drops the empty rectangle. After a move
                // or resize, both flags are already false, so nothing is reported.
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
        // Each shape has its own try, so an exception on one shape skips only that shape. The
        // handle radius uses the same formula as checkChose, so the circles show each corner's
        // touch area.
        for (int i = 0; i < getDataList().size(); i++) {
            try {
                MosaicDrawDataBean dragDataBean = getDataList().get(i);
                RectF rectf = dragDataBean.getRectF();
                paintFill.setStrokeWidth(dragDataBean.getStrokeWith());
                paintFill.setColor(dragDataBean.getColor());
                canvas.drawRoundRect(rectf
                        , MosaicDrawUtils.getRoundRadio(context)
                        , MosaicDrawUtils.getRoundRadio(context),
                        paintFill);
                if (i == mChosePosition) {
                    float r = Math.max(touchRadio, dragDataBean.getStrokeWith() * 2);
                    canvas.drawCircle(rectf.left, rectf.top, r, paintDrag);
                    canvas.drawCircle(rectf.left, rectf.bottom, r, paintDrag);
                    canvas.drawCircle(rectf.right, rectf.top, r, paintDrag);
                    canvas.drawCircle(rectf.right, rectf.bottom, r, paintDrag);
                    canvas.drawRect(rectf, paintDrag);
                }
            } catch (Exception e) {
            }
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
        // The drag clamps in onTouchEvent read these bounds, so this must be called with the view
        // size before touches are handled.
        mWidth = w;
        mHeight = h;
    }

    /**
     * RectF.contains is false for an inverted rectangle, where right < left. This test uses
     * min/max of the edges so such shapes can still be selected.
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
            // When no corner is near, the body test leaves mMoveType 0, so MOVE shifts the whole
            // shape.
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
     * Builds a bean with the current model, a new ID and the current color and stroke width, and
     * reports it with onAdd. It does not itself insert the bean into getDataList().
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
     * Looks the list up on each call, so the result always follows the current model.
     */
    private List<MosaicDrawDataBean> getDataList() {
        return getDrawDataList(model);
    }

}
