// Stand-in for the maker's picture chooser: lists the pictures in the public Pictures and DCIM folders
// and reports the one the user taps.
package com.brabevel.yychosesdk.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {

    public interface OnSelectListener {
        void onCancel();

        void onResult(ArrayList<Photo> photos, boolean original);
    }

    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    /** Shows the pictures found; a tap reports that one picture, cancel reports onCancel. */
    public void chosePic(boolean original, int max, final OnSelectListener listener) {
        final List<File> files = new ArrayList<File>();
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = files.get(i).getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("选择图片");
        if (names.length == 0)
            builder.setMessage("没有找到图片");
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Photo photo = new Photo();
                photo.path = files.get(which).getAbsolutePath();
                ArrayList<Photo> photos = new ArrayList<Photo>();
                photos.add(photo);
                listener.onResult(photos, false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        builder.show();
    }

    private static void findImages(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null)
            return;
        for (File f : children) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory())
                findImages(f, out);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"))
                out.add(f);
        }
    }
}
