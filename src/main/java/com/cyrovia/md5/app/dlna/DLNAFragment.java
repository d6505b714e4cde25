/*
 * Top panel of the casting screen, where the user chooses what to send to the selected device. The
 * audio, image, video and link tiles each first require DlnaManager to hold a current device.
 * Audio goes through AudioListActivity, images and video through the Matisse picker, and links
 * through a URL dialog. Picker results return to onActivityResult, matched by request code. That
 * method hands one item to DlnaController.setPlayItem and then opens MediaPlayActivity. The search
 * field opens SearchActivity and is hidden when the "isShowVideo" preference is false.
 */
package com.cyrovia.md5.app.dlna;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.common.util.ToastUtil;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.manager.DlnaController;
import com.yanbo.lib_screen.manager.DlnaManager;
import app.media2.MediaItemProvider;
import app.ui.mvp.BasePresenter;
import app.util2.Prefs;
import com.zhihu.matisse.engine.impl.GlideEngine;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.app.AudioListActivity;
import com.cyrovia.md5.app.video.SearchActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.Item;

public class DLNAFragment extends BaseFragment {

    /**
     * The three request codes must stay distinct, because onActivityResult picks its branch by
     * comparing requestCode against each of them.
     */
    public int imageRequestCode = 100;
    public int audioRequestCode = 200;
    public int videoRequestCode = 300;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dlna_top;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        rootView.findViewById(R.id.textCv).setOnClickListener(v -> {
            // This guard, repeated on each casting tile, stops here with a toast asking the user
            // to pick a casting device first, so nothing is launched without a target.
            if (DlnaManager.getInstance().getCurrentDevice() == null) {
                ToastUtil.showLongToast("请先选择投屏设备");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.select_audio));
            // The chosen track is not returned through the result Intent. onActivityResult reads
            // it from the static AudioListActivity.selectItem.
            startActivityForResult(AudioListActivity.class, bundle, audioRequestCode);

        });

        rootView.findViewById(R.id.picCv).setOnClickListener(v -> {
            if (DlnaManager.getInstance().getCurrentDevice() == null) {
                ToastUtil.showLongToast("请先选择投屏设备");
                return;
            }
            openImagePicker(v);
        });

        rootView.findViewById(R.id.videoCv).setOnClickListener(v -> {
            if (DlnaManager.getInstance().getCurrentDevice() == null) {
                ToastUtil.showLongToast("请先选择投屏设备");
                return;
            }
            // Allows a single video and no camera capture. Only paths come back, which
            // onActivityResult turns into items through MediaItemProvider.queryVideoItems.
            SelectionCreator selector = Matisse.from(this)
                    .choose(MimeType.ofVideo(), false)
                    .countable(true)
                    .capture(false)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine());
            selector.forResult(videoRequestCode);
        });

        rootView.findViewById(R.id.linkCv).setOnClickListener(v -> {
            if (DlnaManager.getInstance().getCurrentDevice() == null) {
                ToastUtil.showLongToast("请先选择投屏设备");
                return;
            }
            showLinkInputDialog(v);
        });

        rootView.findViewById(R.id.searchEt).setOnClickListener(v -> {
            // This tile needs no device check, because it only opens search and casts nothing.
            startActivity(SearchActivity.class);
        });
    }

    public final void showLinkInputDialog(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_http_input, null);
        EditText editText = contentView.findViewById(R.id.et);
        new AlertDialog.Builder(getActivity())
                .setTitle("链接地址")
                .setView(contentView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String url = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(url) && url.matches("(https?|ftp|rtsp):\\/\\/\\S*\\.\\S*")) {
                        String appName = getResources().getString(R.string.app_name);
                        // The typed URL is the only field here that depends on the input. The app
                        // name fills the two text fields, and the remaining values are fixed.
                        RemoteItem item = new RemoteItem(
                                appName,
                                "425703",
                                appName,
                                107362668L,
                                "", "", url);
                        // The item is set on the controller before MediaPlayActivity starts, so
                        // that screen plays the link.
                        DlnaController.getInstance().setPlayItem(item);
                        MediaPlayActivity.startSelf(getActivity());
                    } else {
                        ToastUtil.showLongToast("链接不合法");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void openImagePicker(View view) {
        // Allows up to 999 images and camera capture, but onActivityResult passes only the first
        // resulting item to the controller.
        SelectionCreator creator = Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .maxSelectable(999)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine());
        creator.forResult(imageRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DLNAFragment", "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        try {
            // Each branch acts only when the result is RESULT_OK. An empty selection does nothing,
            // and any exception is printed, so a failure before startSelf leaves playback
            // unopened.
            if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
                List<String> images = Matisse.obtainPathResult(data);
                if (images.size() > 0) {
                    MediaItemProvider provider = new MediaItemProvider(getActivity());
                    ArrayList<Item> list = provider.queryImageItems(images);
                    if (list != null) {
                        // Only list.get(0) is cast. If the provider returns null,
                        // MediaPlayActivity still opens without setPlayItem being called.
                        DlnaController.getInstance().setPlayItem(list.get(0));
                    }
                    MediaPlayActivity.startSelf(getActivity());
                }
            } else if (requestCode == audioRequestCode && resultCode == Activity.RESULT_OK) {
                // If no track was recorded, setPlayItem is skipped, but MediaPlayActivity still
                // opens.
                if (AudioListActivity.selectItem != null) {
                    DlnaController.getInstance().setPlayItem(AudioListActivity.selectItem);
                }
                MediaPlayActivity.startSelf(getActivity());
            } else if (requestCode == videoRequestCode && resultCode == Activity.RESULT_OK) {
                List<String> videos = Matisse.obtainPathResult(data);
                if (videos.size() > 0) {
                    MediaItemProvider provider = new MediaItemProvider(getActivity());
                    ArrayList<Item> list = provider.queryVideoItems(videos);
                    if (list != null) {
                        DlnaController.getInstance().setPlayItem(list.get(0));
                    }
                    MediaPlayActivity.startSelf(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // A missing preference defaults to true, so the search field is hidden only when
        // "isShowVideo" was stored as false.
        boolean showVideo = (boolean) Prefs.get("isShowVideo", true);
        if (!showVideo) {
            rootView.findViewById(R.id.searchEt).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // This class declares no @Subscribe handlers, unlike DeviceFragment, which returns true.
        return false;
    }
}
