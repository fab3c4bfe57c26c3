// Stand-in for the ad service. Plain stand-in: the ad service is not rebuilt; showAD shows no ad and reports at once.
// HOST serves the agreement (/server.html) and privacy (/private.html) pages: System property "xiahs.host".
package com.lin.xiahssmartcut.AD;

import android.app.Activity;
import android.content.Context;

public class ADSDK {

    public static final String HOST = System.getProperty("xiahs.host", "http://localhost:8080");
    /** The app version the services are told about. */
    public static String nowCheckVersion = "1.0";
    /** Whether the GDT ad network is in use. */
    public static boolean mIsGDT;

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }

    private static final ADSDK sInstance = new ADSDK();
    private Context mContext;

    public static ADSDK getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void showAD(Activity activity, boolean isSplash, OnADFinishListener listener) {
        listener.result(false);
    }
}
