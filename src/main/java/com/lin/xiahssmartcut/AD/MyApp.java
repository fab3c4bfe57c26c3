/*
 * Application subclass that holds the process-wide instance and context, sets up SDKs, tracks open
 * activities and runs a floating screenshot button. onCreate only stores the instance and the
 * application context. The heavier set-up waits for init, which the launch screen calls after
 * consent, and for initAD. The floating view reads its saved position, size, alpha and motion type
 * from DataUtil. Dragging writes the position back, and a tap captures the full screen, saves the
 * image, records its path in the note database and shows it in a bottom dialog. shareImg sends a
 * saved image file through the system chooser.
 */
package com.lin.xiahssmartcut.AD;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.example.yyfloatviewlibrary.YYFloatView.FloatType;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.ImgUtil;
import com.lin.xiahssmartcut.Util.LayoutDialogUtil;
import com.lin.xiahssmartcut.Util.LogUtil;
import com.lin.xiahssmartcut.Util.PhoneUtil;
import com.lin.xiahssmartcut.Util.TimeUtils;
import com.brabevel.yyhttplibrary.Core.YYHttpSDK;
import com.brabevel.yynoticlibrary.YYNoticSDK;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/*
 * 说明：全局操作
 *    （1）网络的设置
 *    （2）存储空间的设置
 *
 */
public class MyApp extends Application {

    //LOGTAG
    private static final String TAG = "MyApp";

    //本Application的唯一实例
    private static MyApp instance;

    private Dialog mBottomDialog;

    //全局的上下文
    private static Context mContext;

    //手机的宽高
    public static int mWidth;
    /**
     * Filled by setWidthAndHeight during init, so both stay 0 until init has run.
     */
    public static int mHeight;

    /**
     * Makes the three SDK init calls run only once across repeated init calls; the try block below
     * runs on every call.
     */
    private boolean mHasSet;

    @Override
    public void onCreate() {
        // getInstance and getContext return null until this method has run.
        super.onCreate();
        //本单例的唯一实例
        instance = this;
        //上下文
        mContext = getApplicationContext();
    }

    public void init() {
        if (!mHasSet) {
            mHasSet = true;
            //初始化各SDK
            YYNoticSDK.getInstance().init(getContext());
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }
        // An exception in any step skips the steps after it and is only printed; for example, a
        // failing IMEI read leaves YYHttpSDK uninitialised.
        try {
            //放开文件Uri的限制
            resolveProvideFile();
            //设置宽度
            setWidthAndHeight();
            //初始化数据库
            NoteBeanSqlUtil.getInstance().initDbHelp(getContext());
            //设置网络访问
            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initAD() {
        try {
            // Kept apart from init so that FirstActivity can call it only for non-VIP users before
            // it shows an ad.
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************处理网络和公共存储空间步骤 开始***********************************/
    private void resolveProvideFile() {
        //适配24
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * 全局的上下文
     *
     * @return
     */
    public static Context getContext() {
        // Application context set in onCreate; null before that.
        return mContext;
    }
    /************************处理网络和公共存储空间步骤 结束***********************************/


    /****************** 根据手机设置宽高 开始**********************/
    private void setWidthAndHeight() {
        //（1）实例化 WindowManager
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
        LogUtil.d(TAG, "width:" + mWidth);
        LogUtil.d(TAG, "height:" + mHeight);
    }
    /****************** 根据手机设置宽高 结束 **********************/

    /****************** 单例模式**********************/
    //保存整个APP被打开的Activity
    private List<Activity> activityList = new LinkedList<Activity>();
    private long exitTime = 0;

    //MyApp单例
    public static MyApp getInstance() {
        return instance;
    }// getInstance

    //添加Activity
    public void addActivity(Activity activity) {
        // Held until the activity is destroyed, when BaseActivity removes it.
        activityList.add(activity);
    }//addActivity

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //结束所有Activity退出程序
    public void exit() {
        try {
            // Each tracked activity is finished, notifications are torn down, and then
            // System.exit(0) ends the process; if any step throws, the exception is only printed
            // and the process keeps running.
            for (Activity activity : activityList) {
                activity.finish();
            }
            YYNoticSDK.getInstance().destroy();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//exitAllActivity

    /**
     * 展示悬浮窗
     */
    public void showFloatView() {

        //获取坐标已经大小
        try {
            // Any float view with the same tag is destroyed first, so repeated calls replace the
            // button instead of stacking copies; the finally block builds the new one even if
            // destroy throws.
            YYFloatViewSDK.getInstance().destroy("locationMove");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            int x = DataUtil.getlocation(getContext(), "X");
            int y = DataUtil.getlocation(getContext(), "Y");
            // The same dp value is used for both width and height, so the icon is square.
            int dp = DataUtil.getSize(getContext());
            int alpha = DataUtil.getAlpha(getContext());
            // 创建一个View
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.floaticon);
            //透明度
            imageView.setAlpha(alpha);

            //动画效果
            FloatType floatType = FloatType.Move;
            // Values 0, 1 and 2 select Move, Stop and Slid; any other value keeps the default
            // Move.
            int ballType = DataUtil.getBallType(getContext());
            switch (ballType) {
                case 0:
                    //方案一
                    floatType = FloatType.Move;
                    break;
                case 1:
                    //方案二
                    floatType = FloatType.Stop;
                    break;
                case 2:
                    //方案三
                    floatType = FloatType.Slid;
                    break;
            }
            boolean firstData = DataUtil.getFirstData(getContext());
            // While the first-data flag is true, Stop overrides whatever ball type the user chose.
            if (firstData){
                //如果是第一次，强制不动
                floatType = FloatType.Stop;
            }
            //开始放置
            YYFloatViewSDK.getInstance().getBulider(getContext())
                    .setTag("locationMove")
                    .setStartX(x)
                    .setStartY(y)
                    .setWidth(dp)
                    .setHeight(dp)
                    .setFloatType(floatType)
                    .setView(imageView)
                    .setShowDuration(-1)
                    .setOnMoveListener(new YYFloatView.OnMoveListener() {
                        @Override
                        public void onMove(int x, int y) {
                            // Saving X and Y on each move lets the next showFloatView call restore
                            // the last position.
                            DataUtil.setlocation(MyApp.getContext(), x, "X");
                            DataUtil.setlocation(MyApp.getContext(), y, "Y");
                        }
                    })
                    .setOnViewClickListener(new YYFloatView.OnViewClickListener() {
                        @Override
                        public void onClick(String tag, View view) {
                            // Each tap takes a new full-screen capture.
                            cutFullMethod();
                        }
                    }).build();
        }
    }

    /**
     * 全屏截图动作
     */
    private void cutFullMethod(){
        YYScreenCutSDK.getInstance().cutFull(getContext(), new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                // A failed capture does nothing and shows no message.
                if (isSuccess){
                    try {
                        // The bitmap is saved under a name from TimeUtils.createID; the returned
                        // path is stored in the database and shown in the dialog.
                        String url = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                        NoteBeanSqlUtil.getInstance().addImg(url);
                        LayoutDialogUtil.bottomImgDialog(getContext(),url);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 分享的方法
     * @param context
     * @param url
     */
    public void shareImg(Context context,String url){
        try{
            // A null or empty path shows an error toast and returns without sharing.
            if (TextUtils.isEmpty(url)){
                ToastUtil.err("分享失败！");
                return;
            }
            Uri sendUri;
            File file = new File(url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sendUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } else {
                sendUri = Uri.fromFile(file);
            }
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.putExtra(Intent.EXTRA_STREAM, sendUri);//传递uri
            share_intent.setType("image/*");//设置分享内容的类型
            // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // flag is set again after createChooser because that call wraps the intent in a new
            // one.
            if (context instanceof MyApp) {
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            share_intent = Intent.createChooser(share_intent, "分享到");
            if (context instanceof MyApp) {
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(share_intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
