/*
 * Lists recent video files from one storage folder per tab and lets the user play, export, delete
 * or rename them. newInstance stores the folder path and tab name as arguments; onCreateView
 * builds a VideoAdapter over the shared files list, sets the tab's empty view and wires the item
 * listeners. Each onResume or pull-to-refresh runs loadData, which walks the folder (directly or
 * through a stored document-tree permission) in an Observable, sorts matches newest first and
 * swaps them into files before notifying the adapter. Item actions then index files by adapter
 * position, so that list and the adapter's data must stay the same list.
 */
package com.cyrovia.md5;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util2.Prefs;
import app.ui.rx.LifecycleUtil;
import app.DownloadListener;
import app.invite.VipChecker;
import app.core.UpgradeDialog;
import app.core.FileExporter;
import app.common.util.ConfigKeys;
import app.common.util.DocumentUtils;
import app.common.util.FileUtils;
import app.common.util.ProgressDialogHelper;
import app.md5.core.util.StreamUtil;
import app.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lx.md5.R;
import com.cyrovia.md5.adapter.VideoAdapter;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PlaceholderFragment extends RxFragment{
    public VideoAdapter adapter;
    public String path;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shared with the adapter as its data list; loadData refills it in place instead of replacing
     * it.
     */
    public List<DocumentFile> files = new ArrayList<>();

    public static PlaceholderFragment newInstance(String path, String tabName) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("tabName", tabName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Downloads an installer into the external cache, named by the absolute hash code of the URL,
     * so the same URL always maps to the same file. When that file already exists and is a valid
     * APK it is installed directly. Any exception during that check, such as a null cache
     * directory, falls through to a fresh download shown with a progress dialog.
     */
    public final void downloadApk(String apkUrl) {
        ToastUtil.showLongToast("开始下载...请先卸载再安装");
        try {
            String parent = APP.context.getExternalCacheDir().getPath();
            File file = new File(parent,Math.abs(apkUrl.hashCode()) + ".apk");
            if(FileUtils.isValidApkFile(file)){
                FileUtils.installApk(getActivity(), file);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String dir = APP.context.getExternalCacheDir().getPath();
        ProgressDialog dialog = ProgressDialogHelper.showProgress(getActivity(), "下载中...");
        new DownloadListener(this,dir,Math.abs(apkUrl.hashCode()) + ".apk",dialog).start(apkUrl);
    }

    /**
     * Picks the empty-list hint by tab title. The download tab hides the link line, the Kuaishou,
     * Douyin and Douyin Mini tabs show a version note and a button that downloads their APK, and
     * the Weishi tab replaces the hint with a pointer to link parsing. Any other title gets the
     * generic red-highlighted hint.
     */
    public final void setupEmptyView(VideoAdapter adapter, String title) {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_video_layout,null);
        TextView hintTv = emptyView.findViewById(R.id.hintTv);
        TextView linkTv = emptyView.findViewById(R.id.linkTv);
        TextView downBtn = emptyView.findViewById(R.id.downBtn);
        if("下载".equals(title)){
            hintTv.setText("暂无长按下载的无水印视频");
            linkTv.setVisibility(View.GONE);
        } else{
            linkTv.setVisibility(View.VISIBLE);
            String hint = "打开"+title+",看过的视频会在这里<font color=\"red\">无水印</font>显示哦";
            String link = "";
            if ("快手".equals(title)) {
                link = "请使用快手指定版本v5.9.5.7094";
                downBtn.setVisibility(View.VISIBLE);
                downBtn.setOnClickListener( v -> downloadApk(ConfigKeys.kuaishouApkUrl));
            } else if (this.getString(R.string.douyin).equals(title)) {
                link = "请使用抖音指定版本8.1.0";
                downBtn.setVisibility(View.VISIBLE);
                downBtn.setOnClickListener( v -> downloadApk(ConfigKeys.douyinApkUrl));
            } else if (this.getString(R.string.douyin_mini).equals(title)) {
                link = "请使用指定版本v2.9.0";
                downBtn.setVisibility(View.VISIBLE);
                downBtn.setOnClickListener( v -> downloadApk(ConfigKeys.douyinMiniApkUrl));
            } else if (this.getString(R.string.weishi).equals(title)) {
                hint = "请使用链接解析，看顶部";
            }
            hintTv.setText(Html.fromHtml(hint));
            linkTv.setText(link);
            linkTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        adapter.setEmptyView(emptyView);
    }

    /**
     * Fills collectFiles with candidate videos under uri. Folders whose path contains
     * com.tencent.mm take a fixed route: cache, then each child whose name is 32 characters long,
     * then finder/video, keeping only files whose names start with finder_video. Every other
     * folder is walked breadth-first, queueing subdirectories and passing plain files to
     * checkAndAddVideo.
     */
    public final void collectVideos(DocumentFile uri, List<DocumentFile> collectFiles) {
        if (!uri.exists()) return;
        Queue<DocumentFile> queue = new LinkedList<>();
        queue.add(uri);
        if (uri.getUri().getPath().contains("com.tencent.mm")) {
            List<DocumentFile> fs = new ArrayList<>();
            DocumentFile cacheDir = uri.findFile("cache");
            // A missing cache folder or a null listing leaves fs empty, so this branch adds
            // nothing.
            DocumentFile[] cFils = cacheDir == null ? null : cacheDir.listFiles();
            if (cFils != null) {
                for (DocumentFile f : cFils) {
                    if (f.getName().length() == 32) {//md5 file
                        fs.add(f);
                    }
                }
            }

            for (DocumentFile f : fs) {
                DocumentFile m = f.findFile("finder");
                m = m == null ? null : m.findFile("video");
                if (m != null && m.exists()) {
                    for (DocumentFile vf : m.listFiles()) {
                        if (vf.isFile() && vf.getName().startsWith("finder_video")) {
                            collectFiles.add(vf);
                        }
                    }
                }
            }
        } else
            do {
                DocumentFile u = queue.poll();
                for (DocumentFile f : u.listFiles()) {
                    if (f.isFile()) {
                        checkAndAddVideo(f, collectFiles);
                    } else if (f.isDirectory()) {
                        queue.add(f);
                    }
                }
            } while (queue.size() > 0);
    }

    /**
     * Wires the list actions: tap plays the file, the child button exports a copy to Downloads for
     * VIP users or else shows the upgrade dialog, and long-press asks before deleting.
     */
    public final void setupItemListeners() {
        adapter
                .setOnItemClickListener((adapter, view, position) -> {
                    MobclickAgent.onEvent(APP.context, "shuiyin_play");
                    DocumentUtils.openVideo(files.get(position));
                });

        adapter
                .setOnItemChildClickListener((adapter, view, position) -> {
                    if (new VipChecker().isVip()) {
                        MobclickAgent.onEvent(APP.context, "shuiyin_down");
                        DocumentFile file = files.get(position);
                        new FileExporter().copyToDownloads(file);
                    } else {
                        new UpgradeDialog(getActivity())
                                .show(getActivity(), false);
                    }
                });

        adapter
                .setOnItemLongClickListener((adapter, view, position) -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确认要删除吗？")
                            .setPositiveButton("确认", (dialog, which) -> {
                                try{
                                    files.get(position).delete();
                                    // The adapter was built over files, so removing the row also
                                    // removes the entry that position indexes.
                                    this.adapter.remove(position);
                                }catch (Exception e){e.printStackTrace();}
                            }).setNegativeButton("取消", null);
                    builder.show();
                    return true;
                });
        // On the download tab this second setter replaces the delete listener, so long-press there
        // offers only renaming.
        if ("下载".equals(getArguments().getString("tabName"))) {
            adapter
                    .setOnItemLongClickListener((adapter, view, position) -> {
                        String[] menus = {"重命名"};
                        // With a single menu entry the chosen index is ignored and the press
                        // always renames.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setItems(menus, (dialog, pos_) -> {
                            DocumentFile file = files.get(position);
                            renameFile(file, adapter, position);
                        });
                        builder.show();
                        return true;
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scan_video, container, false);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(() -> loadData());
        RecyclerView listview = rootView.findViewById(R.id.listview);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listview.setLayoutManager(layout);

        // Reads the arguments set by newInstance; a fragment created without them would fail here.
        path = getArguments().getString("path");
        String tabName = getArguments().getString("tabName");
        adapter = new VideoAdapter(R.layout.item_video, files, tabName);
        setupEmptyView(adapter, tabName);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        listview.addItemDecoration(divider);
        listview.setAdapter(adapter);
        setupItemListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public final void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(APP.context, new String[]{path}, new String[]{"video/mp4"}, null);
    }

    /**
     * Runs the scan in Observable.create, so an exception thrown while walking folders, including
     * a null uri from a missing path segment, goes to the error handler, which only stops the
     * spinner. The spinner is cleared on success only when the adapter exists, which onCreateView
     * ensures before onResume calls this.
     */
    public final void loadData() {
        refreshLayout.setRefreshing(true);
        Observable.create((ObservableOnSubscribe<Object>) em -> {
            List<DocumentFile> documentFiles = new ArrayList<>();
            // The path argument is resolved against the primary external storage root.
            DocumentFile uri = DocumentFile.fromFile(new File("/storage/emulated/0/", path));
            if (!uri.canRead()) {
                Log.i("SelectVideoFragment", "loadData: canread:" + path);
                //if can't read use android/data permission
                String data = (String) Prefs.get("android_data_uri", "");
                uri = DocumentFile.fromTreeUri(APP.context, Uri.parse(data));
                String path2 = path.replace("/Android/data/", "");
                String[] paths = path2.split("/");
                for (String s : paths) {
                    if (!TextUtils.isEmpty(s)) {
                        uri = uri.findFile(s);
                    }
                }
            }
            collectVideos(uri, documentFiles);
            // Orders by lastModified descending, so the newest file comes first; equal times keep
            // their order because the sort is stable.
            Collections.sort(documentFiles, (o1, o2) -> {
                    if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    }
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    }
                    return 0;
                });

            em.onNext(documentFiles);

            em.onComplete();
        }).compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(objects -> {
                    // Clears and refills the shared list on each refresh so positions match the
                    // new data before notifyDataSetChanged.
                    if (objects != null) {
                        files.clear();
                        files.addAll((List<DocumentFile>) objects);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, es -> {
                    es.printStackTrace();
                    refreshLayout.setRefreshing(false);
                });
    }

    /**
     * Accepts a file only if it is over 512000 bytes and was modified within the last 24 hours
     * (86400000 ms), and its name does not end in .log or .txt. A file modified 23 hours ago
     * passes; one modified 25 hours ago is skipped. After that, an .mp4 name is enough; otherwise
     * the whole content is read as text and the file is kept if that text is non-empty. A read
     * failure skips the file.
     */
    public final void checkAndAddVideo(DocumentFile f, List<DocumentFile> fs) {
        if (f.length() > 512000 && f.lastModified() + 24 * 3600 * 1000 > System.currentTimeMillis()
                && !f.getName().endsWith(".log") && !f.getName().endsWith(".txt")) {
            try {
                if (f.getName().endsWith(".mp4") ||
                        !TextUtils.isEmpty(StreamUtil.readText(APP.context.getContentResolver().openInputStream(f.getUri())))
                ) {
                    fs.add(f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renames the file to the trimmed text from the dialog. On success it asks the media scanner
     * to index the new file path and redraws that row; otherwise it shows a failure toast.
     */
    public void renameFile(DocumentFile file, BaseQuickAdapter adapter, int pos) {
        ToastUtil.showLongToast("名字不要有中文和空格");
        EditText nameEt = new EditText(getActivity());
        nameEt.setText(file.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("重命名")
                .setView(nameEt)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (file.renameTo(nameEt.getText().toString().trim())) {
                        ToastUtil.showShortToast("操作成功");
                        scanMediaFile(DocumentUtils.toFilePath(file.getUri().toString()).replace("file://", ""));
                        adapter.notifyItemChanged(pos);
                    } else {
                        ToastUtil.showShortToast("操作失败");
                    }
                }).setNegativeButton("取消", null);
        builder.show();
    }
}
