package media.ffmpeg;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.media.ffmpeg.FFmpegRunner;

public class VideoConcatUtils {

	public final static Object mLock = new Object();

	/**
	 * Writes the inputs to input.txt in the cache dir, one "file '<path>'" line each; returns its
	 * path, or null on write failure.
	 */
	public static String buildConcatList(Context context, List<String> inputs) {

		String out = "";
		File fileList = new File(context.getExternalCacheDir(), "input.txt");
		// Any earlier list is deleted first so the file holds only this call's inputs.
		if (fileList.exists()) {
			fileList.delete();
			return buildConcatList(context, inputs);
		}
		for (String s : inputs) out += "file '" + s.replace("'", "'\\''") + "'\n";
		try {
			fileList.createNewFile();
			// Mode "rwd" writes content through synchronously; the file is new, so the seek lands
			// at 0.
			RandomAccessFile raf = new RandomAccessFile(fileList, "rwd");
			raf.seek(fileList.length());
			raf.write(out.getBytes());
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return fileList.getAbsolutePath();
	}

	/**
	 * Joins the inputs into out with ffmpeg's concat demuxer; returns ffmpeg's exit code, or -1 when
	 * the list can't be written. Every list is the same input.txt, so this holds mLock until ffmpeg
	 * has read it.
	 */
	public static int concat(Context context, List<String> inputs, String out) {
		synchronized (mLock) {
			String list = buildConcatList(context, inputs);
			return list == null ? -1 : FFmpegRunner.execute(FfmpegCommands.concatWithDemuxer(list, out));
		}
	}

	/**
	 * Both "mp4" and ".mp4" give <stamp>.mp4 under Movies/md5.
	 */
	public static File newTimestampedFile(String extension) {
		File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		File md5Dir = new File(moviesDir, "md5");
		if (!md5Dir.exists()) md5Dir.mkdirs();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS");
		String stamp = sdf.format(new Date(System.currentTimeMillis()));
		String fileName = extension.startsWith(".") ? stamp + extension : stamp + "." + extension;
		try {
			// The 1 ms pause keeps back-to-back calls from getting the same millisecond name.
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return new File(md5Dir, fileName);
	}

	/**
	 * Depth-first delete; stops and returns false at the first entry that fails.
	 */
	public static boolean deleteDir(File file) {
		if (file.isDirectory()) {
			String[] chiddren = file.list();
			for (int i = 0; i < chiddren.length; i++)
				if (!deleteDir(new File(file, chiddren[i]))) return false;
		}
		return file.delete();
	}

}
