package com.lin.xiahssmartcut.Util;

import android.graphics.Bitmap;

import com.lin.xiahssmartcut.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {

    /**
     * Writes the bitmap as PNG into the app's files folder; returns the path, or null on failure.
     */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        return saveBitmpToFile(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".png"));
    }

    /**
     * Writes the bitmap as PNG into the file; returns its path, or null on failure.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
