/*
 * Holds one row of the note table: its row id, its type and an image path. NoteBeanSqlUtil.query
 * builds these rows, and there are no setters.
 */
package com.lin.xiahssmartcut.Bean;

import java.io.Serializable;

/**
 * One saved record: an image path and its type ("img").
 */
public class NoteBean implements Serializable {
    private int noteID;
    private String type;
    private String imgPath;

    public NoteBean(int noteID, String type, String imgPath) {
        this.noteID = noteID;
        this.type = type;
        this.imgPath = imgPath;
    }

    public int getNoteID() {
        return noteID;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }
}
