package com.lin.xiahssmartcut.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for feedback mail and the http SDK.
 */
public class PhoneUtil {

    /**
     * The IMEI is no longer given to apps; the device id the platform still gives is ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
