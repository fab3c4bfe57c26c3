/*
 * Launch screen that holds the app behind a consent dialog, then sends the user to the guide, the
 * main screen, or an ad first. onCreate makes the window full screen and calls showTip. If the
 * stored flag says consent was already given, the MyApp.init set-up runs at once and
 * checkFirstStart picks the next screen; otherwise the dialog must be accepted with its checkbox
 * ticked first. checkFirstStart opens FirstGuideActivity when the guide hasn't been shown, goes
 * straight to MainActivity for VIP users, and otherwise sets up and shows an ad before jumpMain.
 */
package com.lin.xiahssmartcut.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.xiahssmartcut.Activity.FirstGuideActivity;
import com.lin.xiahssmartcut.Activity.MainActivity;
import com.lin.xiahssmartcut.Activity.WebViewActivity;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.LayoutDialogUtil;

public class FirstActivity extends Activity {

    /**
     * Shared by both link listeners; each click overwrites it with a new Intent.
     */
    private Intent mIntent;
    private static final String TAG = "SplashActivity00";
    /**
     * Kept so that a repeated showTip call can dismiss a dialog that is still showing before it
     * builds another.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and flags are set before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        setContentView(R.layout.aa_splash);
        showTip();
    }

    private void showTip() {
        //个人信息的弹出
        boolean hasShow = DataUtil.getFirstTip(this);
        // getFirstTip stays true until the user accepts, after which it is stored as false, so
        // later launches skip the dialog.
        if (!hasShow) {
            // SDK set-up happens only after consent: here for an earlier acceptance, or in the
            // Sure listener below.
            MyApp.getInstance().init();
            //已经同意过，直接进入
            checkFirstStart();
            return;
        }
        //弹出
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createDialog(this, R.layout.dialog_xy_agreement);
        // Not cancelable, so the back key and outside taps can't dismiss it; only Cancel or Sure
        // close it.
        mDialog.setCancelable(false);
        TextView id_content = (TextView) mDialog.findViewById(R.id.id_content);
        TextView tv_server = (TextView) mDialog.findViewById(R.id.tv_server);
        TextView tv_private = (TextView) mDialog.findViewById(R.id.tv_private);
        TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) mDialog.findViewById(R.id.tv_sure);
        final CheckBox checkBox = (CheckBox) mDialog.findViewById(R.id.id_checkbox);

        id_content.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");

        tv_server.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // Both links open WebViewActivity with a title and a page under ADSDK.HOST, while
                // the dialog stays up underneath.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }
        });

        tv_private.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Declining saves nothing, so the dialog appears again on the next launch.
                finish();
            }
        });


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, a toast is shown and the dialog stays open with nothing
                // saved.
                if (!checkBox.isChecked()) {
                    Toast.makeText(FirstActivity.this,"请先勾选同意按钮才可继续！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is saved before set-up runs, so an exception thrown later in init still
                // leaves consent recorded.
                DataUtil.setFirstTip(FirstActivity.this, false);
                //初始化 只有同意才可以！
                MyApp.getInstance().init();
                mDialog.dismiss();
                checkFirstStart();
            }
        });

    }

    private void checkFirstStart() {
        //判断是否是第一次启动
        boolean showGuide = DataUtil.getHasShowGuide(this);
        // The guide path finishes this screen without any ad or VIP check.
        if (!showGuide) {
            Intent intent = new Intent(FirstActivity.this, FirstGuideActivity.class);
            startActivity(intent);
            //关闭本页面
            finish();
        } else {
            //直接跳转
            if (DataUtil.getVip(MyApp.getContext())) {
                jumpMain();
                return;
            }
            MyApp.getInstance().initAD();
            // The listener ignores isSuccess, so a failed ad still leads to the main screen.
            ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
                @Override
                public void result(boolean isSuccess) {
                    jumpMain();
                }
            });
        }
    }

    private void jumpMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed so the user can't leave this screen partway through the flow; other
        // keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
