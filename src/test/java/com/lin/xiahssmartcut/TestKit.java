package com.lin.xiahssmartcut;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.Activity.MainActivity;
import com.lin.xiahssmartcut.Util.ImgUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.HashMap;

/** Shared steps of the app's tests. */
final class TestKit {

    static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /** MainActivity as a debug build runs it (the signature check sends every other build to exit). */
    static ActivityController<MainActivity> main() {
        app().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app().init();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The next activity started by anyone (app, activity or dialog). */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** A small PNG in the app's files, as the app saves its images. */
    static String png(String name) {
        return ImgUtil.saveBitmpToAPPFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), name);
    }

    /** FileProvider keeps the roots it saw first (an earlier test's files folder) in a static cache. */
    static void freshFileProvider() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    /** The floating ball on screen, or null. */
    static YYFloatView ball() {
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews())
            if (v instanceof YYFloatView) return (YYFloatView) v;
        return null;
    }

    static WindowManager.LayoutParams params(View v) {
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    /** Runs r with System.exit refused, since MyApp.exit() ends in it. */
    @SuppressWarnings("removal")
    static void withoutExit(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit refused in tests");
            }
        });
        try {
            r.run();
        } finally {
            System.setSecurityManager(old);
        }
    }
}
