/*
 * Runs the home screen: a grid of saved mosaic images plus a trailing add cell, a title bar, and a
 * drawer with settings rows. onCreate binds the views, wires the listeners, exits the app unless
 * it is a debug build or the signature check passes, and restores the float ball and notification
 * from stored preferences. onResume re-reads those preferences, refreshes the
 * background-permission tip and rebuilds the grid from NoteBeanSqlUtil, so returning from a
 * settings or browse screen shows current state. Picking, mosaicking and saving a new image happen
 * entirely in the add cell's callback chain inside MyAdapter.
 */
package com.lin.xiahssmartcut.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lin.xiahssmartcut.AD.ADSDK;
import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;
import com.lin.xiahssmartcut.Notic.NoticEnum;
import com.lin.xiahssmartcut.Notic.NoticManager;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.ActivityUtil;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.DebugUtli;
import com.lin.xiahssmartcut.Util.ImgUtil;
import com.lin.xiahssmartcut.Util.LayoutDialogUtil;
import com.lin.xiahssmartcut.Util.PhoneUtil;
import com.lin.xiahssmartcut.Util.RandomUtil;
import com.lin.xiahssmartcut.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.SignEnum;
import com.brabevel.yyviewsdklibrary.View.MyNameDetailView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reused by several click handlers; each one overwrites it with a fresh Intent just before
     * calling startActivity.
     */
    private Intent mIntent;
    TitleBarView mIdTitleBar;
    LinearLayout mIdTipLayout;
    TextView mIdTipMsg;
    MyNameDetailView mIdNoticLayout;
    MyNameDetailView mIdFloatLayout;
    GridView mIdGridview;
    RoundedImageView mImgUserLogo;
    LinearLayout mIdBtQuetion;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    LinearLayout mIdPermission;
    LinearLayout mIdServer;
    View mIdServerLine;
    LinearLayout mIdPrivate;
    TextView mIdBtExit;
    LinearLayout mIdLeft;
    DrawerLayout mIdDrawlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_main);
        // initView must run first, because init and the later checks in onCreate read the view
        // fields it assigns.
        initView();
        init();
        initFirstData();
        // The branch is intentionally empty: a debug build or a matching signature lets onCreate
        // continue, and any other case calls MyApp exit.
        if (DebugUtli.isDebugVersion(MyApp.getContext()) || YYSDK.getInstance().isRightSign(SignEnum.haifei)) {//判断是否是正确的签名
        } else
            MyApp.getInstance().exit();
        // The float ball is shown only when the overlay permission is held and the stored
        // preference is on. Either condition alone is not enough.
        if (YYPerUtils.hasOp() && DataUtil.getShowBall(MyApp.getContext())) {
            MyApp.getInstance().showFloatView();
            YYFloatViewSDK.getInstance().show("locationMove");
        }
        if (DataUtil.getCutNotic(MyApp.getContext()))
            NoticManager.getInstance().show(NoticEnum.CutNotic);
        // Debug builds only: long-pressing mIdLeft opens xhfmasicBaseSetActivity001. Returning
        // true consumes the long press so no click follows it.
        if (DebugUtli.isDebugVersion(MyApp.getContext()))
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(MainActivity.this, xhfmasicBaseSetActivity001.class);
                    return true;
                }
            });
    }

    /**
     * Wires the title bar, the version label and the two preference switches. The stored values
     * are pushed into the switches later, in onResume.
     */
    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The title bar's back button is used here to open the drawer from the start edge,
                // not to leave the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, BaseSettingActivity.class);
            }

            @Override
            public void onTitleClick(View v) {
            }

        });
        // If getVersion fails it returns an empty string, so the label then shows only the prefix
        // text.
        mIdVersion.setText(getString(R.string.now_version) + getVersion());
        mIdNoticLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                // With notification permission, the choice is stored and the notification is shown
                // or hidden right away. Without it, the user is warned, sent to the permission
                // screen, and the switch is turned back off so it never shows a state that was not
                // saved.
                if (YYPerUtils.hasNotic()) {
                    DataUtil.setCutNotic(MyApp.getContext(), isChecked);
                    if (isChecked)
                        NoticManager.getInstance().show(NoticEnum.CutNotic);
                    else
                        NoticManager.getInstance().hide(NoticEnum.CutNotic);
                } else {
                    ToastUtil.warning("请先打开通知栏权限！");
                    YYPerUtils.openNotic();
                    mIdNoticLayout.setChecked(false);
                }
            }
        });
        mIdFloatLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                // Only the preference is stored here. The float ball itself is shown from onCreate
                // when both permission and preference hold.
                if (YYPerUtils.hasOp()) {
                    DataUtil.setShowBall(MyApp.getContext(), isChecked);
                } else {
                    ToastUtil.warning("请先打开悬浮权限！");
                    mIdFloatLayout.setChecked(false);
                    YYPerUtils.openOp();
                }
            }
        });
    }

    private void initFirstData() {
        // Clears the first-run flag the first time it is seen. Nothing else depends on it in this
        // class.
        if (DataUtil.getFirstData(MyApp.getContext())) {
            DataUtil.setFirstData(MyApp.getContext(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches are re-synced from storage on every resume, so a change made in a permission or
        // settings screen shows up when the user comes back.
        mIdNoticLayout.setChecked(DataUtil.getCutNotic(MyApp.getContext()));
        mIdFloatLayout.setChecked(DataUtil.getShowBall(MyApp.getContext()));
        checkMethod();
        showListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one cell per stored NoteBean, plus a final add cell. A new view is inflated for every
     * call.
     */
    private class MyAdapter extends BaseAdapter {
        List<NoteBean> mList = null;

        public MyAdapter(List<NoteBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The extra slot is the add cell. For example, 3 records give 4 cells, positions 0 to
            // 2 show images and position 3 shows the add button; an empty list gives just the add
            // cell.
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View mView = View.inflate(MainActivity.this, R.layout.item_history, null);
            RoundedImageView mImg = (RoundedImageView) mView.findViewById(R.id.id_img);
            ImageView mAdd = (ImageView) mView.findViewById(R.id.bt_add);
            if (position == mList.size()) {
                mAdd.setVisibility(View.VISIBLE);
                mImg.setVisibility(View.GONE);
                mAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for storage access with a stated purpose (reading local images,
                        // applying mosaic, saving). Nothing happens if access is refused.
                        YYPerUtils.sdMIThree(MainActivity.this, "存储权限申请目的：\n读取本地图片、图片打马赛克、保存图片", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String errormsg) {
                                if (isSuccess) {
                                    // Opens the picker through YYChoseSDK. Cancelling ends the
                                    // flow with no change.
                                    YYChoseSDK.getInstance(MainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean original) {
                                            // The first picked photo is decoded from its file path
                                            // into a Bitmap and handed to the mosaic editor, which
                                            // reports back through result.
                                            YYMosaicViewSDK.getInstance().startMarkByBitmap(MainActivity.this, BitmapFactory.decodeFile(photos.get(0).path), new YYMosaicViewSDK.OnMarkListener() {
                                                @Override
                                                public void result(boolean ishas, Bitmap bitmap) {
                                                    // When ishas is false, nothing is saved and the grid
                                                    // is left as is.
                                                    if (ishas) {
                                                        // The edited bitmap is written into app storage
                                                        // under a name from TimeUtils.createID, and its path
                                                        // is recorded in the database before the grid is
                                                        // refreshed.
                                                        String imgPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                        NoteBeanSqlUtil.getInstance().addImg(imgPath);
                                                        // When ADSDK.mIsGDT is set, the grid refreshes
                                                        // directly. Otherwise, with at least one stored
                                                        // record, a random draw equal to 2 shows an ad first
                                                        // and refreshes once the ad listener reports back.
                                                        // Every other path refreshes immediately.
                                                        if (ADSDK.mIsGDT)
                                                            showListView();
                                                        else if (NoteBeanSqlUtil.getInstance().searchAll().size() > 0)
                                                            if (RandomUtil.getRandomNum(1, 4) == 2)
                                                                ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                                                                    @Override
                                                                    public void result(boolean isFinish) {
                                                                        showListView();
                                                                    }
                                                                });
                                                            else
                                                                showListView();
                                                        else
                                                            showListView();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            } else {
                // Record cell: the image loads asynchronously through Glide from the stored path.
                NoteBean mBean = mList.get(position);
                mAdd.setVisibility(View.GONE);
                mImg.setVisibility(View.VISIBLE);
                Glide.with(MainActivity.this)
                        .load(mBean.getImgPath())
                        .into(mImg);
                mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mIntent = new Intent(MainActivity.this, BrowseImgListActivity.class);
                        // position is an index into the reversed list built by showListView, not
                        // the database order.
                        mIntent.putExtra("position", position);
                        startActivity(mIntent);
                    }
                });
            }
            return mView;
        }
    }

    /**
     * Builds an ACTION_SENDTO mail with the app version in the subject and device details in the
     * body: brand, model, Android version and the value from PhoneUtil.getIMEI.
     */
    private void sendMail() {
        try {
            Intent mEmailIntent = new Intent(Intent.ACTION_SENDTO);
            String mBody =
                    getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                            getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                            "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" +
                            "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                            getString(R.string.qsn);
            // The mailto data limits ACTION_SENDTO to mail apps.
            mEmailIntent.setData(Uri.parse("mailto:" + "support@contact.example"));
            mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            mEmailIntent.putExtra(Intent.EXTRA_TEXT, mBody);
            startActivity(mEmailIntent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName for this package from PackageManager. Returns an empty string if the
     * lookup throws.
     */
    private String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the adapter on every call, so the grid always reflects the current database
     * contents. An exception is swallowed and leaves the previous adapter in place.
     */
    private void showListView() {
        try {
            List<NoteBean> mList = NoteBeanSqlUtil.getInstance().searchAll();
            // The stored order is reversed before display, so the record returned last by
            // searchAll appears first.
            Collections.reverse(mList);
            MyAdapter adapter = new MyAdapter(mList);
            mIdGridview.setAdapter(adapter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up every view field from the aa_main layout, then registers this activity as the click
     * handler for seven drawer and tip views, which onClick dispatches by id.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdTipMsg = (TextView) findViewById(R.id.id_tip_msg);
        mIdTipLayout = (LinearLayout) findViewById(R.id.id_tip_layout);
        mIdNoticLayout = (MyNameDetailView) findViewById(R.id.id_notic_layout);
        mIdFloatLayout = (MyNameDetailView) findViewById(R.id.id_float_layout);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mImgUserLogo = (RoundedImageView) findViewById(R.id.img_user_logo);
        mIdBtQuetion = (LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdBtUpdate = (LinearLayout) findViewById(R.id.id_bt_update);
        mIdPermission = (LinearLayout) findViewById(R.id.id_permission);
        mIdServer = (LinearLayout) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (LinearLayout) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mIdTipLayout.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdPermission.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Handles clicks by view id. Only the seven views registered in initView reach this
        // method.
        switch (view.getId()) {
            case R.id.id_tip_layout:
                // Explains how to allow the background pop-up permission. Confirming opens this
                // app's system settings page.
                LayoutDialogUtil.showSureDialog(this, "操作步骤", "请按以下步骤开启:\n\n应用详情>权限管理>后台弹出界面>点击允许\n\n", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isNext) {
                        if (isNext)
                            YYPerUtils.gotoSettingByPackName(MainActivity.this, getPackageName());
                    }
                });
                break;
            case R.id.id_bt_quetion:
                LayoutDialogUtil.showSureDialog(this, "问题反馈",
                        "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nsupport@contact.example\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isNext) {
                                if (isNext)
                                    sendMail();
                            }
                        });
                break;

            case R.id.id_bt_update:
                // Opens the app's store page through a market URI. If no app can handle it, the
                // error is logged and a failure toast is shown.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK together with CLEAR_TOP starts the store in its own task, clearing
                    // any activities above an existing instance.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }
                break;

            case R.id.id_permission:
                mIntent = new Intent(this, PermissionActivity.class);
                startActivity(mIntent);
                break;

            case R.id.id_server:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // Both agreement pages are loaded from paths under ADSDK.HOST and shown with their
                // titles in WebViewActivity.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;

            case R.id.id_private:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;

            case R.id.id_bt_exit:
                // Exits only after the user confirms in the dialog.
                LayoutDialogUtil.showSureDialog(this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isNext) {
                        if (isNext) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shows the tip row only while the background pop-up permission is missing. onResume calls
     * this, so the row hides once the user returns with the permission granted.
     */
    public void checkMethod() {
        if (YYPerUtils.hasBgOp()) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }
    }
}
