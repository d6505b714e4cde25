/*
 * Shows the recorded encrypted items and offers per-item decrypt, decrypt-and-play, delete and
 * show-location actions, plus decrypt-all and delete-all from the menu. The list field is created
 * here and passed into EncryptAdapter in onCreate. EncryptListLoadTask receives the activity, and
 * the static getList and getAdapter accessors expose these fields. Decrypting applies
 * FileUtils.invertFileFirstInt, renames the file via decryptedName and deletes its database row
 * only when the rename succeeds. onDestroy removes rows for the ids the adapter reports as
 * missing.
 */
package com.cyrovia.md5.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.rx.LifecycleUtil;
import app.ui2.DecryptDoneCallback;
import app.ui2.DeleteDoneCallback;
import app.ui2.EncryptListLoadTask;
import app.data.model.EncryptItem;
import app.db.EncryptItemLoader;
import app.core.DonateHelper;
import app.common.util.ToastUtil;
import app.common.util.FileUtils;
import app.common.util.ProgressDialogHelper;
import app.main.share.FileShareUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import com.lx.md5.R;
import com.cyrovia.md5.adapter.EncryptAdapter;
import com.cyrovia.md5.app.videoeditor.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EncryptListActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public EncryptAdapter adapter;

    public List<EncryptItem> list = new ArrayList<>();

    public final void showItemMenu(int which) {
        // which is the clicked adapter position and is used directly as an index into list.
        EncryptItem item = list.get(which);
        String path = item.getPath();
        File file = new File(path);
        // If the file no longer exists, no menu is shown at all.
        if (!file.exists()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"解密", "解密并播放", "删除", "显示文件位置"},
                        (dialog, position) -> {
                            // Positions follow the label order: 0 decrypt, 1 decrypt and play, 2
                            // delete, 3 show location.
                            switch (position) {
                                case 0:
                                    boolean result = FileUtils.invertFileFirstInt(path);
                                    if (result) {
                                        String name = decryptedName(file);
                                        // If the rename fails after a successful transform, the
                                        // file keeps its ".md" name, and both the row and the list
                                        // entry stay.
                                        if (file.renameTo(new File(file.getParent(), name))) {
                                            adapter.remove(which);
                                            new EncryptItemLoader().delete(item.getId());
                                        }
                                    } else {
                                        ToastUtil.showShortToast("解密失败");
                                    }
                                    break;
                                case 1:
                                    result = FileUtils.invertFileFirstInt(path);
                                    if (result) {
                                        String name = decryptedName(file);
                                        File f = new File(file.getParent(), name);
                                        if (file.renameTo(f)) {
                                            adapter.remove(which);
                                            new EncryptItemLoader().delete(item.getId());
                                            // Playback uses the renamed file, after its row and
                                            // list entry are already removed.
                                            FileShareUtil.playVideo(this, f.getName(), f.getAbsolutePath());
                                        }
                                    } else {
                                        ToastUtil.showShortToast("解密失败");
                                    }
                                    break;
                                case 2:
                                    // The boolean returned by delete is ignored, so the entry and
                                    // row are removed even if the file remains.
                                    file.delete();
                                    adapter.remove(which);
                                    new EncryptItemLoader().delete(item.getId());
                                    ToastUtil.showShortToast("已删除");
                                    break;
                                case 3:
                                    showPathDialog(path);
                            }
                        })
                .show();
    }

    /** The name a decrypted file gets back: its own name without one trailing ".md". */
    static String decryptedName(File file) {
        String name = file.getName();
        // Removes the suffix only when it is lowercase: "a.mp4.md" gives "a.mp4", "a.mp4" stays
        // unchanged and "a.MD" stays unchanged.
        if (file.getPath().endsWith(".md")) {
            name = name.substring(0, name.length() - ".md".length());
        }
        return name;
    }

    /**
     * Static, so it can serve as decryptAll's map function. It returns the same item whatever the
     * outcome, and it never touches the adapter or list.
     */
    public static Object decryptItem(EncryptItem item) throws Exception {
        File file = new File(item.getPath());
        boolean result = FileUtils.invertFileFirstInt(item.getPath());
        if (result) {
            String name = decryptedName(file);
            if (file.renameTo(new File(file.getParent(), name))) {
                new EncryptItemLoader().delete(item.getId());
            }
        }
        return item;
    }

    public final void deleteAll() {
        // Deletes every listed file that exists, then clears all rows with one clearAll call. No
        // items are emitted, so DeleteDoneCallback only sees completion.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            for (EncryptItem item : list) {
                File file = new File(item.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            new EncryptItemLoader().clearAll();
            emitter.onComplete();
        })
                .compose(LifecycleUtil.bindLifecycle(this))
                .doOnSubscribe(disposable -> {
                    ProgressDialogHelper.showProgress(this, "删除中...");
                })
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                })
                .subscribe(new DeleteDoneCallback(this, null));
    }

    public final void decryptAll() {
        // Emits one entry per item in the live list and decrypts each in turn through decryptItem;
        // this runs without the confirmation step that delete-all has.
        Observable.fromIterable(list)
                .map((Function<EncryptItem, Object>) EncryptListActivity::decryptItem)
                .compose(LifecycleUtil.bindLifecycle(this))
                .doOnSubscribe(disposable -> {
                    ProgressDialogHelper.showProgress(this, "正在解密...");
                })
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                })
                .subscribe(new DecryptDoneCallback(this, null));
    }

    public static List<EncryptItem> getList(EncryptListActivity activity) {
        return activity.list;
    }

    public static EncryptAdapter getAdapter(EncryptListActivity activity) {
        return activity.adapter;
    }

    public final void initData() {
        // Called from onCreate before adapter is assigned.
        new EncryptListLoadTask(this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt_list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider, null));
        recyclerView.addItemDecoration(decoration);
        initData();
        adapter = new EncryptAdapter(R.layout.item_encrypt_list, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            showItemMenu(position);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_encrypt_list, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Local copy; it is null if onCreate never reached the adapter assignment.
        EncryptAdapter adapter = this.adapter;
        if (adapter != null) {
            if (adapter.getMissingIds().size() > 0) {
                new EncryptItemLoader().deleteByIds(adapter.getMissingIds());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_unencrypt_all) {
            decryptAll();
            return true;
        }

        if (id == R.id.action_del_all) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("要全部删除吗?")
                    .setNegativeButton("确认", (dialog, which) -> {
                        deleteAll();
                    })
                    .setPositiveButton("取消", null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showPathDialog(String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(path);
        // The donate button is added to the builder before the positive button is set and the
        // dialog is shown.
        new DonateHelper().addDonateButton(builder, this);
        builder.setPositiveButton("知道了", null)
                .show();
    }
}
