/*
 * Holds one mosaic region as plain data: its kind, rectangle, color, stroke width and a generated
 * ID, plus slots for text, a start point and a bitmap. The drawing tool creates one bean per
 * region and fills its fields. Tools find beans again by kind through getDrawEnum. The setters
 * store the objects they are given without copying them.
 */
package com.brabevel.yymosaicviewlibrary.Core.Bean;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import com.brabevel.yymosaicviewlibrary.Core.Enum.MosaicEnum;

import java.io.Serializable;

public class MosaicDrawDataBean implements Serializable {

    private String ID;

    private int color;
    private MosaicEnum mMosaicEnum;
    private String text;
    /**
     * The tool keeps the same RectF and edits its edges during touch moves, so the region held
     * here changes without another call to setRectF.
     */
    private RectF rectF;
    /**
     * Stroke width of the region; the selection handle radius is twice this value, with touchRadio
     * as the floor.
     */
    private float strokeWith;
    private Point pathStart;
    private Bitmap mBitmap;
    public MosaicDrawDataBean( ) {

    }
    public MosaicDrawDataBean(MosaicEnum pMosaicEnum) {
        this.mMosaicEnum=pMosaicEnum;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public MosaicEnum getDrawEnum () {
        return mMosaicEnum;
    }
    public void setDrawEnum (MosaicEnum pMosaicEnum) {
        this.mMosaicEnum=pMosaicEnum;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public Point getPathStart() {
        return pathStart;
    }

    public void setPathStart(Point pathStart) {
        this.pathStart = pathStart;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeWith() {
        return strokeWith;
    }

    public void setStrokeWith(float strokeWith) {
        this.strokeWith = strokeWith;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap pBitmap) {
        this.mBitmap = pBitmap;
    }
}
