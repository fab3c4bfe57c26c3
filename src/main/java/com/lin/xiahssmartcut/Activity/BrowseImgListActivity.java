/*
 * Shows every stored image note in a full-screen swipeable pager, in the reverse of the order the
 * store returns them, with buttons that act on the visible image. mPosition is the shared cursor:
 * the page-change listener updates it, delPosition moves it, and share, mark, edit and delete all
 * read the note at that index. mImglist and mFragmentArrayList are built together and must stay
 * index-aligned, because the adapter reads a page's fragment from one and its id from the other at
 * the same position. initView must run before the listeners and the pager are set up, since it is
 * what fills the view fields.
 */
package com.lin.xiahssmartcut.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;
import com.lin.xiahssmartcut.Mosaic.ProMosaicViewActivity;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.ImgUtil;
import com.lin.xiahssmartcut.Util.LayoutDialogUtil;
import com.lin.xiahssmartcut.Util.TimeUtils;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseImgListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the current page in both lists; it starts from the "position" extra and defaults to
     * 0, the first page.
     */
    private int mPosition;
    private List<Fragment> mFragmentArrayList;
    private MyPagerAdpater mAdapter;
    private List<NoteBean> mImglist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature request before content is added, so this must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aa_browse_imglist);
        initView();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", 0);

        // A long press deletes at once, skipping the confirmation dialog that a normal click on
        // the same button shows.
        mBtDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delPosition();
                return true;
            }
        });

        setViewPager();
    }

    /**
     * Deletes the image file if it is there and the note's record by its id. If the first page is
     * deleted the screen closes instead of rebuilding the pager, even when other images remain.
     * Otherwise both lists drop the entry and the view steps back one page. Example: with 5 images
     * on index 2, the lists shrink to 4, mPosition becomes 1 and the label reads "2/4".
     */
    public void delPosition() {
        Log.d("BrowseImgListActivity", "mPosition:" + mPosition);
        NoteBean noteBean = mImglist.get(mPosition);
        File file = new File(noteBean.getImgPath());
        if (file.exists()) {
            file.delete();
        }
        NoteBeanSqlUtil.getInstance().delByID(noteBean.getNoteID());
        if (mPosition == 0) {
            finish();
        } else {
            mFragmentArrayList.remove(mPosition);
            mImglist.remove(mPosition);
            // A new adapter is set so the pager rebuilds its pages from the shortened list; it
            // opens on page 0, so the pager is moved back to mPosition.
            mAdapter = new MyPagerAdpater(getSupportFragmentManager());
            mIdViewPager.setAdapter(mAdapter);
            mPosition--;
            mIdViewPager.setCurrentItem(mPosition, false);
            mTvStep.setText((mPosition + 1) + "/" + mFragmentArrayList.size());

        }
    }

    private void setViewPager() {
        mImglist = NoteBeanSqlUtil.getInstance().searchAllByType("img");
        Collections.reverse(mImglist);

        mFragmentArrayList = new ArrayList<>();
        // One fragment per note, in the same order, so fragment i always shows note i.
        for (NoteBean noteBean : mImglist) {
            BrowseImgListActivity_Frgmant frgmant = new BrowseImgListActivity_Frgmant(this, noteBean, mPosition);
            mFragmentArrayList.add(frgmant);
        }
        mAdapter = new MyPagerAdpater(getSupportFragmentManager());
        mIdViewPager.setAdapter(mAdapter);

        // Keeps mPosition and the "n/total" label in step with the page the user swipes to, so the
        // buttons act on the visible image.
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mTvStep.setText((mPosition + 1) + "/" + mFragmentArrayList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumps without animation. If mPosition is 0 the page does not change and onPageSelected
        // is not called, so the label is set explicitly below.
        mIdViewPager.setCurrentItem(mPosition, false);


        mTvStep.setText((mPosition + 1) + "/" + mFragmentArrayList.size());

    }

    private void initView() {
        mIdClose = (ImageView) findViewById(R.id.id_close);
        mTvStep = (TextView) findViewById(R.id.tv_step);
        mIdViewPager = (ViewPager) findViewById(R.id.id_view_pager);

        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtFull = (LinearLayout) findViewById(R.id.bt_full);
        mBtEdit = (LinearLayout) findViewById(R.id.bt_edit);
        mBtDel = (LinearLayout) findViewById(R.id.bt_del);


        mIdClose.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtFull.setOnClickListener(this);
        mBtEdit.setOnClickListener(this);
        mBtDel.setOnClickListener(this);
    }

    ViewPager mIdViewPager;
    ImageView mIdClose;
    TextView mTvStep;
    LinearLayout mBtShare;
    LinearLayout mBtFull;
    LinearLayout mBtEdit;
    LinearLayout mBtMa;
    LinearLayout mBtDel;

    @Override
    public void onClick(View v) {
        // Every action reads the note at mPosition, the page currently shown.
        switch (v.getId()) {
            case R.id.id_close:
                finish();
                break;
            case R.id.bt_share:
                share(mImglist.get(mPosition).getImgPath());
                break;
            case R.id.bt_full:
                // The current image is decoded into a Bitmap and handed to the mosaic SDK, which
                // reports back whether the user saved and the edited result.
                YYMosaicViewSDK.getInstance().startMarkByBitmap(this, BitmapFactory.decodeFile(mImglist.get(mPosition).getImgPath())
                        , new YYMosaicViewSDK.OnMarkListener() {
                    @Override
                    public void result(boolean isSave, Bitmap editBitmap) {
                        if (isSave) {
                            // The edited bitmap is written to a new file, then that path is stored
                            // as a new image note; the original stays. The pager lists are not
                            // reloaded here.
                            String imgPath = ImgUtil.saveBitmpToAPPFile(editBitmap, TimeUtils.createID());
                            NoteBeanSqlUtil.getInstance().addImg(imgPath);
                            LayoutDialogUtil.bottomImgDialog(MyApp.getContext(),imgPath);
                        }
                    }
                });

                break;
            case R.id.bt_edit:
                // The editor gets only the file path, through the "imgPath" extra.
                startActivity(new Intent(this, ProMosaicViewActivity.class).putExtra("imgPath", mImglist.get(mPosition).getImgPath()));
                break;
            case R.id.bt_del:
                // Deletion runs only when the user confirms; cancelling leaves the file and record
                // untouched.
                LayoutDialogUtil.showSureDialog(BrowseImgListActivity.this, "温馨提示", "您是否要删除该图片？\n提示：长按删除按钮可直接删除，不再提示", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            delPosition();
                        }
                    }
                });
                break;
        }
    }


    /**
     * Holds no data of its own; every call reads the activity's current lists, so replacing the
     * adapter after a removal is enough to show the shorter list.
     */
    class MyPagerAdpater extends FragmentPagerAdapter {

        public MyPagerAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are all created up front in setViewPager; this returns the existing
            // instance rather than building a new one.
            return mFragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentArrayList.size();
        }

        // Pages are cached by this id, so it follows the note rather than the position: after a
        // delete the pages behind it do not show the removed image again.
        @Override
        public long getItemId(int position) {
            return mImglist.get(position).getNoteID();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


    /**
     * An empty or null path shows an error toast and stops. From Android N on, the file is shared
     * as a content URI from the app's FileProvider (authority: package name plus ".fileprovider"),
     * otherwise as a plain file URI. Both intents carry FLAG_ACTIVITY_NEW_TASK because the chooser
     * is started from the application context, not from this activity.
     */
    private void share(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri imageUri = Uri.fromFile(new File(imgPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooserIntent);
    }


    /**
     * Same steps as the one-argument share, but the send intent names a single target component by
     * package and class.
     */
    private void share(String imgPath, String packageName, String ClassName) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri imageUri = Uri.fromFile(new File(imgPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        shareIntent.setType("image/*");
        shareIntent.setComponent(new ComponentName(packageName, ClassName));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooserIntent);
    }
}
