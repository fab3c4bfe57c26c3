/*
 * Provides an Android drawing board that overlays editable shapes on an optional background
 * bitmap. It builds one BaseMosaicDraw per MosaicEnum constant and draws them all. Each drawer
 * reports new or edited shapes back through a listener. Those shapes go into the shared list
 * mDataBeanList, and the whole list is snapshotted to mAllJson, which is what undo and redo work
 * from. Touch input either hands control to the zoom layout (two fingers) or goes to the drawer
 * for the current mode. A tap on a shape owned by another drawer temporarily switches to that
 * drawer's mode.
 */
package com.brabevel.yymosaicviewlibrary.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.brabevel.yymosaicviewlibrary.Core.Bean.MosaicDrawDataBean;
import com.brabevel.yymosaicviewlibrary.Core.Enum.BaseMosaicDraw;
import com.brabevel.yymosaicviewlibrary.Core.Enum.MosaicEnum;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绘图画板
 */
public class MosaicDrawViewPlus extends View {
    private static final String TAG = "MosaicDrawViewPlus";
    private int mWidth;//布局宽度
    private int mHeight;//布局高度
    /**
     * JSON snapshot of the longest recorded shape list; undo leaves it alone so redo can read
     * entries back from it.
     */
    private String mAllJson;//所有数据json
    /**
     * Name of the mode to return to after a tap temporarily switched to another drawer's mode;
     * null or empty means no temporary switch is active.
     */
    private String mRealModelString;//真实绘图模式
    /**
     * Shape ID last reported as selected by a drawer; remove and copy act on it and reset it to an
     * empty string.
     */
    private String mChoseID;//当前选择的图层ID
    public Bitmap mBitmapBg;//背景图
    /**
     * Starts true in init and is set false while two fingers are down; the first single-pointer
     * event after that only switches it back.
     */
    private boolean mIsEditModel;//假：拖动模式，真：编辑模式
    private MyZoomLayout mZoomLayout;
    /**
     * init replaces this with the first declared MosaicEnum constant.
     */
    private MosaicEnum mMosaicEnumNow = MosaicEnum.MosaicRect;
    //原始绘制数据源
    public List<MosaicDrawDataBean> mDataBeanList;
    //原始绘制类
    private Map<MosaicEnum, BaseMosaicDraw> mBaseDrawMap;

    /**
     * Optional; when set, its scan flag is turned on for two-finger gestures and off for
     * single-pointer input.
     */
    public void setZoomLayout(MyZoomLayout zoomLayout) {
        mZoomLayout = zoomLayout;
    }

    public MosaicDrawViewPlus(Context context) {
        super(context);
        init(context);
    }

    public MosaicDrawViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "999999000=11111");
        init(context);
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        // Creates one drawer per enum constant through its class's no-argument constructor. A
        // constant whose instantiation throws is logged and skipped, so it has no map entry and
        // getDrawView returns null while that mode is current. Sizes passed here are still 0 and
        // are replaced in onLayout.
        mIsEditModel = true;
        mDataBeanList = new ArrayList<>();
        MosaicEnum[] allMosaicEnum = MosaicEnum.values();
        mMosaicEnumNow = allMosaicEnum[0];
        mBaseDrawMap = new HashMap<>();
        for (MosaicEnum mosaicEnum : allMosaicEnum) {
            try {
                BaseMosaicDraw baseMosaicDrawFull = mosaicEnum.getCls().newInstance();
                if (baseMosaicDrawFull != null) {
                    baseMosaicDrawFull.setContext(context);
                    baseMosaicDrawFull.setModel(mosaicEnum);
                    baseMosaicDrawFull.setStrokeWidth(MosaicDrawUtils.getDrawStrokeWidth(context));
                    baseMosaicDrawFull.setColor(MosaicDrawUtils.getDrawColor(context));
                    baseMosaicDrawFull.setParentView(this);
                    baseMosaicDrawFull.setSize(mWidth, mHeight);
                    baseMosaicDrawFull.setOnDataChangeListener(new BaseMosaicDraw.OnDataChangeListener() {
                        @Override
                        public void onAdd(MosaicDrawDataBean data) {
                            // Shapes are matched by ID: an existing entry with the same ID is
                            // replaced in place, otherwise the shape is appended. A null shape or
                            // ID never matches, so it is appended.
                            int updateIndex = -1;
                            for (int i = 0; i < mDataBeanList.size(); i++) {
                                MosaicDrawDataBean dataBeanI = mDataBeanList.get(i);
                                if (dataBeanI != null && data != null) {
                                    String s1 = dataBeanI.getID();
                                    String s2 = data.getID();
                                    if (s1 != null && s2 != null) {
                                        if (s1.equals(s2)) {
                                            //更新
                                            updateIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (updateIndex == -1) {
                                //直接添加
                                mDataBeanList.add(data);
                            } else {
                                //更新
                                mDataBeanList.set(updateIndex, data);
                            }
                            // Every add or edit rewrites the snapshot from the current list. After
                            // an undo, the next drawn shape therefore discards the undone entries
                            // from the history.
                            mAllJson = JSON.toJSONString(mDataBeanList);
                            Log.d(TAG, "测试数据保存" + mAllJson);
                        }

                        @Override
                        public void onChoseID(String choseID) {
                            mChoseID = choseID;
                        }
                    });
                    mBaseDrawMap.put(mosaicEnum, baseMosaicDrawFull);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }


        // Gives the view an initial 200×200 frame until the parent's layout pass sets its real
        // bounds.
        layout(0, 0, 200, 200);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmapBg != null) {
            // Drawn unscaled at the top-left; setBgBitmap sizes the view to the bitmap so the two
            // match.
            canvas.drawBitmap(mBitmapBg, 0, 0, null);
        }

        //注意：图层存在重叠现象，先画后面的，再画前面的
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            MosaicEnum mosaicEnum = entry.getKey();
            if (mosaicEnum.equals(mMosaicEnumNow)) {
                continue;
            }
            entry.getValue().draw(canvas);
        }

        //注意：图层存在重叠现象，先画后面的，再画前面的
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            MosaicEnum mosaicEnum = entry.getKey();
            if (mosaicEnum.equals(mMosaicEnumNow)) {
                entry.getValue().draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // Two pointers hand the gesture to the zoom layout for panning and scaling, and nothing is
        // drawn.
        if (count == 2) {
            mIsEditModel = false;
            if (mZoomLayout != null) {
                mZoomLayout.setEnableScan(true);
            }
        } else {
            // The first single-pointer event after a two-finger gesture only restores edit mode
            // and is not passed to a drawer, so lifting one finger does not draw a stroke.
            if (!mIsEditModel) {
                mIsEditModel = true;
                if (mZoomLayout != null) {
                    mZoomLayout.setEnableScan(false);
                }
            } else {
                if (mZoomLayout != null) {
                    mZoomLayout.setEnableScan(false);
                }
                BaseMosaicDraw baseMosaicDrawFull = getDrawView();
                if (baseMosaicDrawFull != null) {
                    MosaicEnum newEnum = null;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A new press first undoes any temporary switch made by the previous
                        // press, then hit-tests from the real mode's drawer outward. For example,
                        // with the mode at MosaicRect, a tap on a shape owned by drawer B stores
                        // "MosaicRect", switches to B and sends the event to B. The next press
                        // restores MosaicRect before testing again.
                        if (!TextUtils.isEmpty(mRealModelString)) {
                            //说明当前在编辑图层，恢复
                            Log.d(TAG, "当前编辑图层：" + mRealModelString);
                            setModelInside(MosaicEnum.valueOf(mRealModelString));
                        }
                        mRealModelString = null;
                        //选择图层（当前图层可能已在上面恢复，需重新获取）
                        if (!getDrawView().checkChose((int) event.getX(), (int) event.getY())) {
                            //自身没切中，进一步判断
                            for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
                                MosaicEnum mosaicEnum = entry.getKey();
                                if (entry.getValue().checkChose((int) event.getX(), (int) event.getY())) {
                                    newEnum = mosaicEnum;
                                    break;
                                }
                            }
                        }
                    }
                    if (newEnum != null) {
                        //保存真实绘图模式
                        mRealModelString = mMosaicEnumNow.toString();
                        //切换到切到的图层
                        setModelInside(newEnum);
                    }
                    // Called again after a possible switch so that the event reaches the drawer
                    // that owns the tapped shape.
                    getDrawView().onTouchEvent(event);
                    invalidate();
                }
            }
        }
        // Returns true for every event, so this view keeps receiving the move and up events of
        // each gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each drawer gets the laid-out size; until this runs, they hold the 0×0 passed in init.
        mWidth = getWidth();
        mHeight = getHeight();
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            baseMosaicDrawFull.setSize(mWidth, mHeight);
        }
    }


    public Bitmap getBitmap() {
        //抹掉是否有图形选中
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            // Clears selections first so that selection highlights are not painted into the
            // exported image.
            baseMosaicDrawFull.clearChose();
        }
        invalidate();
        Bitmap mosaicBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mosaicBitmap);
        // White fill under everything, so transparent areas of the background come out white
        // instead of transparent. draw renders synchronously into this canvas; the invalidate
        // above only schedules the on-screen redraw.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return mosaicBitmap;
    }

    /**
     * 设置模式
     */
    public void setModel(MosaicEnum mosaicEnum) {
        // Clearing the saved mode makes this an explicit user choice, which the next press will
        // not revert. setModelInside keeps the saved mode so it can be restored.
        mRealModelString = null;
        mMosaicEnumNow = mosaicEnum;
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            baseMosaicDrawFull.clearChose();//切换的时候去掉已选图层ID
        }
        Log.d(TAG, "当前绘制类型00：" + mMosaicEnumNow.getName());
        invalidate();
    }

    /**
     * 设置模式-内部
     */
    private void setModelInside(MosaicEnum mosaicEnum) {
        mMosaicEnumNow = mosaicEnum;
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            baseMosaicDrawFull.clearChose();//切换的时候去掉已选图层ID
        }
        Log.d(TAG, "当前绘制类型01：" + mMosaicEnumNow.getName());
        invalidate();
    }

    /**
     * 获取当前绘图窗口
     */
    public BaseMosaicDraw getDrawView() {
        // Linear scan of the map for the current mode. It returns null when that mode's drawer
        // failed to instantiate in init.
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            MosaicEnum mosaicEnum = entry.getKey();
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            if (mosaicEnum.equals(mMosaicEnumNow)) {
                return baseMosaicDrawFull;
            }
        }
        return null;
    }

    /**
     * 撤销
     */
    public boolean undo() {
        if (mDataBeanList.size() > 0) {
            // Only the live list shrinks; mAllJson still holds the removed shape, which lets redo
            // bring it back.
            mDataBeanList.remove(mDataBeanList.size() - 1);
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重做
     */
    public boolean redo() {
        //从新缓存中读取所有历史
        Log.d(TAG, "所有历史：" + mAllJson);
        // Example: the snapshot holds 3 shapes and two undos left 1 in the list, so 1 != 3 and the
        // list becomes the first 2 snapshot entries. This assumes the live list is a prefix of the
        // snapshot. The new entries are fresh parsed objects, not the ones removed.
        List<MosaicDrawDataBean> allList = JSON.parseArray(mAllJson, MosaicDrawDataBean.class);//最全的图层数据
        Log.d(TAG, "所有历史：" + mDataBeanList.size() + "/" + (allList == null ? 0 : allList.size()));
        // When mAllJson is still null or parses to null, an empty list is used, so redo reports
        // nothing to restore.
        if (allList == null) {
            allList = new ArrayList<>();
        }
        if (mDataBeanList.size() == allList.size()) {
            //已无可重做的数据
            return false;
        } else {
            mDataBeanList = allList.subList(0, mDataBeanList.size() + 1);
            invalidate();
            return true;
        }
    }

    /**
     * 删除
     */
    public boolean remove() {
        //根据ID去掉
        if (!TextUtils.isEmpty(mChoseID)) {
            MosaicDrawDataBean choseData = null;
            for (MosaicDrawDataBean dataBean : mDataBeanList) {
                // Looks up the bean whose ID equals the selected ID; the first match is used.
                if (dataBean.getID().equals(mChoseID)) {
                    choseData = dataBean;
                    break;
                }
            }
            if (choseData != null) {
                // Only the drawer whose mode matches the shape's enum has its selection cleared.
                for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
                    MosaicEnum mosaicEnumI = entry.getKey();
                    BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
                    if (mosaicEnumI.equals(choseData.getDrawEnum())) {
                        baseMosaicDrawFull.clearChose();//去掉已选图层ID
                        break;
                    }
                }
                // mAllJson is not rewritten here.
                mDataBeanList.remove(choseData);
                mChoseID = "";
                invalidate();
                return true;
            } else {
                // A selected ID with no matching shape is dropped so later calls do not retry it.
                mChoseID = "";
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 复制
     */
    public boolean copy() {
        //根据ID查找
        if (!TextUtils.isEmpty(mChoseID)) {
            MosaicDrawDataBean choseData = null;
            for (MosaicDrawDataBean dataBean : mDataBeanList) {
                if (dataBean.getID().equals(mChoseID)) {
                    choseData = dataBean;
                    break;
                }
            }
            if (choseData != null) {
                for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
                    MosaicEnum mosaicEnumI = entry.getKey();
                    BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
                    if (mosaicEnumI.equals(choseData.getDrawEnum())) {
                        baseMosaicDrawFull.clearChose();//去掉已选图层ID
                        break;
                    }
                }
                // A JSON round trip gives a deep copy sharing no nested objects with the original.
                // The fresh ID keeps it from matching the original in ID lookups.
                MosaicDrawDataBean copy = JSON.parseObject(JSON.toJSONString(choseData), MosaicDrawDataBean.class);
                copy.setID(MosaicDrawUtils.createID());
                mDataBeanList.add(copy);
                // The copy is a step of the history too, so undo and redo take it like a drawn shape.
                mAllJson = JSON.toJSONString(mDataBeanList);
                ToastUtil.success("复制成功");
                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 清空
     */
    public boolean clear() {
        mDataBeanList.clear();
        // The snapshot becomes an empty array, so redo cannot bring back cleared shapes.
        mAllJson = JSON.toJSONString(mDataBeanList);
        invalidate();
        return true;
    }

    /**
     * 设置背景bitmap
     */
    public void setBgBitmap(Bitmap bitmap) {
        mBitmapBg = bitmap;
        // The view takes the bitmap's pixel size, for example a 1080×1920 bitmap gives a 1080×1920
        // view. With null it falls back to the full screen size. The parameters are LinearLayout's
        // type.
        if (bitmap != null) {
            int nowWidth = bitmap.getWidth();
            int nowHeight = bitmap.getHeight();
            LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(nowWidth, nowHeight);
            setLayoutParams(pms);
        } else {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;

            LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(screenWidth, screenHeight);
            setLayoutParams(pms);
        }
        invalidate();
    }

    /**
     * 设置页面尺寸（背景）
     */
    public void setPageSize(int nowWidth, int nowHeight) {
        // Drops any background, giving a blank page of the given size.
        mBitmapBg = null;
        LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(nowWidth, nowHeight);
        setLayoutParams(pms);
        invalidate();
    }

    /**
     * 设置颜色
     */
    public void setColor(Context context, int color) {
        // The color goes to every drawer and is also stored through MosaicDrawUtils, which is
        // where init and getColor read it from.
        getDrawView().setColor(color);
        MosaicDrawUtils.setDrawColor(context, color);
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            baseMosaicDrawFull.setColor(color);
        }
    }

    /**
     * 获取颜色
     */
    public int getColor(Context context) {
        // Reads the stored value, not a drawer's current color.
        return MosaicDrawUtils.getDrawColor(context);
    }

    /**
     * 设置线宽
     */
    public void setStrokeWidth(Context context, int newWidth) {
        // Same pattern as setColor: every drawer gets the width, and it is stored for init and
        // getStrokeWidth.
        getDrawView().setStrokeWidth(newWidth);
        MosaicDrawUtils.setDrawStrokeWidth(context, newWidth);
        for (Map.Entry<MosaicEnum, BaseMosaicDraw> entry : mBaseDrawMap.entrySet()) {
            BaseMosaicDraw baseMosaicDrawFull = entry.getValue();
            baseMosaicDrawFull.setStrokeWidth(newWidth);
        }
    }

    /**
     * 获取线宽
     */
    public int getStrokeWidth(Context context) {
        return MosaicDrawUtils.getDrawStrokeWidth(context);
    }

    /**
     * 属性改变重新绘制
     */
    public void changeData() {
        // Redraws after shape data was changed from outside, without touching the list or the
        // snapshot.
        invalidate();
    }
}
