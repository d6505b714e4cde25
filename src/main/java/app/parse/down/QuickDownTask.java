/*
 * Downloads the media behind one shared url. run asks AnalyseApi to parse the url. A play address
 * is downloaded with VideoDownloadCallback, whose failure calls retryFallback. An empty address
 * with image links downloads each image on a new thread. No images, or any parse error, falls back
 * to fetchVideoUrl and ImageDownloadCallback. Outcomes are posted as DownloadEvents keyed by the
 * original url, and files go under md5 in the public Downloads folder.
 */
package app.parse.down;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import app.common.util.DownloadUtil;
import app.common.util.FileUtils;
import app.parse.handler.AnalyseApi;

import app.util2.DeviceIdUtil;

import com.cyrovia.md5.APP;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickDownTask implements Runnable{

    private String url;

    public QuickDownTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        parseAndDownload();
    }

    /**
     * Takes the url's last path segment without its query. A name with a known media extension, in
     * any case, is kept; another dotted name becomes its absolute hash code plus .mp4; a name with
     * no dot becomes the md5 of the whole url plus .mp4. Example: clip.MP4?x=1 gives clip.MP4.
     */
    private String fileNameOf(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        if (fileName.contains(".")) {
            if (fileName.matches("(?i).+\\.(mp4|mp3|aac|m4a|wav|jpg|jpeg|png|webp)")) {
                return fileName;
            } else {
                return Math.abs(fileName.hashCode()) + ".mp4";
            }
        } else {
            return DeviceIdUtil.md5(url) + ".mp4";
        }
    }

    private String localPathOf(String url) {
        // Two urls ending in the same file name map to the same path.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String name = fileNameOf(url);
        File targetFile = new File(file, "md5/" + name);
        return targetFile.getAbsolutePath();
    }

    private void parseAndDownload() {
        String response = new AnalyseApi().apkAnalyse(url);
        try {
            // A missing data, playAddr or desc field throws here, which sends control to the
            // fallback below even when a play address was present.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            String videoUrl = jsonObject.getString("playAddr");
            String title = jsonObject.getString("desc");
            // A JSON null comes back from getString as the text null, so it is treated as no
            // address.
            if (TextUtils.isEmpty(videoUrl) || "null".equalsIgnoreCase(videoUrl)) {
                JSONArray pics = jsonObject.optJSONArray("pics");
                if (pics == null || pics.length() == 0) {
                    downloadFromApi();
                } else {
                    // Images download one after another; an exception stops the rest and a
                    // failed event is posted.
                    new Thread(() -> {
                        try {
                            for (int i = 0; i < pics.length(); i++) {
                                String imageUrl = pics.getString(i);
                                String filename = localPathOf(imageUrl);
                                File file = new File(filename);
                                // A null return from downloadFile counts as a failed image.
                                if (FileUtils.downloadFile(imageUrl, file.getParent(), file.getName()) == null) {
                                    throw new Exception("download failed: " + imageUrl);
                                }
                                // Each image is scanned as image/jpg whatever its extension; the
                                // single success event is posted only after all images are done.
                                MediaScannerConnection.scanFile(APP.context, new String[]{file.toString()}, new String[]{"image/jpg"}, null);
                            }
                            EventBus.getDefault().post(new DownloadEvent(true, url));
                        } catch (Exception e) {
                            e.printStackTrace();
                            EventBus.getDefault().post(new DownloadEvent(false, url));
                        }
                    }).start();
                }
            } else {
                String filename = localPathOf(videoUrl);
                DownloadUtil.getInstance().download(videoUrl, filename, new VideoDownloadCallback(this,filename,title));
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadFromApi();
        }
    }

    /**
     * Second lookup through fetchVideoUrl, which expects Content.video and Content.text. Any
     * exception here posts a failed event directly, with no further retry.
     */
    private void downloadFromApi() {
        try {
            String result = new AnalyseApi().fetchVideoUrl(url);
            JSONObject json = new JSONObject(result);
            String down = json.getJSONObject("Content").getString("video");
            String title = json.getJSONObject("Content").getString("text");
            String filename = localPathOf(down);
            DownloadUtil.getInstance().download(down, filename, new ImageDownloadCallback(this,filename,title));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new DownloadEvent(false, url));
        }
    }

    /**
     * Called by VideoDownloadCallback when the primary download fails.
     */
    public void retryFallback() {
        downloadFromApi();
    }

    public String getUrl() {
        return url;
    }

}
