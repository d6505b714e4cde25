/*
 * Full-screen dialog that shows one image from the local path in the "thumb" argument and closes
 * on any tap on the view or the photo.
 */
package com.cyrovia.md5.app.parse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.lx.md5.R;
import com.cyrovia.md5.APP;

public class SingleImgeFragment extends DialogFragment {
    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_single_imge, container, false);
        if (getArguments() != null) {
            String thumb = getArguments().getString("thumb");
            // With no arguments or an empty path, the layout appears without an image or tap
            // handlers.
            if (!TextUtils.isEmpty(thumb)) {
                PhotoView imageView = (PhotoView) root.findViewById(R.id.img);
                imageView.setOnViewTapListener((PhotoViewAttacher.OnViewTapListener) (view, x, y) -> dismiss());
                imageView.setOnPhotoTapListener((PhotoViewAttacher.OnPhotoTapListener) (view, x, y) -> dismiss());

                Glide.with(APP.context).load(thumb)
                        .skipMemoryCache(false)
                        .into(imageView);
            }
        }
        return root;
    }

    @Override
    public void onResume() {
        // Widens the dialog's window to fill the screen in both directions each time it resumes.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes(); //设置宽，高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(lp);
        super.onResume();
    }
}
