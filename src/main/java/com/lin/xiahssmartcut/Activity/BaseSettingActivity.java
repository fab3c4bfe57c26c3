/*
 * Edits the floating ball's type, size and alpha. onCreate binds the views, applies the immersive
 * status bar with padding on the title, and shows the stored values. Only after that does it
 * attach the listeners; each one writes its value through DataUtil and calls refreshBall. The seek
 * bars hold offsets from the minimums, because their progress starts at zero. refreshBall rebuilds
 * the ball through MyApp and YYFloatViewSDK only while the ball is set to show and
 * YYPerUtils.hasOp() is true.
 */
package com.lin.xiahssmartcut.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.StateBarUtil;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

/**
 * Settings of the floating ball: type (0 Move, 1 Stop, 2 Slid), size in px and alpha (0..255),
 * stored through DataUtil where MyApp.showFloatView reads them. A ball on screen is rebuilt
 * after each change.
 */
public class BaseSettingActivity extends BaseActivity {
    //大小 MIN_SIZE..MAX_SIZE 像素，透明度 MIN_ALPHA..255
    private static final int MIN_SIZE = 50;
    /**
     * Size progress runs 0..250 for 50..300 px; alpha progress runs 0..205 for 50..255.
     */
    private static final int MAX_SIZE = 300;
    private static final int MIN_ALPHA = 50;

    TitleBarView mIdTitleBar;
    RadioGroup mIdTypeGroup;
    SeekBar mIdSizeSeek;
    SeekBar mIdAlphaSeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_setting);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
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

        // The stored values are shown before the listeners are set, so showing them stores nothing.
        int[] typeIds = {R.id.id_type_move, R.id.id_type_stop, R.id.id_type_slid};
        int type = DataUtil.getBallType(MyApp.getContext());
        // A stored type outside 0..2 checks the Move button; for example 5 shows Move. This writes
        // nothing, because the listener is not attached yet.
        mIdTypeGroup.check(typeIds[type >= 0 && type < typeIds.length ? type : 0]);
        mIdSizeSeek.setMax(MAX_SIZE - MIN_SIZE);
        // Progress is the size minus 50: the default 120 shows as 70. A stored value outside the
        // range is clamped by SeekBar to 0..max.
        mIdSizeSeek.setProgress(DataUtil.getSize(MyApp.getContext()) - MIN_SIZE);
        mIdAlphaSeek.setMax(255 - MIN_ALPHA);
        // The default alpha 200 shows as progress 150.
        mIdAlphaSeek.setProgress(DataUtil.getAlpha(MyApp.getContext()) - MIN_ALPHA);

        mIdTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed here stores nothing, but the ball is still refreshed.
                if (checkedId == R.id.id_type_move) {
                    DataUtil.setBallType(MyApp.getContext(), 0);
                } else if (checkedId == R.id.id_type_stop) {
                    DataUtil.setBallType(MyApp.getContext(), 1);
                } else if (checkedId == R.id.id_type_slid) {
                    DataUtil.setBallType(MyApp.getContext(), 2);
                }
                refreshBall();
            }
        });
        mIdSizeSeek.setOnSeekBarChangeListener(new MySeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding MIN_SIZE back gives pixels: progress 0 stores 50 and 250 stores 300. This
                // runs on every change, not only on user drags.
                DataUtil.setSize(MyApp.getContext(), progress + MIN_SIZE);
                refreshBall();
            }
        });
        mIdAlphaSeek.setOnSeekBarChangeListener(new MySeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setAlpha(MyApp.getContext(), progress + MIN_ALPHA);
                refreshBall();
            }
        });
    }

    /**
     * When the ball is on screen, it is rebuilt with the new values.
     */
    private void refreshBall() {
        // A hidden ball or a missing overlay permission leaves the screen alone; the new value is
        // still stored.
        if (DataUtil.getShowBall(MyApp.getContext()) && YYPerUtils.hasOp()) {
            MyApp.getInstance().showFloatView();
            YYFloatViewSDK.getInstance().show("locationMove");
        }
    }

    /**
     * Supplies empty start and stop callbacks, so each seek listener only overrides
     * onProgressChanged.
     */
    private abstract static class MySeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Must run after setContentView, since the ids are looked up in aa_setting.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdTypeGroup = (RadioGroup) findViewById(R.id.id_type_group);
        mIdSizeSeek = (SeekBar) findViewById(R.id.id_size_seek);
        mIdAlphaSeek = (SeekBar) findViewById(R.id.id_alpha_seek);
    }
}
