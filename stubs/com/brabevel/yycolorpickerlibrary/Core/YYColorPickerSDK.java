// Stand-in for the maker's colour picker: a list of colours; the one tapped is reported with its "#RRGGBB" hint.
package com.brabevel.yycolorpickerlibrary.Core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public class YYColorPickerSDK {

    public interface OnColorListener {
        void result(int color, String colorHint);
    }

    private static final YYColorPickerSDK sInstance = new YYColorPickerSDK();
    private static final String[] NAMES = {"红", "橙", "黄", "绿", "青", "蓝", "紫", "黑", "灰", "白"};
    private static final String[] HINTS = {"#FF0000", "#FF8000", "#FFFF00", "#00FF00", "#00FFFF",
            "#0000FF", "#8000FF", "#000000", "#808080", "#FFFFFF"};

    public static YYColorPickerSDK getInstance() {
        return sInstance;
    }

    public void choseColor(Activity activity, int color, boolean showAlpha, final OnColorListener listener) {
        String[] items = new String[NAMES.length];
        for (int i = 0; i < items.length; i++)
            items[i] = NAMES[i] + " " + HINTS[i];
        new AlertDialog.Builder(activity)
                .setTitle("选择颜色")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(Color.parseColor(HINTS[which]), HINTS[which]);
                    }
                })
                .show();
    }
}
