/*
 * A home-screen fragment that shows feature tiles in a two-column grid with a banner footer and
 * sends taps to other screens. initView builds the list, adapter and footer once, and initListener
 * then wires the two video buttons and the tile clicks, so it needs the adapter from initView to
 * exist already. The tile keys in data choose the action, and a folder choice comes back through
 * onActivityResult, which registers that folder's images and videos with the media scanner. One
 * tool is gated by VIP status or a points balance.
 */
package com.cyrovia.md5.app.home.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invite.VipChecker;
import app.common.util.ConfigKeys;
import app.common.util.ToastUtil;
import app.git.ad.AdManager;
import app.common.util.DensityUtil;
import app.common.util.FileUtils;
import app.ui.mvp.BasePresenter;

import com.android.approval.file_choose.FolderChooserActivity;
import com.android.approval.file_choose.FolderChooserConfig;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.adapter.DiscoverAdapter;
import com.cyrovia.md5.app.EncryptActivity;
import com.cyrovia.md5.app.editpic.EditPicActivity;
import com.cyrovia.md5.app.parse.DeepParseActivity;
import com.cyrovia.md5.app.videoeditor.WedActivity;
import com.cyrovia.md5.util.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public DiscoverAdapter adapter;
    public List<String> data;
    /**
     * These request codes are shared by the pickers started here and the checks in
     * onActivityResult, and they must stay distinct so that a folder result is not taken for a
     * file result.
     */
    public static int filePickRequestCode = 909;
    public static int folderPickRequestCode = 908;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // Both buttons open the same video activity, and only the type extra, "wed" or "baby", and
        // the title differ.
        rootView.findViewById(R.id.wedTv).setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), WedActivity.class);
            intent.putExtra("type","wed");
            intent.putExtra("title",getString(R.string.make_wed_video));
            startActivity(intent);
        });
        rootView.findViewById(R.id.babyTv).setOnClickListener(v->{
            Intent intent = new Intent(getActivity(), WedActivity.class);
            intent.putExtra("type","baby");
            intent.putExtra("title",getString(R.string.make_baby_video));
            startActivity(intent);
        });

        // The clicked position indexes data directly, so the tile order in the adapter must match
        // the order of data.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String str = data.get(position);
            switch (str){
                case "encrpt":
                    //加密解密
                    ToastUtil.startActivityClass(getActivity(),view, EncryptActivity.class);
                    break;
                case "shua":
                    //工具
                    openAutoNextPage(view);
                    break;
                case "spider":
                    //深度搜索
                    ToastUtil.startActivityClass(getActivity(),view, DeepParseActivity.class);
                    break;
                case "editpic":
                    //P图
                    ToastUtil.startActivityClass(getActivity(),view, EditPicActivity.class);
                    break;
                case "addToPicture":
                    // which is the index of the tapped item: 0 for the file entry, and any other
                    // value for the folder entry.
                    new AlertDialog.Builder(getActivity()).setItems(new String[]{"选择文件", "选择文件夹"}, (dialog, which) -> {
                        if (which == 0) {
                            FileUtils.chooseAudioFile(getActivity(), filePickRequestCode);
                        } else {
                            // The chooser starts at the "/sdcard/" root and allows directories
                            // only, and its result arrives in onActivityResult under
                            // folderPickRequestCode.
                            FolderChooserConfig config = new FolderChooserConfig();
                            config.roots = Arrays.asList("/sdcard/");
                            config.allowFileSelect = false;
                            config.title = "选择文件夹";
                            config.subtitle = "";
                            Intent intent = FolderChooserActivity.createIntent(getActivity(), config);
                            startActivityForResult(intent, folderPickRequestCode);
                        }
                    }).show();
                    break;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only folder-picker results are handled here, and other request codes, including
        // filePickRequestCode, pass through after the base call.
        if (requestCode == folderPickRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String filepath = FolderChooserActivity.obtainResult(data).path;
                File file = new File(filepath);
                // A missing path or a plain file is ignored silently, with no toast.
                if (file.exists() && file.isDirectory()) {
                    List<String> list = new ArrayList<>();
                    // The filter fills list as a side effect and the array that list() returns is
                    // dropped; only direct entries are checked, not subfolders.
                    file.list((dir, name) -> {
                        // The case-insensitive pattern must match the whole name, so CLIP.MP4
                        // passes while clip.mp4.bak does not.
                        if (dir.length() > 0 && name.matches("(?i).*\\.(mp4|jpeg|jpg|png)")) {
                            list.add(new File(dir, name).getAbsolutePath());
                            return true;
                        }
                        return false;
                    });
                    // Null MIME types and a null callback are passed, so the scan gives no
                    // completion callback and the toast reports the count as soon as the scan is
                    // requested, even when that count is 0.
                    MediaScannerConnection.scanFile(APP.context, list.toArray(new String[list.size()]), null, null);
                    ToastUtil.showShortToast("已添加" + list.size() + "个文件到相册");
                }
            }
        }
    }

    public final void openAutoNextPage(View view) {
        // The balance is read before the VIP check and is used only when the user is not VIP.
        int points = AdManager.getPoints();
        if(new VipChecker().isVip()){
            Intent intent = new Intent(getActivity(),WebviewActivity.class);
            intent.putExtra("title","自动刷抖音");
            intent.putExtra("url",ConfigKeys.autoNextUrl);
            ToastUtil.startActivityIntent(getActivity(),view,intent);
            return;
        }
        // A balance of exactly 20 is enough, and both branches open the same web page with the
        // same title and URL.
        if(points>=20){
            Intent intent = new Intent(getActivity(),WebviewActivity.class);
            intent.putExtra("title","自动刷抖音");
            intent.putExtra("url",ConfigKeys.autoNextUrl);
            ToastUtil.startActivityIntent(getActivity(),view,intent);
            return;
        }
        ToastUtil.showShortToast("VIP会员或者积分大于20方可使用");
    }

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // Returning early keeps the existing adapter and footer if initView runs again, so the
        // spacing decoration, footer and banner are not added a second time.
        if(recyclerView!=null){
            return;
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        final int spanCount = 2;
        recyclerView.setLayoutManager(new GridLayoutManager(APP.context, spanCount));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtil.dp2px(APP.context, 4.0f), true));
        // Arrays.asList gives a fixed-size list, and each string is a key that the click switch in
        // initListener matches.
        data = Arrays.asList("encrpt","spider","editpic","addToPicture");
        adapter = new DiscoverAdapter(data);
        recyclerView.setAdapter(adapter);

        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.home_footer, null);
        adapter.addFooterView(footer);
        // The banner is loaded into the footer after the footer is attached to the adapter.
        new AdManager().showBanner(getActivity(), footer);
    }

}
