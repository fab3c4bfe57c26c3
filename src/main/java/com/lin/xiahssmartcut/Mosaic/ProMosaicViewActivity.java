/*
 * Runs the mosaic editing screen: it loads an image path from the launching intent into a
 * MosaicView, lets the user switch between grid mosaic, blur, solid colour fill and erase, and
 * saves the result. ButterKnife fills the annotated fields and routes the seven toolbar clicks to
 * onViewClicked. That method sets the view's erase flag and effect, and the erase and effect
 * buttons each leave just one of four underline images visible. The fill colour is stored as a hex
 * string through DataUtil and re-read each time it is applied. Saving asks for storage permission,
 * writes a PNG and records its path.
 */
package com.lin.xiahssmartcut.Mosaic;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lin.xiahssmartcut.Activity.BaseActivity;
import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.Bean.NoteBeanSqlUtil;
import com.lin.xiahssmartcut.R;
import com.lin.xiahssmartcut.Util.DataUtil;
import com.lin.xiahssmartcut.Util.LayoutDialogUtil;
import com.lin.xiahssmartcut.Util.TimeUtils;
import com.brabevel.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;

public class ProMosaicViewActivity extends BaseActivity {

    public static final String TAG = "ProMosaicViewActivity";
    /**
     * Bound fields are package-private because the binder in this package assigns them directly;
     * making one private would break that assignment.
     */
    @Bind(R.id.id_back)
    ImageView mIdBack;
    @Bind(R.id.id_save)
    ImageView mIdSave;
    @Bind(R.id.bt_clear)
    LinearLayout mBtClear; //清空
    @Bind(R.id.bt_cha)
    LinearLayout mBtCha; //擦除
    @Bind(R.id.bt_full) //马赛克
    LinearLayout mBtMa;
    @Bind(R.id.bt_mo) //模糊
    LinearLayout mBtMo;
    @Bind(R.id.bt_color) //马赛克颜色
    LinearLayout mBtColor;
    @Bind(R.id.line_cha)
    ImageView mLineCha;
    @Bind(R.id.line_ma)
    ImageView mLineMa;
    @Bind(R.id.line_mo)
    ImageView mLineMo;
    @Bind(R.id.line_color)
    ImageView mLineColor;
    @Bind(R.id.id_mosaic_view)
    MosaicView mIdMosaicView;
    @Bind(R.id.ma_color)
    ImageView mMaColor;
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android otherwise rejects
        // with an exception; ButterKnife.bind then needs the inflated layout for its required
        // lookups.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mosaic_view);
        ButterKnife.bind(this);
        // The image path comes from the intent extra imgPath, and the canvas starts in grid mode
        // with the grid effect.
        mImgPath = getIntent().getStringExtra("imgPath");
        mIdMosaicView.setMode(MosaicView.Mode.GRID);
        mIdMosaicView.setEffect(MosaicView.Effect.GRID);
        // The stored colour has no leading '#', so one is added before parsing; a value that is
        // not valid hex makes Color.parseColor throw here.
        int color = Color.parseColor("#"+DataUtil.getMaColor(MyApp.getContext()));
        mMaColor.setColorFilter(color);
        mIdMosaicView.setSrcPath(mImgPath);

        mBtColor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Color.RED is only the picker's starting colour; the user's choice comes back
                // through result.
                YYColorPickerSDK.getInstance().choseColor(ProMosaicViewActivity.this, Color.RED, true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color, String colorHint) {
                        // Example: a hint of '#FF0000' is stored as 'FF0000' and parsed back as
                        // '#FF0000', so the '#' is never doubled.
                        String tempColor = colorHint.replaceAll("#", "");
                        DataUtil.setMaColor(MyApp.getContext(),tempColor);
                        int colorTemp = Color.parseColor("#"+DataUtil.getMaColor(MyApp.getContext()));
                        mMaColor.setColorFilter(colorTemp);
                        mIdMosaicView.setErase(false);
                        mIdMosaicView.setEffect(MosaicView.Effect.GRID);
                        setColor();
                    }
                });
                // Returning true consumes the long press, so the normal click, and with it the tip
                // dialog, does not also fire.
                return true;
            }
        });
    }

    @OnClick({R.id.id_back, R.id.id_save, R.id.bt_clear, R.id.bt_cha, R.id.bt_full, R.id.bt_mo,R.id.bt_color})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_save:
                // The whole save path runs inside the permission callback; when permission is
                // refused, nothing is written and no message is shown.
                YYPerUtils.sd(new OnPerListener() {
                    @Override
                    public void result(boolean allow, String result) {
                        if (allow) {
                            try {
                                File folder = new File(Environment.getExternalStorageDirectory() + "/AAA");
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                // The file name is TimeUtils.createID plus .png inside the AAA
                                // folder of external storage, and setOutPath hands this path to
                                // the view before save is called.
                                File mPath = new File(Environment.getExternalStorageDirectory() + "/AAA", TimeUtils.createID() + ".png");
                                if (!mPath.exists()) {
                                    File parent = new File(mPath.getParent());
                                    parent.mkdirs();
                                    mPath.createNewFile();
                                }
                                mIdMosaicView.setOutPath(mPath.getAbsolutePath());
                                // Only a true result from save records the path with
                                // NoteBeanSqlUtil and closes the screen; false or any exception
                                // leaves the editor open with an error toast.
                                if (mIdMosaicView.save()) {
                                    NoteBeanSqlUtil.getInstance().addImg(mPath.getAbsolutePath());
                                    ToastUtil.success("保存成功！");
                                    finish();
                                } else {
                                    ToastUtil.err("保存失败！");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.err("保存失败！");
                            }
                        }
                    }
                });
                break;
            case R.id.bt_clear: //清空
                // Clearing also switches erase off so the next stroke paints with the current
                // effect; the underline indicators are left as they were.
                mIdMosaicView.clear();
                mIdMosaicView.setErase(false);
                break;
            case R.id.bt_cha: //擦除
                // Erase keeps the current effect and only sets the flag; each of the other tool
                // buttons turns it back off.
                mIdMosaicView.setErase(true);
                mLineCha.setVisibility(View.VISIBLE);
                mLineMa.setVisibility(View.INVISIBLE);
                mLineMo.setVisibility(View.INVISIBLE);
                mLineColor.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_full: //马赛克
                mIdMosaicView.setErase(false);
                mIdMosaicView.setEffect(MosaicView.Effect.GRID);
                mLineCha.setVisibility(View.INVISIBLE);
                mLineMa.setVisibility(View.VISIBLE);
                mLineMo.setVisibility(View.INVISIBLE);
                mLineColor.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_mo: //模糊
                mIdMosaicView.setErase(false);
                mIdMosaicView.setEffect(MosaicView.Effect.BLUR);
                mLineCha.setVisibility(View.INVISIBLE);
                mLineMa.setVisibility(View.INVISIBLE);
                mLineMo.setVisibility(View.VISIBLE);
                mLineColor.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_color:
                // The first tap shows a tip about the long press. Only confirming it sets the flag
                // and applies the colour; cancelling leaves the current tool unchanged, and the
                // tip shows again on the next tap.
                if(!DataUtil.getColorTip(MyApp.getContext())){
                    LayoutDialogUtil.showSureDialog(this, "温馨提示", "长按此按钮可以设置涂抹颜色！", true, true, "取消", "我已了解", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isClicked) {
                            if(isClicked){
                                DataUtil.setColorTip(MyApp.getContext(),true);
                                setColor();
                            }
                        }
                    });
                }else{
                    setColor();
                }
                break;
        }
    }

    /**
     * Re-reads the stored colour instead of taking a parameter, so both the long-press picker and
     * a plain tap apply whatever was saved last; erase is switched off before the COLOR effect is
     * set.
     */
    private void setColor(){
        int color = Color.parseColor("#"+DataUtil.getMaColor(MyApp.getContext()));
        mIdMosaicView.setErase(false);
        mIdMosaicView.setMosaicColor(color);
        mIdMosaicView.setEffect(MosaicView.Effect.COLOR);
        mLineCha.setVisibility(View.INVISIBLE);
        mLineMa.setVisibility(View.INVISIBLE);
        mLineMo.setVisibility(View.INVISIBLE);
        mLineColor.setVisibility(View.VISIBLE);
    }

    //通知系统刷新相册
    public void noticSystem(String path) {
        // The inner catch lets the scan broadcast still go out when MediaStore.insertImage fails,
        // and the outer catch keeps any error from reaching the caller.
        try {
            File file = new File(path);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(new File(path));
            // The scanner reads only file uris; this legacy broadcast may carry one on any version.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            MyApp.getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
