/*
 * Gives out timestamp-named output files under currentDir, which starts as an md5 folder inside
 * the public Movies directory. createFile makes the folder, builds a name from the time to the
 * millisecond plus a suffix, creates the empty file and returns its path. The per-format getters
 * and createFileNamed all go through it. deleteDir and getExtension are standalone helpers.
 */
package media.ffmpeg;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaPathUtils {

	public final static Object mLock = new Object();
	/**
	 * This is computed once when the class loads, and getPath falls back to it.
	 */
	public static final String defaultDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/md5/";

	/**
	 * This can be changed from outside, and getPath resets it to defaultDir when the folder can't
	 * be made.
	 */
	public static String currentDir = defaultDir;

	public static String pendingPath = "";
	public static String pendingName = "";

	public static String createFile(String path, String fileSuffix) {

		// Holding mLock across the 1 ms sleep below means the next caller formats its timestamp at
		// least a millisecond later, so names from one process do not repeat.
		synchronized (mLock) {

			File file = new File(path);
			if (!file.exists())
				file.mkdirs();
			if (!path.endsWith("/"))
				path += "/";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS");
			String fileName = sdf.format(new Date(System.currentTimeMillis()));
			// Both "mp4" and ".mp4" end up as a name ending in ".mp4".
			if (!fileSuffix.startsWith("."))
				fileName += ".";
			fileName += fileSuffix;
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			String filePath = path + fileName;
			file = new File(filePath);
			// If createNewFile throws, the error is only printed and the path is still returned
			// even though no file may exist there.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return filePath;
		}
	}

	public static String getGifPath() {

		return createFile(currentDir, ".gif");
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty folder, and the first
	 * failure returns false, leaving the remaining entries in place.
	 */
	public static boolean deleteDir(File file) {
		if (file.isDirectory()) {
			String[] chiddren = file.list();
			for (int i = 0; i < chiddren.length; i++)
				if (!deleteDir(new File(file, chiddren[i])))
					return false;
		}
		return file.delete();
	}


	public static String getJpgPath() {
		return createFile(currentDir, ".jpg");
	}

	public static String getM4aPath() {
		return createFile(currentDir, ".m4a");
	}

	public static String getMp3Path() {
		return createFile(currentDir, ".mp3");
	}

	/**
	 * If currentDir is missing and can't be made, falls back to defaultDir; the folders above it are
	 * made too, as Android makes no public Movies folder until an app does.
	 */
	public static String getPath() {
		File path = new File(currentDir);
		if (!path.exists() && !path.mkdirs()) {
			currentDir = defaultDir;
			path = new File(currentDir);
			if (!path.exists()) {
				path.mkdirs();
			}
		}
		return currentDir;
	}

	public static String getMp4Path() {
		return createFile(currentDir, ".mp4");
	}

	public static String getPngPath() {
		return createFile(currentDir, ".png");
	}

	/**
	 * The name is used as the suffix, so "clip.mp4" becomes "<timestamp>.clip.mp4".
	 */
	public static String createFileNamed(String fileName) {

		return createFile(currentDir, fileName);
	}

	/**
	 * Returns the text after the last dot: "a.b.mp4" gives "mp4", while null, a name without a
	 * dot, or "name." gives "".
	 */
	public static String getExtension(String fileName) {

		if (fileName == null) return "";
		int index = fileName.lastIndexOf('.');
		if (index > -1) return fileName.substring(index + 1);
		else return "";
	}
}
