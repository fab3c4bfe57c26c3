/*
 * First-run guide: three help pages in a ViewPager, linked to a SpringIndicator that labels them 1
 * to 3. The start button on the last page records that the guide has been shown, opens
 * FirstActivity and closes the guide. The back key never leaves at once: a second press within 2
 * seconds is needed to finish.
 */
package com.lin.xiahssmartcut.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lin.xiahssmartcut.AD.FirstActivity;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends BaseActivity {
    ViewPager mIdViewpager;
    SpringIndicator mIndicator;
    /**
     * The three page views; the adapter adds and removes these same instances rather than
     * inflating new ones.
     */
    private List<View> mViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.aa_first_guide);
        initView();

        setViewpager();
    }

    private void setViewpager() {
        mViewList = new ArrayList<>();
        mViewList.add(View.inflate(this,R.layout.aa_help01,null));
        mViewList.add(View.inflate(this,R.layout.aa_help02,null));
        View help03 = View.inflate(this,R.layout.aa_help03,null);
        TextView mIdStart = (TextView) help03.findViewById(R.id.id_start);
        mIdStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before FirstActivity starts, and finish() removes the guide
                // from the back stack.
                DataUtil.setHasShowGuide(FirstGuideActivity.this,true);
                startActivity(new Intent(FirstGuideActivity.this, FirstActivity.class));
                finish();
            }
        });
        mViewList.add(help03);
        mIdViewpager.setAdapter(new MyApdapter());

        // Bound after the adapter is set; the labels come from getPageTitle.
        mIndicator.setViewPager(mIdViewpager);
    }

    private void initView() {
        mIdViewpager = (ViewPager) findViewById(R.id.id_viewpager);
        mIndicator = (SpringIndicator) findViewById(R.id.indicator);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and never reaches the default handler, which would close the
        // activity at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the warning; 0 means the first press always counts
     * as more than 2 seconds ago.
     */
    private long exitTime = 0;

    public void exit() {
        try {
            // Example: a press at 10,000 ms shows the toast and stores 10,000; a press at 11,500
            // (1,500 ms later) finishes; a press at 13,000 instead (3,000 ms later) warns again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                YYSDK.toast(YYSDK.YToastEnum.warn, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyApdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing references is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so the same stored view is added here and removed
            // in destroyItem before it can be shown again.
            View v = mViewList.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "" + (position + 1);
        }


    }
}
