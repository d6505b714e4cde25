/*
 * Changes a file's bytes, and so its MD5, without replacing its content. An MP3 gets its ID3v1
 * artist field stamped or is rewritten through FFmpeg. An MP4 goes through a VideoHelper routine
 * chosen by the stored "plan" preference. A JPEG gets a fresh EXIF description.
 */
package app.md5.modify;

import android.media.ExifInterface;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.mvp.DefaultModel;
import app.util2.Prefs;
import app.VideoHelper;
import media.ffmpeg.FfmpegCommands;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Md5ModelImpl extends DefaultModel implements Md5Model {

    /**
     * Reads the last 128 bytes, where an ID3v1 tag sits, and checks for the "TAG" marker. A file
     * under 128 bytes makes seek throw, which is caught and returns 0.
     */
    @Override
    public int writeAudioTag(File file) {
        byte[] tagbs = new byte[128];
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                raf.seek(raf.length() - 128);
                raf.read(tagbs);
            } finally {
                raf.close();
            }
            if (tagbs.length != 128) {
                return -1;
            }
            String tagID = new String(tagbs, 0, 3);
            if (!"TAG".equalsIgnoreCase(tagID)) {
                // Without a tag, FFmpeg writes a copy named <millis>song.mp3 beside the original.
                // The method returns 1 only if that copy exists, is non-empty and is renamed onto
                // the original; otherwise it returns -1.
                File newFile = new File(file.getParentFile(), System.currentTimeMillis() + file.getName());
                FFmpegRunner.execute(FfmpegCommands.clearArtistMetadata(file.getAbsolutePath(), newFile.getAbsolutePath()));
                if (newFile.exists() && newFile.length() > 0 && newFile.renameTo(file)) {
                    return 1;
                }
                return -1;
            } else {
                //在标签中写入时间戳
                RandomAccessFile raf2 = new RandomAccessFile(file, "rw");
                // Offset 33 inside the 128-byte tag lies just past "TAG" and the 30-byte title, so
                // the stamp overwrites the start of the artist field.
                raf2.seek(raf2.length() - 95);
                String string = "视频MD " + System.currentTimeMillis();
                raf2.writeBytes(string);
                raf2.close();
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean modifyVideo(File file) {
        boolean rs = false;
        int plan = (Integer) Prefs.get("plan", 0);
        // Plan 0 falls back to appendZeroPadding when patchMvhdTime fails. A plan outside 0 to 2
        // leaves rs false.
        switch (plan) {
            case 0:
                rs = VideoHelper.patchMvhdTime(file);
                if (!rs) {
                    rs = VideoHelper.appendZeroPadding(file);
                }
                break;
            case 1:
                rs = VideoHelper.bumpFirstByte(file);
                break;
            case 2:
                rs = VideoHelper.appendZeroPadding(file);
                break;
        }
        return rs;
    }

    @Override
    public boolean writeImageMd5(File file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            // A new millisecond timestamp makes each saved file differ. An IOException from
            // opening or saving the file returns false.
            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, System.currentTimeMillis()+"");
            exifInterface.saveAttributes();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
