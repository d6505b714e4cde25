package app.md5.modify;

import app.ui.mvp.ViewContract;

import java.io.File;

/**
 * Types are 0 for video, 1 for Mp3 and 2 for images, the same codes batchModifyFiles uses.
 */
public interface Md5View extends ViewContract {

    void showGetMd5(String md5);

    void showModifyMd5(String md5);

    void showBatchDg(File[] files, int type, String msg);

    /**
     * 批量处理结果
     *
     * @param all     所有数据
     * @param success 成功数
     * @param failed  失败数
     */
    void showBatchRs(int all, int success, int failed);

    void refreshBtnStatus();
}
