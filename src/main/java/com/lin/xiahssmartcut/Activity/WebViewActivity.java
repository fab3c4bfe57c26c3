/*
 * Shows one web page whose title and URL come from the "title" and "url" intent extras. A loading
 * dialog covers the screen from the start of the load until the WebViewClient reports that the
 * page has finished.
 */
package com.lin.xiahssmartcut.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends BaseActivity {
    private String mUrl;
    WebView mWebView;
    TitleBarView mIdTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_webview);
        initView();
        // Immersive mode and setPadding both need mIdTitleBar, so they run after initView.
        StateBarUtil.immersive(this);//将状态栏隐藏
        StateBarUtil.setPadding(this, mIdTitleBar);
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {

            }

        });
        // The dialog is hidden only in onPageFinished below. Until that callback fires, it stays
        // on screen.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");//显示加载等待窗口
        // JavaScript is enabled so scripted pages render as they would in a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading each clicked link here and returning true keeps navigation inside this
                // WebView instead of handing it to an external browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LoadingDialog.hidden();
            }
        });
        // Loading starts only after the client is set, so the first page also triggers
        // onPageFinished and hides the dialog.
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);
    }
}
