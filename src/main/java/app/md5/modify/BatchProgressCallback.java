/*
 * Reports progress for Md5Presenter.batchModifyFiles using the success and failure lists that
 * method fills. Each emitted item shows the processed count over the total. Completion shows the
 * final totals.
 */
package app.md5.modify;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;
import app.common.util.ToastUtil;

import java.io.File;
import java.util.LinkedList;

/**
 * 批量修改进度回调
 */
public class BatchProgressCallback extends BaseObserver<Integer> {
    public final Md5Presenter presenter;
    public final LinkedList successFiles;
    public final LinkedList failedFiles;
    public final File[] allFiles;

    public BatchProgressCallback(Md5Presenter presenter, ViewContract view, LinkedList successFiles, LinkedList failedFiles, File[] allFiles) {
        super(view);
        this.presenter = presenter;
        this.successFiles = successFiles;
        this.failedFiles = failedFiles;
        this.allFiles = allFiles;
    }

    @Override
    public void onSuccess(Integer integer) {
        // The count comes from the list sizes, not from the emitted index. With 5 files, after 2
        // succeed and 1 fails, it shows 3 / 5.
        ToastUtil.showShortToast(String.format("已处理%d / %d个", successFiles.size() + failedFiles.size(), allFiles.length));
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Runs only on completion, so a stream that ends in an error never shows this summary.
        presenter.getView().showBatchRs(allFiles.length, successFiles.size(), failedFiles.size());
    }

}
