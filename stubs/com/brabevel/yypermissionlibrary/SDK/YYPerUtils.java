// Stand-in for the maker's permission library: answers from the real permission state and opens the settings pages.
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

public class YYPerUtils {

    private static final String[] SD_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int SD_REQUEST = 1001;

    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    /** Overlay (floating window) permission. */
    public static boolean hasOp() {
        return Settings.canDrawOverlays(mContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static boolean hasNotic() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    public static void openNotic() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /** Background pop-up permission: no stock API, so the nearest stock one (overlay) answers. */
    public static boolean hasBgOp() {
        return Settings.canDrawOverlays(mContext);
    }

    /** Storage: granted -> true; else asks for it and reports false with the reason. */
    public static void sdMIThree(Activity activity, String reason, OnPerListener listener) {
        if (hasSd(activity)) {
            listener.result(true, "");
        } else {
            ActivityCompat.requestPermissions(activity, SD_PERMISSIONS, SD_REQUEST);
            listener.result(false, reason);
        }
    }

    /** Storage without an activity: reports the state only. */
    public static void sd(OnPerListener listener) {
        if (hasSd(mContext))
            listener.result(true, "");
        else
            listener.result(false, "没有存储权限");
    }

    public static void gotoSettingByPackName(Activity activity, String packName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packName, null));
        activity.startActivity(intent);
    }

    private static boolean hasSd(Context context) {
        for (String p : SD_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
