// Stand-in for the maker's view SDK: keeps the app context for toasts and holds the app's signature check.
package com.brabevel.yyviewsdklibrary;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class YYSDK {

    public enum YToastEnum { success, warn, err }

    private static final YYSDK sInstance = new YYSDK();
    private static Context mContext;

    public static YYSDK getInstance() {
        return sInstance;
    }

    public void init(Application app) {
        mContext = app;
    }

    /** Shows the text as a short toast (the kind is not drawn differently). */
    public static void toast(YToastEnum type, String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /** The maker's signature check: no key of the maker is known, so it always refuses. */
    public boolean isRightSign(SignEnum sign) {
        return false;
    }
}
