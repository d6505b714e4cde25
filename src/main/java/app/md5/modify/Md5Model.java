package app.md5.modify;

import app.ui.mvp.ModelContract;

import java.io.File;

/**
 * File-changing operations for the MD5 screen. Each one changes the file in place.
 */
public interface Md5Model extends ModelContract {

    /**
     * 为Mp3文件添加随机数
     *
     * @param file File
     * @return 返回写标签的结果，-1表示失败，0表示异常，1表示成功
     */
    int writeAudioTag(File file);

    /**
     * 修改视频的MD5
     *
     * @param file File
     * @return 是否成功
     */
    boolean modifyVideo(File file);

    /**
     * 修改图片
     */
    boolean writeImageMd5(File file);

}
