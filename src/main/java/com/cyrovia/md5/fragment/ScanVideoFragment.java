/*
 * Finds files under basePath that are over 700K and were modified in the last 15 minutes by
 * running a shell find, and shows them under headers named after the owning app's label. onResume
 * and pull-to-refresh call loadData, which scans on an io thread and rebuilds the shared sections
 * list on the main thread. Tapping a header opens a bottom sheet listing files over 500 KB under
 * that package's directory; tapping a file shares it, a child click saves it through saveVideo,
 * and a long press asks before deleting through DeleteClickListener. saveVideo copies into
 * /sdcard/Download/md5, or for one package's audio-only files muxes in a matching video-only
 * sibling with FFmpeg.
 */
package com.cyrovia.md5.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.ffmpeg.FFmpegRunner;
import app.util2.InstallLauncher;
import app.invite.VipChecker;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.ui.callback.DeleteClickListener;
import app.ui.callback.ScanListFunction;
import app.ui.callback.ScanSortFunction;
import app.dialog.DialogHelper;
import app.common.util.ConfigKeys;
import app.common.util.FileUtils;

import app.common.util.ProgressDialogHelper;
import app.common.util.SignatureCheck;
import app.common.util.ToastUtil;
import app.main.share.FileShareUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.adapter.DownVideoAdapter;
import com.cyrovia.md5.adapter.ScanVideoAdapter;
import com.cyrovia.md5.model.dao.entity.MySection;
import com.cyrovia.md5.util.HeaderItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

/**
 * 列出最近15分钟修改的文件
 */
public class ScanVideoFragment extends Fragment {
    public View rootView;
    public BottomSheetDialog bottomSheet;
    public ScanVideoAdapter adapter;

    /**
     * Returns null until onCreateView has built the adapter.
     */
    public static ScanVideoAdapter getAdapter(ScanVideoFragment fragment) {
        return fragment.adapter;
    }
    /**
     * The adapter is built on this same list, so loadData edits it in place and then notifies the
     * adapter; header entries and file entries are interleaved.
     */
    public List<MySection> sections = new ArrayList<>();
    public DownVideoAdapter downloadAdapter;
    /**
     * Holds the latest loadData subscription for onDestroy to dispose; each load replaces it.
     */
    public Disposable disposable;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Root scanned by loadData; showDownloadSheet appends a package name to it.
     */
    public String basePath = "/sdcard/Android/data";

    /**
     * Runs find through /bin/sh -c on rootPath, pruning one fixed MicroMsg directory, and prints
     * regular files larger than 700k modified less than 15 minutes ago, one path per line. For
     * rootPath /sdcard/Android/data the command starts find /sdcard/Android/data \( -path ... \)
     * -prune -o. Any exception is printed and the files gathered so far are returned, so the
     * result is never null; the finally block closes the stream and destroys the process either
     * way.
     */
    public final List<File> getRecentVideos(String rootPath) {
        LinkedList<File> files = new LinkedList<>();
        String systemCommand = "find %s \\( -path %s \\) -prune -o -type f -size +700k -mmin -15 -print";
        InputStream inputStream = null;
        Process exec = null;
        try {
            String command = String.format(systemCommand, rootPath, "'/sdcard/Android/data/com.tencent.mm/MicroMsg'");
            String[] command_decorate = new String[]{"/bin/sh", "-c", command};
            exec = Runtime.getRuntime().exec(command_decorate);
            inputStream = exec.getInputStream();
            Scanner scanner = new Scanner(inputStream);
            while (scanner.hasNextLine()) {
                String nextLine = scanner.nextLine();
                File file = new File(nextLine);
                SignatureCheck.logWarn("ScanVideoFragment", "loadData,getRecentVideos: " + file.getAbsolutePath());
                // isFile() drops entries that no longer exist. Names with a listed extension after
                // any dot, e.g. a.js.tmp, are dropped, as are files FileShareUtil.mimeOf gives no type
                // for.
                if (file.isFile()
                        && !file.getName().matches(".+\\.(js|css|zip|ttf|log|txt|db|png|ttf|org).*")
                        && !TextUtils.isEmpty(FileShareUtil.mimeOf(file.getAbsolutePath(), null)))
                    files.add(file);
            }
            // Closing the scanner also closes inputStream; the close in finally matters only when
            // an exception skipped this line.
            scanner.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            if (exec != null)
                exec.destroy();

        }
        return files;
    }

    /**
     * Emits the scan result once, passes it through ScanSortFunction.INSTANCE, and rebuilds
     * sections on the main thread. doOnSubscribe stores the subscription and starts the spinner;
     * doFinally stops it after success, error or disposal.
     */
    public final void loadData(String path) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            long start = System.currentTimeMillis();
            List<File> files = getRecentVideos(path);
            SignatureCheck.logDebug("ScanVideoFragment", "loadData: spend time:" + (System.currentTimeMillis() - start));
            emitter.onNext(files);
            emitter.onComplete();
        }).map(ScanSortFunction.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    refreshLayout.setRefreshing(false);
                })
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    this.disposable = disposable;
                    refreshLayout.setRefreshing(true);
                })
                .subscribe((Consumer<List<File>>) files -> {
                    // A header is added for the first file and whenever a file's path no longer
                    // contains the current package name, so grouping depends on the incoming order
                    // keeping each package's files together. Example: data/a/x, data/a/y, data/b/z
                    // gives header a, x, y, header b, z.
                    sections.clear();
                    String pkgName = "";
                    for (File file : files) {
                        if (!TextUtils.isEmpty(pkgName)) {
                            if (!file.getAbsolutePath().contains(pkgName)) {
                                pkgName = addPackageSection(file);
                            }
                        } else {
                            pkgName = addPackageSection(file);
                        }
                        sections.add(new MySection(file));
                    }
                    adapter.notifyDataSetChanged();
                }, (Consumer<Throwable>) throwable -> {
                    // addPackageSection throws for a package that is not installed; this handler
                    // keeps the entries added before the failure and refreshes the list with them.
                    throwable.printStackTrace();
                    adapter.notifyDataSetChanged();
                });
    }

    /**
     * 按修改时间降序排列
     */
    public static List<File> sortRecentFiles(List<File> files) throws Exception {
        // Comparing file1 to file reverses the natural order: files modified at 200 and 100 sort
        // as 200, then 100. The list is sorted in place and the same instance is returned.
        Collections.sort(files, (file, file1) -> Long.compare(file1.lastModified(), file.lastModified()));
        return files;
    }

    /**
     * 按修改时间降序排列
     */
    public static List<File> sortPackageFiles(List<File> files) throws Exception {
        // Same comparator and in-place behaviour as sortRecentFiles.
        Collections.sort(files, (file, file1) -> Long.compare(file1.lastModified(), file.lastModified()));
        return files;
    }

    /**
     * 在列表中加入以应用名为标题的分组,返回包名
     */
    public final String addPackageSection(File file) throws PackageManager.NameNotFoundException {
        // The package is the path segment right after the first "data/":
        // /sdcard/Android/data/com.x/files/a.mp4 gives com.x. A path without "data/" throws
        // ArrayIndexOutOfBoundsException.
        String pkg = file.getAbsolutePath().split("data/")[1].split("/")[0];
        PackageManager packageManager = APP.context.getPackageManager();
        // getApplicationInfo throws NameNotFoundException when no such package is installed, which
        // ends loadData's subscription in its error handler.
        CharSequence appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA));
        sections.add(new MySection(true, appLabel.toString(), pkg));
        return pkg;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scan_video, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        RecyclerView listView = rootView.findViewById(R.id.listview);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter wraps the sections field itself, which loadData relies on when it clears and
        // refills that list.
        adapter = new ScanVideoAdapter(sections);
        listView.setAdapter(adapter);
        showEmptyHint(adapter);

        HeaderItemDecoration itemDecoration = new HeaderItemDecoration(getContext(), DividerItemDecoration.VERTICAL, adapter);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        listView.addItemDecoration(itemDecoration);


        // initListener dereferences refreshLayout and adapter, so it must come after both are
        // assigned.
        initListener();

        return rootView;
    }

    public final void initListener() {
        refreshLayout.setOnRefreshListener(() -> {
            loadData(basePath);
        });
        // Headers open the package's bottom sheet; file rows are shared.
        adapter.setOnItemClickListener((adapter1, view2, position) -> {
            MySection item = (MySection) adapter.getItem(position);
            if (item.isHeader)
                showDownloadSheet(item.pkg);
            else {
                MobclickAgent.onEvent(APP.context, "shuiyin_play");
                FileShareUtil.shareFile(getActivity(), item.t.getName(), item.t.getAbsolutePath());
            }
        });
        adapter.setOnItemChildClickListener((adapter12, view, position) -> {
            MobclickAgent.onEvent(APP.context, "shuiyin_down");
            // Saves the row's file t; saveVideo may stop at the VIP dialog instead.
            saveVideo(((MySection) adapter.getItem(position)).t, getActivity());
        });

        adapter.setOnItemLongClickListener((adapter1, view1, position) -> {
            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("确认要删除吗？")
                    .setPositiveButton("确认", new DeleteClickListener(this, position))
                    .setNegativeButton("取消", null)
                    .show();
            // Returning true marks the long press as handled.
            return true;
        });
    }


    public final void showEmptyHint(ScanVideoAdapter adapter) {
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_video_layout, null);
        TextView hintTv = (TextView) empty.findViewById(R.id.hintTv);
        hintTv.setTextColor(Color.GRAY);
        empty.findViewById(R.id.linkTv).setVisibility(View.GONE);
        // The hint restates the 15 minute and 700K limits used by getRecentVideos.
        hintTv.setText("只显示最近15分钟且大于700K的视频");
        adapter.setEmptyView(empty);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes only a subscription that is still active.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans each time the fragment resumes, so the list follows the moving 15 minute window.
        loadData(basePath);
    }

    public final void showDownloadSheet(String pkg) {
        // The sheet, its list and downloadAdapter are built once and reused; later calls only
        // replace the data.
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(getActivity());
            View bottomView = LayoutInflater.from(APP.context)
                    .inflate(R.layout.bottom_sheet, null);
            RecyclerView recyclerView = bottomView.findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            downloadAdapter = new DownVideoAdapter(R.layout.item_video, new LinkedList<>(), "");
            downloadAdapter.setOnItemClickListener((adapter1, view1, position) -> {
                FileShareUtil.shareFile(getActivity(), downloadAdapter.getItem(position).getName(), downloadAdapter.getItem(position).getAbsolutePath());
                bottomSheet.dismiss();
            });

            downloadAdapter.setOnItemChildClickListener((adapter12, view12, position) -> {
                saveVideo(downloadAdapter.getItem(position), getActivity());
                bottomSheet.dismiss();
            });
            recyclerView.setAdapter(downloadAdapter);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
            recyclerView.addItemDecoration(itemDecoration);

            bottomSheet.setContentView(bottomView);
        }
        // Scans basePath/pkg, e.g. /sdcard/Android/data/com.x, on an io thread through
        // collectLargeVideos and ScanListFunction.INSTANCE, then replaces the sheet's data on the
        // main thread. The sheet is shown at once, so it holds the previous call's list until the
        // scan returns.
        Observable.just(basePath + ("/" + pkg))
                .map((Function<String, List>) path -> {
                    List<File> data = new LinkedList<>();
                    collectLargeVideos(new File(path), data);
                    return data;
                })
                .map(ScanListFunction.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<File>>) networks -> downloadAdapter.setNewData(networks));
        bottomSheet.show();
    }


    /**
     * Returns after showing the VIP dialog when VipChecker reports limit 2 reached; otherwise the
     * file is either muxed or copied.
     */
    public static void saveVideo(File data, Activity context) {
        if (new VipChecker().isLimited(2)) {
            new VipChecker().showVipDialog(context);
            return;
        }
        // For files under one fixed package that have no video stream, nearby siblings are
        // searched for a video-only file of matching length to combine with.
        if (data.getAbsolutePath().contains("com.ss.android.article.video")) {
            if (!FfmpegCommands.hasVideo(data.getAbsolutePath())) {

                float videoDurationMs = FfmpegCommands.getDurationMs(data.getPath());

                File parentFile = data.getParentFile();
                List<File> audioList = new ArrayList<>();
                // listFiles is used as a visitor: the filter fills audioList with every sibling
                // larger than 204800 bytes (200 * 1024), data itself included when it is that
                // large, and the returned array is ignored.
                parentFile.listFiles(pathname -> {
                    if (pathname.isFile() && pathname.length() > 200 * 1024) {
                        audioList.add(pathname);
                        return true;
                    }
                    return false;
                });

                // Ascending by modification time, so neighbours in the list were written close
                // together in time.
                Collections.sort(audioList, (o1, o2) -> {
                    if (o1.lastModified() == o2.lastModified()) {
                        return 0;
                    } else if (o1.lastModified() > o2.lastModified()) {
                        return 1;
                    } else {
                        return -1;
                    }
                });
                // indexOf gives -1 when data was not collected above, which skips the search and
                // falls back to the plain copy.
                int index = audioList.indexOf(data);
                if (index >= 0 && index < audioList.size()) {
                    int offset = 1;
                    int targetIndex = -1;
                    // Probes alternate below and above at distances 1 to 4: index-1, index+1,
                    // index-2, index+2 and so on up to index+4; the first match wins. With no
                    // match, control falls through to the plain copy.
                    while (offset < 5) {
                        if (isSimilarVideo(videoDurationMs, audioList, index - offset)) {
                            targetIndex = index - offset;
                            break;
                        }
                        if (isSimilarVideo(videoDurationMs, audioList, index + offset)) {
                            targetIndex = index + offset;
                            break;
                        }
                        offset++;
                    }
                    if (targetIndex > -1) {
                        String audioPath = audioList.get(targetIndex).getAbsolutePath();


                        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                            // The mux runs on an io thread while a loading dialog is shown;
                            // doFinally removes the dialog on success or error, and this path
                            // returns without recording usage.
                            String desFile = MediaPathUtils.getMp4Path();

                            // audioPath is the video-only partner (isSimilarVideo); data holds the sound.
                            FFmpegRunner.execute(FfmpegCommands.muxAudioVideo(audioPath, data.getAbsolutePath(), desFile));

                            emitter.onNext(desFile);
                            emitter.onComplete();

                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                                    ProgressDialogHelper.showLoading(context);
                                })
                                .doFinally(() -> {
                                    ProgressDialogHelper.dismiss();
                                })
                                .subscribe(new Consumer<String>() {
                                          @Override
                                          public void accept(String desFile) throws Exception {
                                              // Indexes the muxed file so media apps can list it.
                                              MediaScannerConnection.scanFile(APP.context, new String[]{desFile}, null, null);
                                              ToastUtil.showLongToast("下载完成,已下载到Movies/md5目录下,相册也能看到");
                                          }
                                      },
                                        throwable -> {
                                            ToastUtil.showLongToast(throwable.getMessage());
                                        });
                        return;
                    }
                }

            }

        }
        // Plain copy path: the destination folder is created if it is missing.
        File outFile = new File("/sdcard/Download/md5/");
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        File desFile = new File(outFile, data.getName());
        // (?i) makes the rest of the pattern case-insensitive and matches() needs the whole name
        // to fit: clip.MP4 is kept, clip becomes clip.mp4, clip.mp4.tmp becomes clip.mp4.tmp.mp4.
        if (!data.getName().matches(".+\\.(?i)mp4")) {
            desFile = new File(outFile, data.getName() + ".mp4");
        }
        // The copy runs on the calling thread before the dialog is shown.
        FileUtils.copyFile(data, desFile);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("已下载到Download/md5目录下，，相册中查看")
                .setNeutralButton("分享给Ta", (dialog, which) -> {
                    InstallLauncher.shareText(context, "选择", "" + context.getResources().getString(R.string.app_name), "视频MD地址:" + ConfigKeys.videoMdUrl, "text/plain", null);
                })
                .setPositiveButton("已阅", null);
        // DialogHelper.apply receives the builder before show is called.
        new DialogHelper().apply(builder, context);

        builder.show();
        scanMediaFile(desFile.getAbsolutePath());

        // Usage for feature 2 is counted only after a plain copy.
        new VipChecker().recordUsage(2);
    }

    /**
     * A match needs a video stream, no audio stream, and a duration differing by less than 2 in
     * getDurationMs units: 15000 against 15001.5 matches, against 15002 it does not.
     */
    public static boolean isSimilarVideo(float duration, List<File> audioList, int targetIndex) {
        // Indices outside 0..size-1 return false, so probes past either end of the list are
        // harmless.
        if (targetIndex >= 0 && targetIndex < audioList.size()) {
            File targetFile = audioList.get(targetIndex);
            if (FfmpegCommands.hasVideo(targetFile.getPath()) && !FfmpegCommands.hasAudio(targetFile.getPath())) {
                float audioDurationMs = FfmpegCommands.getDurationMs(targetFile.getPath());
                if (Math.abs(audioDurationMs - duration) < 2) return true;
            }
        }
        return false;
    }

    public static void scanMediaFile(String path) {
        // With null MIME types the scanner infers the type from the file; no completion callback
        // is used.
        MediaScannerConnection.scanFile(APP.context, new String[]{path}, null, null);
    }

    /**
     * 递归收集大于500K的视频文件
     */
    public final void collectLargeVideos(File file, final List<File> result) {
        file.listFiles(pathname -> {
            if (pathname.isFile()) {
                if (pathname.length() > 500 * 1024
                        && !pathname.getName().endsWith(".log")
                        && !pathname.getName().endsWith(".txt")
                        && !TextUtils.isEmpty(FileShareUtil.mimeOf(pathname.getAbsolutePath(), null)))
                    result.add(pathname);
            } else if (pathname.isDirectory()) {
                collectLargeVideos(pathname, result);
            }
            return false;
        });
    }
}
