/*
 * One page of the image pager: it shows a single note's image in a zoomable PhotoView. The note
 * comes in through the constructor and is stored in the arguments bundle, and onCreateView reads
 * it back from there each time the view is built. The image is loaded from a FileProvider content
 * URI on Android N and above, and from a file URI below that.
 */
package com.lin.xiahssmartcut.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.Bean.NoteBean;
import com.lin.xiahssmartcut.R;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

public class BrowseImgListActivity_Frgmant extends Fragment {
    private Activity mActivity;
    private NoteBean mNoteBean;
    private Intent mIntent;
    private Context mContext;
    private int mPosition;

    /**
     * Returns the activity stored in onAttach; it is null until the fragment is attached.
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * The page's note is also kept in the arguments, which a fragment re-created by the system
     * with the no-arg constructor gets back; onCreateView reads it from there.
     */
    public BrowseImgListActivity_Frgmant(Context context, NoteBean noteBean, int position) {
        this.mContext = context;
        this.mNoteBean = noteBean;
        this.mPosition = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("noteBean", noteBean);
        setArguments(bundle);
    }

    public BrowseImgListActivity_Frgmant(Context context) {
        this.mContext = context;
    }


    public BrowseImgListActivity_Frgmant() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_browse_img, null);
        mIdPhotoView = (PhotoView) convertView.findViewById(R.id.id_photo_view);
        // Read from the arguments rather than the constructor field, so the page still has its
        // note after the system re-creates the fragment.
        mNoteBean = (NoteBean) getArguments().getSerializable("noteBean");

        // Same URI choice as sharing: a content URI on N and above, a file URI before.
        Uri imageUri = Uri.fromFile(new File(mNoteBean.getImgPath()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(mNoteBean.getImgPath()));
        }
        mIdPhotoView.setImageURI(imageUri);
        Log.d("BrowseImgListActivity_F","onCreateView:"+mNoteBean.getImgPath());
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on mNoteBean, which the constructor or onCreateView has set by the time the
        // fragment resumes.
        Log.d("BrowseImgListActivity_F","onResume:"+mNoteBean.getImgPath());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    PhotoView mIdPhotoView;
}
