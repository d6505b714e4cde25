/*
 * Drives reading and changing the MD5 of single files and of whole folders. Each request wraps its
 * work in an Observable bound to the presenter's lifecycle, calls the model to alter the file,
 * hashes it, and passes the result to a callback or to the view. modifyFile sends single files by
 * extension to image, MP3 or MP4 handling. Batch work uses shared state: scanFolder fills the
 * files, mType and message fields, and BatchDialogCallback builds its confirm dialog from them.
 * batchModifyFiles processes an array by type, and runScheduledModify undoes a recorded video
 * change.
 */
package app.md5.modify;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;

import app.ui.rx.LifecycleUtil;
import app.ui.mvp.BasePresenter;
import app.md5.main.util.FileTypeUtil;
import app.common.util.FileUtils;
import app.common.util.ToastUtil;

import com.cyrovia.md5.APP;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;

public class Md5Presenter extends BasePresenter<Md5Model, Md5View> {

    /**
     * Holds the batch type: 0 for video, 1 for MP3 and 2 for image. scanFolder treats -1 as a
     * request to detect the type and overwrites it with the detected code.
     */
    public int mType;
    /**
     * Assigned by scanFolder and read back through getFiles by BatchDialogCallback; it is null
     * until a scan assigns it.
     */
    public File[] files = null;
    /**
     * Holds the confirm text built by scanFolder, which includes the folder name and the file
     * count.
     */
    public String message = "";

    @Override
    public Md5Model createModel() {
        return new Md5ModelImpl();
    }

    /**
     * A missing file or one under 10 bytes is rejected before any work. The hash runs on the IO
     * scheduler, and an empty result becomes a failure toast instead of reaching the view.
     */
    public void getMd5(String path) {
        final File file = new File(path);
        if (!file.exists() || file.length() < 10) {
            ToastUtil.showShortToast("文件不合法");
            return;
        }
        Observable.just(file).map(new Function<File, String>() {
            @Override
            public String apply(File file) {
                return FileUtils.computeMd5(file);
            }
        }).subscribeOn(Schedulers.io())
                .compose(LifecycleUtil.bind(getRxLifecycle()))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String md5) {
                        if (TextUtils.isEmpty(md5)) {
                            ToastUtil.showShortToast("获取md5失败");
                        } else {
                            getView().showGetMd5(md5);
                        }
                    }
                });
    }

    /**
     * A missing file also fails canWrite, so it gets the not-writable message rather than the
     * invalid one. The 10-byte minimum matches the check in getMd5.
     */
    public void modifyFile(String path) {
        File file = new File(path);
        if (!file.canWrite()) {
            getView().showMsg("", "文件不可写，请移动到内部存储");
            return;
        }
        if (file.length() < 10) {
            getView().showMsg("", "文件不合法");
            return;
        }
        // Each regex must match the whole path, and (?i) makes only the extension
        // case-insensitive. So /sdcard/a.MP3 goes to audio, while b.jpeg and b.JPG both go to
        // image.
        if (path.matches(".*\\.(?i)mp3")) {
            modifyAudioFile(path);
        } else if (path.matches(".*\\.(?i)mp4")) {
            modifyVideoFile(file);
        } else if (path.matches(".*\\.(?i)jpe?g")) {
            modifyImageFile(file);
        } else {
            ToastUtil.showLongToast("不支持的格式");
            return;
        }
        // The analytics event is sent only for the three supported types, because other extensions
        // return first.
        MobclickAgent.onEvent(APP.context, "modify_md5");
    }

    /**
     * 修改图片文件MD5
     *
     * @param file File
     */
    private void modifyImageFile(final File file) {
        // Success is judged by getting a non-empty MD5 back, which is empty when writeImageMd5
        // fails.
        Observable.just(file).map(new Function<File, String>() {
            @Override
            public String apply(File file) {
                try {
                    if (!getModel().writeImageMd5(file)) {
                        return "";
                    }
                    return FileUtils.computeMd5(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }).compose(LifecycleUtil.bind(getRxLifecycle())).subscribe(new Consumer<String>() {
            @Override
            public void accept(String rsMd5) throws Exception {
                if (!TextUtils.isEmpty(rsMd5)) {
                    // Asks the media scanner to re-index the changed file so other apps see the
                    // new EXIF data.
                    MediaScannerConnection.scanFile(APP.context,
                            new String[]{file.getPath()}, null,
                            null);
                    getView().showModifyMd5(rsMd5);
                } else {
                    ToastUtil.showShortToast("转换失败");
                }
            }
        });
    }

    /**
     * 修改Mp3文件MD5
     *
     * @param path
     */
    private void modifyAudioFile(String path) {
        Observable.just(path).map(new Function<String, String>() {
            @Override
            public String apply(String path) {
                try {
                    File audioFile = new File(path);
                    // 写标签
                    int rs = getModel().writeAudioTag(audioFile);
                    // Both -1 and 0 become "error". Only a positive result goes on to hash the file.
                    if (rs <= 0) {
                        return "error";
                    }
                    // The hash is taken after the tag write, so the digest reflects the changed
                    // bytes.
                    return FileUtils.computeMd5(audioFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        }).compose(LifecycleUtil.bind(getRxLifecycle())).subscribe(new WriteMd5Callback(this,getView()));
    }

    /**
     * 修改视频文件
     *
     * @param targetFile
     */
    private void modifyVideoFile(final File targetFile) {
        // Packs the model result and the new MD5 into one Bundle, so that VideoModifyCallback
        // receives both in a single emission. The hash is computed even when modifyVideo fails,
        // but the callback shows it only when rs is true.
        Observable.just(targetFile).map(new Function<File, Bundle>() {
            @Override
            public Bundle apply(File file) {
                Bundle bundle = new Bundle();
                // targetFile is the same object that was passed to just, so ignoring the file
                // parameter changes nothing.
                boolean rs = getModel().modifyVideo(targetFile);
                String rsMd5 = FileUtils.computeMd5(targetFile);
                bundle.putString("rsMd5", rsMd5);
                bundle.putBoolean("rs", rs);
                return bundle;
            }
        }).compose(LifecycleUtil.bind(getRxLifecycle())).subscribe(new VideoModifyCallback(this, getView(), targetFile));
    }

    /**
     * The key is emitted, but ScheduledModifyFunction looks up the record with its own copy. A
     * true result makes RevertCallback refresh the buttons.
     */
    public void runScheduledModify(String taskKey) {
        Observable.just(taskKey).map(new ScheduledModifyFunction(this, taskKey))
                .compose(LifecycleUtil.bind(getRxLifecycle()))
                .subscribe(new RevertCallback(this, getView()));
    }

    /**
     * 批量处理文件
     *
     * @param files
     * @param type
     */
    public void batchModify(File[] files, int type) {
        // Passes its arguments unchanged to batchModifyFiles.
        batchModifyFiles(files, type);
    }


    /**
     * 批量处理文件
     *
     * @param files File[]
     */
    public void batchModifyFiles(final File[] files, final int type) {
        // 处理耗时操作
        final LinkedList successFiles = new LinkedList();
        // Each file goes into exactly one of these lists. BatchProgressCallback counts their
        // sizes, so it must receive these same instances.
        final LinkedList failedFiles = new LinkedList();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                for (int i = 0; i < files.length; i++) {
                    final File file = files[i];
                    boolean result = true;
                    // type uses the mType codes: 0 goes to modifyVideo, 1 counts only a tag result
                    // above 0, and 2 goes to writeImageMd5. Any other value marks every file as
                    // failed.
                    if (type == 0) {
                        if (getModel().modifyVideo(file)) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else if (type == 1) {
                        if (getModel().writeAudioTag(file) > 0) { // 写标签
                            result = true;
                        } else {
                            result = false;
                        }
                    } else if (type == 2) {
                        if (getModel().writeImageMd5(file)) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    if (result) {
                        successFiles.add(file);
                    } else {
                        failedFiles.add(file);
                    }
                    // The index is emitted only after the file has been put into a list, so the
                    // progress toast already counts it.
                    emitter.onNext(i);
                }
                // Completion opens the result summary. If a model call throws, the stream ends
                // with an error before this point, and no summary appears.
                emitter.onComplete();
            }
        }).compose(LifecycleUtil.bind(getRxLifecycle())).subscribe(new BatchProgressCallback(this, getView(),successFiles,failedFiles,files));
    }

    public void scanFolder(final String path, int type) {
        // Stored before subscribing because the subscribe body reads mType and may replace it.
        this.mType = type;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                File scanFolder;
                scanFolder = new File(path);
                if (mType == -1) {
                    // 判断文件夹类型
                    String[] fileList = scanFolder.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            if (name.startsWith(".")) {
                                return false;
                            } else if (name.matches(".*\\.(?i)(mp4|mp3|jpg|jpeg)")) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    // File.list returns null when the path is not a readable directory, and that
                    // case is reported the same way as an empty folder.
                    if (fileList == null || fileList.length == 0) {
                        emitter.onError(new Throwable("文件夹是空的"));
                        return;
                    }
                    // 按第一个文件的类型决定批量处理类型
                    int fileType = FileTypeUtil.getType(fileList[0]);
                    // Maps FileTypeUtil codes onto batch types: 2 to 2, 3 to 1 and 4 to 0.
                    // File.list order is not guaranteed, so in a mixed folder the detected type
                    // may differ from run to run.
                    if (fileType == 2) {
                        mType = 2;
                    } else if (fileType == 3) {
                        mType = 1;
                    } else if (fileType == 4) {
                        mType = 0;
                    } else {
                        emitter.onError(new Throwable("不支持的文件类型"));
                        return;
                    }
                }
                // Message text is set only when a list came back. For example, folder Music
                // holding 4 MP3s with mType 1 gives a message counting 4 Mp3 files.
                if (mType == 0) {
                    files = FileUtils.listVideoFiles(scanFolder);
                    if (files != null) {
                        message = "文件夹" + scanFolder.getName() + "有" + files.length + "个视频文件，是否批量修改";
                    }
                } else if (mType == 2) {
                    files = FileUtils.listJpgFiles(scanFolder);
                    if (files != null) {
                        message = "文件夹" + scanFolder.getName() + "有" + files.length + "张图片，是否批量修改";
                    }
                } else if (mType == 1) {
                    files = FileUtils.listMp3Files(scanFolder);
                    if (files != null) {
                        message = "文件夹" + scanFolder.getName() + "有" + files.length + "个Mp3文件，是否批量修改";
                    }
                }
                // Success needs a non-null, non-empty array. Otherwise the error text reaches
                // BatchDialogCallback.onError and is shown as a toast.
                if (getFiles() != null && files.length != 0) {
                    emitter.onNext("success");
                    emitter.onComplete();
                    return;
                }
                emitter.onError(new Throwable("没有找到相关文件"));
            }
        }).compose(LifecycleUtil.bind(getRxLifecycle())).subscribe(new BatchDialogCallback(this,getView()));
    }

    /**
     * Read by BatchDialogCallback together with getFiles and getType to fill the confirm dialog.
     */
    protected String getMessage() {
        return message;
    }

    public File[] getFiles() {
        return files;
    }

    public int getType() {
        return mType;
    }
}
