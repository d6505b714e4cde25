/*
 * Lets the user pick a video, transforms it with FileUtils.invertFileFirstInt, renames it with an
 * ".md" suffix and records it through EncryptItemLoader. It also runs the same transform on a
 * chosen ".md" file. Request codes route the picks through onActivityResult: 101 carries system
 * picker URIs, and 162 carries the in-app chooser's path, reached directly or as a fallback when a
 * URI can't be resolved. 102 carries a file chosen for decryption. encryptFile runs the thumbnail
 * grab, transform, rename and database insert inside one Observable, with a progress dialog shown
 * from subscribe until finish.
 */
package com.cyrovia.md5.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.ui.rx.LifecycleUtil;
import app.util2.ProgressDialogHelper;
import app.ui2.EncryptSuccessCallback;
import app.common.util.AppVersion;
import app.common.util.ToastUtil;
import app.common.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.android.approval.file_choose.FileChooserActivity;
import com.android.approval.file_choose.FileChooserConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lx.md5.R;
import com.cyrovia.md5.base.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

import app.data.model.EncryptItem;
import app.db.EncryptItemLoader;

public class EncryptActivity extends ToolbarActivity {
    public TextView pathTv;
    /**
     * Path of the last chosen video; encryptFile reads this field rather than the value passed
     * through its map step.
     */
    public String filePath;

    public final void chooseFileToDecrypt(View view) {
        FileChooserConfig config = new FileChooserConfig();
        config.mode = FileChooserConfig.Mode.Open;

        String[] storagePaths = AppVersion.getStoragePaths();
        // When there are exactly two storage roots, both go to the chooser joined by a comma; for
        // any other count only the first is used, and a null array throws NullPointerException at
        // storagePaths[0].
        if (storagePaths != null && storagePaths.length == 2) {
            config.path = storagePaths[0] + "," + storagePaths[1];
        } else {
            config.path = storagePaths[0];
        }
        config.title = "选择已加密视频";
        config.subtitle = "";
        // Accepts any name ending in ".md"; the (?i:) group makes the extension case-insensitive,
        // so "clip.mp4.MD" also matches.
        config.pattern = ".*\\.(?i:md)";
        ToastUtil.startActivityRequest(this, view, FileChooserActivity.createIntent(this, config), 102);
        ToastUtil.showLongToast("选择后缀名为.md的加密文件");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择文件
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // If the URI can't be converted (the exception leaves filePath null) or the file
            // doesn't exist, the user is sent to the in-app chooser under code 162 instead of
            // encrypting.
            Uri uri = data.getData();
            String filePath = null;
            try {
                filePath = FileUtils.getPathFromUri(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                FileUtils.selectVideo(this, 162);
                return;
            }
            this.filePath = filePath;
            pathTv.setText(this.filePath);
            encryptFile();

        } else if (requestCode == 162 && resultCode == RESULT_OK) {
            // The chooser's path is used as is, with no existence check like the one on the 101
            // branch.
            this.filePath = FileChooserActivity.obtainResult(data).path;
            pathTv.setText(this.filePath);
            encryptFile();

        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            String resultFile = FileChooserActivity.obtainResult(data).path;
            // On success, the path shown to the user is whatever FileUtils.stripMdExtension
            // returns for the chosen file; on failure, only a failure dialog is shown.
            if (FileUtils.invertFileFirstInt(resultFile)) {
                File file = FileUtils.stripMdExtension(new File(resultFile));
                showMessageDialog("解密成功,文件位置：" + file.getPath());
            } else {
                showMessageDialog("解密失败");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt);
        pathTv = (TextView) findViewById(R.id.pathTv);
        // The encrypt button and the floating action button both open the same three-way source
        // dialog.
        findViewById(R.id.encryptBtn).setOnClickListener(view -> {
            showFileChooser();
        });
        findViewById(R.id.unencryptBtn).setOnClickListener(this::chooseFileToDecrypt);
        findViewById(R.id.listBtn).setOnClickListener(view -> {
            ToastUtil.startActivityClass(this, view, EncryptListActivity.class);
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            showFileChooser();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below, so the analytics session brackets the time the
        // activity is in the foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final void encryptFile() {
        Observable.just(filePath)
                .map((Function<String, Boolean>) path -> {
                    try {
                        File file = new File(filePath);
                        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        // The thumbnail goes into the app's external Pictures directory, named by
                        // the absolute hash of the path, e.g. a path hashing to -42 gives a file
                        // named "42".
                        File thumb = new File(dir, Math.abs(filePath.hashCode()) + "");
                        try {
                            // Skipping the memory and disk caches makes Glide decode the file
                            // afresh. submit(160, 160).get() blocks the current thread until a
                            // 160×160 center-cropped bitmap is ready.
                            BaseRequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                            RequestBuilder imageRequest = Glide.with(getApplicationContext()).asBitmap();
                            imageRequest.load(filePath);
                            Bitmap bitmap = (Bitmap) ((RequestBuilder) imageRequest.centerCrop()).apply(requestOptions).submit(160, 160).get();
                            if (bitmap != null) {
                                FileOutputStream fos = new FileOutputStream(thumb);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (FileUtils.invertFileFirstInt(filePath)) {
                            EncryptItem encryptItem = new EncryptItem();
                            encryptItem.setTitle(file.getName());
                            // The thumbnail is recorded only if it exists and is more than two
                            // bytes long, so an empty or cut-off file is left out.
                            if (thumb.exists() && thumb.length() > 2) {
                                encryptItem.setThumb(thumb.getPath());
                            }
                            // Appends ".md" in the same directory, e.g. "/sdcard/a.mp4" becomes
                            // "/sdcard/a.mp4.md".
                            File resultFile = new File(file.getParent(), file.getName() + ".md");
                            // If the rename fails, the transform is applied again to the original
                            // path and false is returned; no database row is written.
                            if (!file.renameTo(resultFile)) {
                                FileUtils.invertFileFirstInt(filePath);
                                return false;
                            }
                            encryptItem.setPath(resultFile.getPath());

                            EncryptItemLoader itemLoader = new EncryptItemLoader();
                            // The row is inserted only after the rename succeeds, so its stored
                            // path always points at the ".md" file.
                            itemLoader.insert(encryptItem);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the transform returns false or any step throws.
                    return false;
                })
                .compose(LifecycleUtil.bindLifecycle(this))
                .doOnSubscribe(disposable -> {
                    ProgressDialogHelper.show(this, "开始处理...");
                })
                .doFinally(() -> {
                    ProgressDialogHelper.dismiss();
                })
                .subscribe(new EncryptSuccessCallback(this, null));
    }

    public void showFileChooser() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"从系统选择(一)", "从系统选择(二)", "从文件管理器选择"}, (dialogInterface, i) -> {
                    switch (i) {
                        case 0:
                            Intent it = new Intent(Intent.ACTION_PICK);
                            it.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                            startActivityForResult(it, 101);
                            break;
                        case 1:
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("video/*");//视频
                            try {
                                startActivityForResult(Intent.createChooser(intent, "选择视频"), 101);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showShortToast("请安装一个文件管理器");
                            }
                            break;
                        case 2:
                            FileUtils.selectVideo(this, 162);
                            break;
                    }
                })
                .show();
    }

    /**
     * Static forwarder that lets code outside this class open the message dialog for a given
     * activity.
     */
    public static void showMessage(EncryptActivity activity, String message) {
        activity.showMessageDialog(message);
    }

    public final void showMessageDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("已阅", null)
                .show();
    }
}
