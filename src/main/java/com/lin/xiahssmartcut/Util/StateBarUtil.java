/*
 * Makes an activity draw its content under a transparent status bar and pushes one chosen view
 * down by the bar's height. setPadding adds the height to the view's current top padding on each
 * call, so calling it twice on the same view pads it twice.
 */
package com.lin.xiahssmartcut.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the content is drawn under a transparent status bar, and setPadding
 * moves a view (the title bar) down by the status bar's height.
 */
public class StateBarUtil {

    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop the bar colour can be set directly: the translucent flag is cleared, the
        // window draws the bar background itself in transparent, and the layout flags let content
        // extend under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has only the translucent flag, which lays content under a semi-transparent
            // bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses the same KitKat threshold as immersive, so below it, where content is not moved
            // under the bar, no padding is added.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and the height falls back to 0, so no padding is added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
