/*
 * Shows the permission information screen. The title bar's back button closes it, and its menu
 * button opens the privacy policy page in WebViewActivity.
 */
package com.lin.xiahssmartcut.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lin.xiahssmartcut.AD.ADSDK;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class PermissionActivity extends BaseActivity {
    private Intent mIntent;
    TitleBarView mIdTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_permission);
        initView();
        // Runs after initView, because setPadding needs the title bar. The padding keeps the title
        // bar below the now-transparent status bar.
        StateBarUtil.immersive(this);//将状态栏隐藏
        StateBarUtil.setPadding(this, mIdTitleBar);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // Uses the same title and URL extras as the drawer's privacy entry in
                // MainActivity, so both open the same page.
                mIntent = new Intent(PermissionActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
    }
}
