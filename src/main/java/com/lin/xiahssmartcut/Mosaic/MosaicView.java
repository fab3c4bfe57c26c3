/*
 * Shows a decoded image scaled to fit and centred, and lets touch paint or erase square cells over
 * it. setSrcPath decodes the file, sizes the grid, and computes mosaic and blur copies of the
 * whole image in advance. Each cell keeps a byte state, and colour cells also keep a colour.
 * onDraw and save both call drawContent, which draws the source and then copies each marked cell's
 * rectangle from the matching copy or fills it with colour. The screen and the saved PNG therefore
 * look the same, and touches are mapped back to image coordinates through updateMatrix.
 */
package com.lin.xiahssmartcut.Mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevel.yymosaicviewlibrary.Core.MosaicUtil;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 涂抹打码：图片按比例居中显示，并按格子划分（格子边长为图片宽的 1/30，至少 MIN_CELL 像素）。
 * 手指划过的格子涂上当前效果（马赛克、模糊或纯色），擦除时恢复原图；save 按原图尺寸写出 PNG。
 */
public class MosaicView extends View {

    public enum Mode {
        GRID
    }

    public enum Effect {
        GRID, BLUR, COLOR
    }

    /**
     * The lower bound matters for narrow images: a width of 120 gives 4, which is raised to 8.
     */
    private static final int MIN_CELL = 8;
    //格子状态
    private static final byte CELL_NONE = 0;
    private static final byte CELL_GRID = 1;
    private static final byte CELL_BLUR = 2;
    private static final byte CELL_COLOR = 3;

    //只有格子模式
    private Mode mMode = Mode.GRID;
    private Effect mEffect = Effect.GRID;
    private boolean mErase;
    private int mMosaicColor = Color.RED;
    private String mOutPath;

    private Bitmap mSrc;
    private Bitmap mMosaic;
    private Bitmap mBlur;
    private int mCellSize;
    private int mCols;
    private int mRows;
    private byte[] mCells;
    private int[] mCellColors;

    //图片在视图中的缩放与偏移
    private float mScale;
    private float mOffX;
    private float mOffY;
    //上一个触点（图片坐标）
    private float mLastX;
    private float mLastY;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mColorPaint = new Paint();
    private final Rect mCellRect = new Rect();

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setEffect(Effect effect) {
        mEffect = effect;
    }

    public void setErase(boolean erase) {
        mErase = erase;
    }

    public void setMosaicColor(int color) {
        mMosaicColor = color;
    }

    public void setOutPath(String outPath) {
        mOutPath = outPath;
    }

    /**
     * 读入图片并预先算好整张图的马赛克与模糊；读不出时不显示，也不能保存
     */
    public void setSrcPath(String path) {
        mSrc = BitmapFactory.decodeFile(path);
        // On a failed decode mSrc is null, so onDraw draws nothing, onTouchEvent declines touches
        // and save returns false.
        if (mSrc == null) {
            mCells = null;
            invalidate();
            return;
        }
        // A 1000×700 image gets cells of 33 px. That gives (1000+32)/33 = 31 columns and
        // (700+32)/33 = 22 rows; the rounding up covers the partial last cells.
        mCellSize = Math.max(mSrc.getWidth() / 30, MIN_CELL);
        mCols = (mSrc.getWidth() + mCellSize - 1) / mCellSize;
        mRows = (mSrc.getHeight() + mCellSize - 1) / mCellSize;
        mCells = new byte[mCols * mRows];
        mCellColors = new int[mCols * mRows];
        //格子与马赛克的色块对齐
        mMosaic = MosaicUtil.getMosaic(mSrc, mCellSize);
        // The blur radius equals the cell size, so a larger image is blurred more strongly.
        mBlur = MosaicUtil.getBlur(mSrc, mCellSize);
        invalidate();
    }

    /**
     * 全部恢复原图
     */
    public void clear() {
        // mCellColors is left as it is, because it is read only for CELL_COLOR cells, and painting
        // such a cell rewrites its colour.
        if (mCells != null) {
            Arrays.fill(mCells, CELL_NONE);
        }
        invalidate();
    }

    /**
     * 把原图连同效果按原图尺寸写成 PNG 到 setOutPath 给的路径，返回是否写成
     */
    public boolean save() {
        if (mSrc == null || mOutPath == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // The canvas has the source's own size and no transform, so drawContent's image
            // coordinates map one to one onto output pixels.
            Bitmap result = Bitmap.createBitmap(mSrc.getWidth(), mSrc.getHeight(), Bitmap.Config.ARGB_8888);
            drawContent(new Canvas(result));
            out = new FileOutputStream(mOutPath);
            boolean done = result.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream is flushed before returning; finally closes it on every path and ignores
            // a failure to close.
            out.flush();
            return done;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSrc == null) {
            return;
        }
        // Scale and offset are recomputed on each draw, so a change in view size is followed
        // without extra bookkeeping.
        updateMatrix();
        canvas.save();
        canvas.translate(mOffX, mOffY);
        canvas.scale(mScale, mScale);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * 以图片坐标画原图和各个格子的效果
     */
    private void drawContent(Canvas canvas) {
        canvas.drawBitmap(mSrc, 0, 0, mBitmapPaint);
        // Index i is column i % mCols and row i / mCols; unmarked cells keep the source already
        // drawn underneath.
        for (int i = 0; i < mCells.length; i++) {
            if (mCells[i] == CELL_NONE) {
                continue;
            }
            int left = (i % mCols) * mCellSize;
            int top = (i / mCols) * mCellSize;
            // The last column and row are clipped to the image: with width 1000 and cell 33,
            // column 30 spans 990..1000.
            mCellRect.set(left, top, Math.min(left + mCellSize, mSrc.getWidth()), Math.min(top + mCellSize, mSrc.getHeight()));
            if (mCells[i] == CELL_GRID) {
                // The source and destination rectangles are the same, because the mosaic copy has
                // the source's size and its blocks line up with the cells.
                canvas.drawBitmap(mMosaic, mCellRect, mCellRect, mBitmapPaint);
            } else if (mCells[i] == CELL_BLUR) {
                canvas.drawBitmap(mBlur, mCellRect, mCellRect, mBitmapPaint);
            } else {
                mColorPaint.setColor(mCellColors[i]);
                canvas.drawRect(mCellRect, mColorPaint);
            }
        }
    }

    /**
     * 图片按比例缩放并居中于视图
     */
    private void updateMatrix() {
        // For a 500×500 view and a 1000×700 image, scale is min(0.5, 0.714) = 0.5, offX is 0 and
        // offY is (500 - 350) / 2 = 75.
        mScale = Math.min((float) getWidth() / mSrc.getWidth(), (float) getHeight() / mSrc.getHeight());
        mOffX = (getWidth() - mSrc.getWidth() * mScale) / 2;
        mOffY = (getHeight() - mSrc.getHeight() * mScale) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSrc == null) {
            return false;
        }
        updateMatrix();
        // This reverses onDraw's translate-then-scale: view point (250, 75) maps to image point
        // (500, 0).
        float x = (event.getX() - mOffX) / mScale;
        float y = (event.getY() - mOffY) / mScale;
        // Only DOWN and MOVE paint. Other actions, including ones for extra pointers, return true
        // without moving mLastX or redrawing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paintAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                //沿上一个触点到这一个触点的线段每半格取一点，快速划过也不漏格子
                float dx = x - mLastX;
                float dy = y - mLastY;
                // With 33 px cells the step is 16.5, so a move of 50 units paints ceil(3.03) = 4
                // points. A move of zero paints none.
                int steps = (int) Math.ceil(Math.hypot(dx, dy) / (mCellSize / 2f));
                for (int i = 1; i <= steps; i++) {
                    paintAt(mLastX + dx * i / steps, mLastY + dy * i / steps);
                }
                break;
            default:
                return true;
        }
        // The last point is kept in image coordinates, so the next MOVE draws its line from here.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * 给图片坐标处的格子涂上当前效果，擦除时恢复；图片外的点不算
     */
    private void paintAt(float x, float y) {
        // Dropping points outside the image keeps the index in range: x < width gives a column of
        // at most mCols - 1.
        if (x < 0 || y < 0 || x >= mSrc.getWidth() || y >= mSrc.getHeight()) {
            return;
        }
        // With 33 px cells, point (100, 70) falls in row 2 and column 3, so its index is 2 × 31 +
        // 3 = 65.
        int index = (int) (y / mCellSize) * mCols + (int) (x / mCellSize);
        if (mErase) {
            mCells[index] = CELL_NONE;
        } else if (mEffect == Effect.GRID) {
            mCells[index] = CELL_GRID;
        } else if (mEffect == Effect.BLUR) {
            mCells[index] = CELL_BLUR;
        } else {
            mCells[index] = CELL_COLOR;
            // The colour is saved per cell when painted, so a later setMosaicColor leaves already
            // painted cells unchanged.
            mCellColors[index] = mMosaicColor;
        }
    }
}
