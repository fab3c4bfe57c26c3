package com.lin.xiahssmartcut.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.R;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isNext);
    }

    /**
     * Shows a dialog without title holding the layout, and returns it.
     */
    public static Dialog createDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * A dialog with a title, a message and two buttons; each button dismisses it and reports
     * result(false) (cancel) or result(true) (sure).
     *
     * @param cancelable      the back key closes the dialog (without a result)
     * @param cancelOnOutside a touch outside closes the dialog (without a result)
     */
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean cancelOnOutside,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_sure);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnOutside);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        tvCancel.setText(cancelText);
        tvSure.setText(sureText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.result(false);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.result(true);
            }
        });
    }

    /**
     * A dialog at the bottom of the screen showing the image, with a share button. From a
     * non-activity context (the floating ball's cut) it opens as an overlay window.
     */
    public static void bottomImgDialog(final Context context, final String path) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_img);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        ImageView img = (ImageView) dialog.findViewById(R.id.id_img);
        img.setImageBitmap(BitmapFactory.decodeFile(path));
        dialog.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first: an overlay dialog would cover the chooser.
                dialog.dismiss();
                MyApp.getInstance().shareImg(context, path);
            }
        });
        dialog.show();
    }
}
