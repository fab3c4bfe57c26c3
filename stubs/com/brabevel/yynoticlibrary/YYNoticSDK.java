// Stand-in for the maker's notification library: keeps the context; destroy removes the app's notifications.
package com.brabevel.yynoticlibrary;

import android.app.NotificationManager;
import android.content.Context;

public class YYNoticSDK {

    private static final YYNoticSDK sInstance = new YYNoticSDK();
    private Context mContext;

    public static YYNoticSDK getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void destroy() {
        if (mContext == null)
            return;
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }
}
