/*
 * Shared base for the mosaic drawing tools: it builds the paints, holds the touch and selection
 * state that subclasses read and write, makes region IDs, and reads the regions of one kind from
 * the parent view's mDataBeanList. setContext must run before setStrokeWidth or setColor, because
 * both write to paints it creates. setParentView must run before getDrawDataList. Subclasses
 * report new regions and selections through OnDataChangeListener.
 */
package com.brabevel.yymosaicviewlibrary.Core.Enum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.brabevel.yymosaicviewlibrary.Core.Bean.MosaicDrawDataBean;
import com.brabevel.yymosaicviewlibrary.Core.MosaicDrawUtils;
import com.brabevel.yymosaicviewlibrary.Core.MosaicDrawViewPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class BaseMosaicDraw {
    static final int Chose_Color = Color.RED;
    float strokeWidth;
    int mWidth, mHeight;int color;
    Context context;
    MosaicEnum model;
    Paint paint;
    /**
     * Index of the selected region within the list of this tool's kind, or -1 when nothing is
     * selected.
     */
    int mChosePosition;
    /**
     * isNew marks a touch-down that started a region not yet added; isNoticChang marks a region
     * whose final rectangle must still be reported on finger up.
     */
    boolean isNoticChang =false;
    boolean isNew =false;
    boolean mIsMove;
    Paint paintDrag,paintText,paintFill;
    /**
     * Touch-down point that move offsets are measured from; mMoveType 0 moves the whole region,
     * and 1 to 4 drag the top-left, top-right, bottom-right and bottom-left corners.
     */
    int mOffX0, mOffY0;
    int mMoveType;
    MosaicDrawDataBean mMosaicDrawDataBeanChose;
    MosaicDrawDataBean mMosaicDrawDataBeanNew;

    /**
     * Least hit radius in pixels around each corner; a wider stroke raises it to twice the stroke
     * width.
     */
    int touchRadio=50;
    public void setContext(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(MosaicDrawUtils.getDrawColor(context));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(MosaicDrawUtils.getDrawStrokeWidth(context));
        paint.setStyle(Paint.Style.STROKE);//设置为空心
        paint.setStrokeCap(Paint.Cap.ROUND);
        paintText = new Paint();
        paintText.setStrokeWidth(MosaicDrawUtils.getDrawStrokeWidth(context));
        paintText.setAntiAlias(true);
        paintText.setColor(MosaicDrawUtils.getDrawColor(context));
        paintText.setStrokeWidth(10);
        paintText.setStyle(Paint.Style.FILL);//设置为实心
        paintText.setStrokeCap(Paint.Cap.ROUND);
        //填充界面
        paintFill= new Paint();
        paintFill.setStrokeWidth(MosaicDrawUtils.getDrawStrokeWidth(context));
        paintFill.setAntiAlias(true);
        paintFill.setColor(MosaicDrawUtils.getDrawColor(context));
        paintFill.setStyle(Paint.Style.FILL);
        //拖拽虚线
        paintDrag = new Paint();
        paintDrag.setColor(Chose_Color);
        paintDrag.setAntiAlias(true);
        paintDrag.setStrokeWidth(5);
        paintDrag.setAlpha(120);//0-255
        paintDrag.setStyle(Paint.Style.STROKE);//设置为空心
        paintDrag.setStrokeCap(Paint.Cap.ROUND);
        //虚线
        //第一个参数表示实线的长度，第二个表示空白的长度；
        //第三个参数表示绘图位置的偏移值；
        DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 10}, 0);
        //设置曲线（线条）的路径效果
        paintDrag.setPathEffect(pathEffect);
    }

    public abstract void setSize(int w, int h);
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * paintDrag is left alone, so the selection outline stays in Chose_Color whatever color is
     * set.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        paintText.setColor(color);
        paintFill.setColor(color);
    }
    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
    public abstract void onTouchEvent(MotionEvent event);

    public abstract void setModel(MosaicEnum model);

    public abstract void draw(Canvas canvas);

    public abstract boolean checkChose(int offX0, int offY0);

    public abstract void clearChose();
    MosaicDrawViewPlus mParentDrawView;
    public void setParentView(MosaicDrawViewPlus pParentDrawView) {
        this.mParentDrawView = pParentDrawView;
    }

    /**
     * Gives the current time to the second as 14 digits, followed by an unpadded number from 0 to
     * 9999, so an ID is 15 to 18 characters long.
     */
    public String createID() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        return df.format(new Date(System.currentTimeMillis()))+ getRandomNum(0,10000);
    }
    public int getRandomNum(int min, int max) {
        Random rand = new Random();
        // For min 5 and max 10, nextInt gives 0..9, modulo 6 maps that to 0..5, and adding 5 gives
        // 5..10; for 0 and 10000 the modulo changes nothing and the result is 0..9999.
        return rand.nextInt(max) % (max - min + 1) + min;
    }
    /**
     * Builds a new list on each call and keeps the parent's order, so an index into it holds only
     * while mDataBeanList is unchanged; beans with no kind are skipped.
     */
    public List<MosaicDrawDataBean> getDrawDataList(MosaicEnum model) {
        List<MosaicDrawDataBean> mList=new ArrayList<>();
        for (MosaicDrawDataBean mBean : mParentDrawView.mDataBeanList) {
            MosaicEnum mEnum=mBean.getDrawEnum();
            if (mEnum!=null&&mEnum.equals(model)) {
                mList.add(mBean);
            }
        }
        return mList;
    }

    /**
     * onAdd fires when a region is created, and Mosaic_Blur calls it again with the same bean on
     * finger up; onChoseID receives the ID of the region a touch selected.
     */
    public interface OnDataChangeListener {
        public void onAdd(MosaicDrawDataBean pMosaicDataBean);
        public void onChoseID(String pDataID);
    }
    OnDataChangeListener mOnDataChangeListener;

    public void setOnDataChangeListener(OnDataChangeListener pOnDataChangeListener) {
        this.mOnDataChangeListener = pOnDataChangeListener;
    }
}
