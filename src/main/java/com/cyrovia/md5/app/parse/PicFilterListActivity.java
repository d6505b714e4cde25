/*
 * Takes image URLs passed through the intent, measures each image, and lets the user filter, sort,
 * preview and copy the images into the public Pictures folder. parseIntent builds list from the
 * "list" extra, and initView hands that list to the adapter. initData asks Glide to preload each
 * original file, gives ImageLoadListener the emitter, and refreshes the adapter when the stream
 * completes. Filtering rebuilds filteredList from list and shows it, while sorting and downloadAll
 * act on whatever the adapter currently shows. Copies take the cached file from ImageLoader and
 * name it after the URL.
 */
package com.cyrovia.md5.app.parse;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import app.parse.ImageLoadListener;
import app.parse.model.MediaInfo;
import app.common.util.ToastUtil;
import app.common.util.FileUtils;
import app.common.util.ImageLoader;
import app.ui.rx.LifecycleUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseActivity;
import com.cyrovia.md5.adapter.PicFilterListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PicFilterListActivity extends BaseActivity {
    public String title;
    /**
     * Every item from the intent; each filter starts from this list, never from filteredList.
     */
    public ArrayList<MediaInfo> list = new ArrayList<>();
    /**
     * Cleared and refilled on each accepted filter, then handed to the adapter.
     */
    public ArrayList<MediaInfo> filteredList = new ArrayList<>();
    public PicFilterListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Last accepted thresholds, prefilled into the dialog; minSizeKb is multiplied by 1024 before
     * it is compared with mediaInfo.size.
     */
    public int minSizeKb;
    public int minWidth;
    public int minHeight;

    /**
     * Copies each shown image from the loader's cache into Pictures and shows a toast when all
     * items are done.
     */
    public final void downloadAll() {
        Observable.fromIterable(adapter.getData())
                .map(new Function<MediaInfo, File>() {
                    @Override
                    public File apply(MediaInfo mediaInfo) throws Exception {
                        File file = ImageLoader.loadFile(mediaInfo.url);
                        if (file != null) {
                            File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            // The name is the last path segment with any query removed, plus
                            // ".jpg" if it has no dot, so ".../img/a1?w=200" becomes "a1.jpg".
                            String fileName = mediaInfo.url.substring(mediaInfo.url.lastIndexOf("/") + 1);
                            if (fileName.contains("?")) {
                                fileName = fileName.substring(0, fileName.indexOf("?"));
                            }
                            if (!fileName.contains(".")) {
                                fileName = fileName + ".jpg";
                            }
                            File pictureFile = new File(pictureFolder, fileName);
                            FileUtils.copyFile(file, pictureFile);
                            //通知图库更新
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pictureFile.getAbsolutePath()}, null, null);
                            return pictureFile;
                        }
                        // Uncached items map to an empty File instead of null, because RxJava's
                        // map may not return null.
                        return new File("");
                    }
                })
                .compose(LifecycleUtil.bindLifecycle(this))
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        ToastUtil.showShortToast("下载完毕");
                    }
                })
                .subscribe(file -> {
                }, throwable -> {
                    // Any error ends the stream, so the remaining images are not copied and only
                    // the error message is shown.
                    ToastUtil.showShortToast(throwable.getMessage());
                });
    }

    public final void showFilterDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_pic_filter, null);
        EditText sizeEdit = view.findViewById(R.id.sizeEt);
        EditText widthEdit = view.findViewById(R.id.widthEt);
        EditText heightEdit = view.findViewById(R.id.heightEt);
        sizeEdit.setText(minSizeKb + "");
        widthEdit.setText(minWidth + "");
        heightEdit.setText(minHeight + "");

        new AlertDialog.Builder(this)
                .setTitle("筛选")
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {
                    int size;
                    int width;
                    int height;
                    // If any field is not a whole number (empty included), the dialog closes and
                    // nothing is saved or filtered.
                    try {
                        size = Integer.valueOf(sizeEdit.getText().toString());
                        width = Integer.valueOf(widthEdit.getText().toString());
                        height = Integer.valueOf(heightEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    minSizeKb = size;
                    minWidth = width;
                    minHeight = height;

                    // A negative size is saved but leaves the displayed list unchanged.
                    if (size >= 0) {
                        filteredList.clear();
                        for (MediaInfo mediaInfo : list) {
                            // The size test is strict and the dimension tests are inclusive. With
                            // size 50 an image needs more than 51200 bytes, and width 0 and height
                            // 0 let every size-passing image through.
                            if (mediaInfo.size > size * 1024
                                    && mediaInfo.width >= width
                                    && mediaInfo.height >= height) {
                                filteredList.add(mediaInfo);
                            }
                        }
                        adapter.setNewData(filteredList);
                    }

                })
                .setNegativeButton("重置", (dialog, which) -> {
                    // Only resets the fields. The dialog then closes without applying a filter,
                    // and the saved thresholds keep their old values.
                    widthEdit.setText("0");
                    heightEdit.setText("0");
                    sizeEdit.setText("0");
                })
                .show();
    }

    /**
     * Opens the cached original full-screen; if it is not cached yet, the thrown message appears
     * as a toast.
     */
    public final void previewImage(int position) {
        Observable.just(adapter.getItem(position).url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String s) throws Exception {
                        File file = ImageLoader.loadFile(s);
                        if (file == null) {
                            throw new Exception("图片未加载完毕");
                        }
                        return file;
                    }
                })
                .compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(file -> {
                    SingleImgeFragment dialogFragment = new SingleImgeFragment();
                    Bundle bundle = new Bundle();
                    // SingleImgeFragment reads the local path from the "thumb" argument.
                    bundle.putString("thumb", file.getAbsolutePath());
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
                    dialogFragment.show(getSupportFragmentManager(), "picture");
                }, throwable -> {
                    ToastUtil.showShortToast(throwable.getMessage());
                });
    }

    @Override
    public void parseIntent(Intent intent) {
        // Wraps each URL from the "list" extra in a MediaInfo; a missing bundle or list leaves
        // list empty.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            ArrayList<String> stringList = bundle.getStringArrayList("list");
            if (stringList != null) {
                for (String url : stringList) {
                    list.add(new MediaInfo(url));
                }
            }

        }
    }

    @Override
    public void initData() {
        // The block only queues one preload per item, from the last index down. The stream
        // completes, and the adapter refreshes, only when ImageLoadListener calls the emitter.
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            long time = System.currentTimeMillis();
            for (int i = list.size() - 1; i >= 0; i--) {
                MediaInfo mediaInfo = list.get(i);
                Glide.with(PicFilterListActivity.this)
                        .asFile()
                        .load(mediaInfo.url)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .listener(new ImageLoadListener(PicFilterListActivity.this, i, emitter, mediaInfo))
                        .preload();
            }
            long time2 = System.currentTimeMillis();
            // Measures only the time spent queuing the requests, since Glide's preload is
            // asynchronous.
            Log.e(BaseActivity.TAG, "initData: spendtime:" + (time2 - time));
        }).compose(LifecycleUtil.bindLifecycle(this))
                .subscribe(file -> {

                }, throwable -> {
                    throwable.printStackTrace();
                }, () -> adapter.notifyDataSetChanged());
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            previewImage(position);
        });
        // Copies one image like downloadAll, off the main thread. "success" is emitted only
        // when the image is cached; otherwise the stream completes without a message.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Unlike the other copy paths, this one is moved to an IO thread with results
            // delivered on the main thread.
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String url = PicFilterListActivity.this.adapter.getItem(position).url;
                File file = ImageLoader.loadFile(url);
                if (file != null) {
                    File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    if (fileName.contains("?")) {
                        fileName = fileName.substring(0, fileName.indexOf("?"));
                    }
                    if (!fileName.contains(".")) {
                        fileName = fileName + ".jpg";
                    }
                    File pictureFile = new File(pictureFolder, fileName);
                    FileUtils.copyFile(file, pictureFile);
                    //通知图库更新
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pictureFile.getAbsolutePath()}, null, null);
                    emitter.onNext("success");
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        if ("success".equals(s)) {
                            ToastUtil.showShortToast("已复制到Pictures目录下，相册里可查看");
                        }
                    }, throwable -> {
                        ToastUtil.showShortToast(throwable.getMessage());
                    });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pic_filter_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterDialog();
            return true;
        } else if (item.getItemId() == R.id.action_sort_size) {
            // Sorts the adapter's current data in place, largest size first, then redraws.
            Collections.sort(adapter.getData(), (o1, o2) -> (int) (o2.size - o1.size));
            adapter.notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.action_down) {
            downloadAll();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.action_bar);
        toolbar.setContentInsetStartWithNavigation(0);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(divider);
        // The adapter starts on the full intent list.
        adapter = new PicFilterListAdapter(R.layout.item_pic_filter_list, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }
}
