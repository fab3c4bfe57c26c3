package com.lin.xiahssmartcut.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lin.xiahssmartcut.AD.MyApp;

/**
 * Base of every screen: listed with MyApp from create to destroy, so that MyApp.exit() finishes it.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }
}
