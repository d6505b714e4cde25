/*
 * Builds argument arrays for an ffmpeg command runner, and reads media files on the device to fill
 * in some of those arguments. Most builders add flags to a list in the order ffmpeg reads them:
 * global options, inputs, filters, codec and output options, and the output path last. They return
 * that list as a String array, except imagesToVideo, which returns one string. Other methods read
 * files through Android's MediaExtractor and MediaMetadataRetriever, or through
 * MediaUtil.getMediaInfo, to get bitrate, size, duration, codecs and which tracks exist. Builders
 * such as concatVideos, mixAudio, scaleAudioBitrate and the flip, mirror and reverse commands call
 * these probes while building, so their inputs must already exist and be readable when the command
 * is built, not only when it runs.
 */
package media.ffmpeg;

import android.annotation.SuppressLint;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import media.probe.info.MediaInfo;
import media.probe.info.MediaUtil;
import media.probe.info.StreamInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;

/**
 * @decription 需要使用 ffmpeg 执行的 cmd
 */

public class FfmpegCommands {

    /**
     * 将图片转成视频
     *
     * @param params
     * @param outputPath
     * @param framerate  帧率 每秒插入多少张图
     * @param bitrate    比特率
     * @return
     */
    public static String imagesToVideo(String params, String outputPath, float framerate, int bitrate) {
        // Only one trailing slash is removed, so the pattern below joins directory and file name
        // with a single slash; "/sdcard/frames/" becomes "/sdcard/frames".
        if (params.endsWith("/")) {
            params = params.substring(0, params.length() - 1);
        }
        // The image name pattern is written with '#' so String.format does not read it as a
        // conversion; replace then turns "#3d" into "%3d", the numbered image pattern that image2
        // expands. Any '#' inside params or outputPath is changed to '%' as well. Locale.US keeps
        // the frame rate's decimal point a dot, so 25 becomes "25.000000".
        String cmd = String.format(Locale.US, "-y -f image2 -r %f -i %s/#3d.jpg -vcodec libx264 -b:v %d %s", framerate, params, bitrate, outputPath)
                .replace("#", "%");
        // Unlike the other builders, the command comes back as one space-separated string rather
        // than an argument array.
        return cmd;
    }

    /**
     * 调整视频的帧率和比特率
     *
     * @param params
     * @param outputPath
     * @param framerate  帧率
     * @param bitrate    比特率
     * @return
     */
    public static String[] convertWithFrameRate(String params, String outputPath, float framerate, int bitrate) {
        // Locale.US makes %f always use a dot, so a frame rate of 29.97 is written as "29.970000".
        String cmd = String.format(Locale.US, "-y -i %s -r %f -b %d %s", params, framerate, bitrate, outputPath);
        // Splitting on single spaces gives one element per token, so an input or output path that
        // contains a space is cut into several arguments.
        return cmd.split(" ");
    }

    /**
     * 裁剪音频
     *
     * @param inputFile  输入文件
     * @param seek       剪切开始时间
     * @param duration   剪切长度
     * @param outputFile 输出文件
     * @return
     */
    public static String[] trimAudio(String inputFile, String seek, String duration, String outputFile) {
        // Options before an -i bind to that input, and options after the last -i bind to the
        // output, so the order in which flags are added below decides what each one applies to.
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(inputFile);

        // 去掉视频，复制音频
        commandList.add("-vn");
        commandList.add("-acodec");
        commandList.add("copy");

        // -ss and -t come after the input, so they act as output options: ffmpeg reads from the
        // start, drops audio before seek, then stops once duration has been written.
        commandList.add("-ss");
        commandList.add("" + seek);
        commandList.add("-t");
        // seek and duration are passed through unchanged, so either plain seconds such as "12.5"
        // or a time string such as "00:00:12" can be used.
        commandList.add(duration);
        // 输出文件
        commandList.add(outputFile);

        // toArray keeps insertion order, which keeps the flag order built above.
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 合并视频
     *
     * @param listVideos 待合并视频集合
     * @param targetPath 输出文件
     * @return
     */
    public static String[] concatVideos(ArrayList<String> listVideos, String targetPath) {
        // A null list or one with fewer than two videos gives null instead of a command, so
        // callers must check for null before running it.
        if (listVideos == null || listVideos.size() <= 1) {
            return null;
        }

        // n is the number of inputs, and v=1:a=1 asks for one video and one audio stream per
        // segment, so every input must have both tracks; three files give "concat=n=3:v=1:a=1".
        String concatFilter = String.format(Locale.getDefault(), "concat=n=%d:v=1:a=1", listVideos.size());

        List<String> commandList = new ArrayList<>();

        commandList.add("-i");
        commandList.add(listVideos.get(0));

        // Inputs are added in list order, which is also the order in which the concat filter joins
        // them.
        for (int i = 1; i < listVideos.size(); i++) {
            commandList.add("-i");
            commandList.add(listVideos.get(i));
        }

        commandList.add("-filter_complex");
        commandList.add(concatFilter);

        // 查找最大的比特率
        long bitrateMax = 0;
        // Each file is probed through getBitrate, and the largest value becomes the output video
        // bitrate; inputs at 2000000, 3500000 and 1200000 give -b:v 3500000.
        for (String videoPath : listVideos) {
            long bitrate = getBitrate(videoPath);
            if (bitrate > bitrateMax) {
                bitrateMax = bitrate;
            }
        }

        // 音频 编码
        commandList.add("-acodec");
        commandList.add("aac");

        commandList.add("-b:v");
        commandList.add("" + bitrateMax);

        // 音频比特率
        commandList.add("-b:a");
        // The audio bitrate is fixed: 128 * 1000 is written as "128000".
        commandList.add("" + 128 * 1000);

        // 复盖目标文件
        commandList.add("-y");
        commandList.add(targetPath);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 获取 音频的 mime
     *
     * @param sourceAudioPath
     * @return
     */
    public static String getAudioMime(String sourceAudioPath) {
        // Stays empty when no audio track exists or probing throws, because the exception is only
        // printed.
        String sourceMime = "";

        MediaExtractor mMediaExtractor = null;
        try {
            // 查找 轨道的 media
            mMediaExtractor = new MediaExtractor();
            mMediaExtractor.setDataSource(sourceAudioPath);
            int nTracks = mMediaExtractor.getTrackCount();
            // Tracks are scanned in index order and the first MIME starting with "audio/" wins.
            // The prefix is stripped, so "audio/mp4a-latm" becomes "mp4a-latm", which is the value
            // mixAudio compares against.
            for (int i = 0; i < nTracks; i++) {
                MediaFormat inputFormat;
                String mime;

                // Select audio input stream
                inputFormat = mMediaExtractor.getTrackFormat(i);

                mime = inputFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    sourceMime = mime.replace("audio/", "");
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs in finally, so the native extractor is freed after both success and
            // failure; the null check covers a constructor that threw.
            if (mMediaExtractor != null) {
                mMediaExtractor.release();
            }
        }

        return sourceMime;
    }

    /**
     * 生成 gif
     *
     * @param input
     * @param fps
     * @param scale
     * @param output
     * @return
     */
    public static String[] createGif(String input, int fps, int scale, String output) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        // -lavfi takes a whole filter graph, which here builds the palette and applies it in a
        // single pass.
        commandList.add("-lavfi");

        // Frames are resampled to fps and scaled to scale pixels wide, with -1 keeping the aspect
        // ratio. split makes two copies: palettegen builds a palette from [s0], and paletteuse
        // maps [s1] onto it.
        String format = "fps=%d,scale=%d:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse";

        commandList.add(String.format(format, fps, scale));

        // 输出文件
        commandList.add(output);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 获取视频的比特率
     *
     * @param path
     * @return
     */
    public static long getBitrate(String path) {
        // Each call opens and probes the file synchronously. concatVideos, scaleAudioBitrate and
        // appendVideoBitrate pass the result straight into a bitrate flag.
        MediaInfo mediaInfo = MediaUtil.getMediaInfo(path);
        return Long.valueOf(mediaInfo.getBitrate());
    }

    /**
     * 调色  色调
     *
     * @param inputFile
     * @param outputFile
     * @param rate
     * @return
     */
    public static String[] adjustHue(String inputFile, String outputFile, String rate) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(inputFile);
        commandList.add("-vf");
        // rate is appended unchecked after "hue=b=", so "2" gives the filter "hue=b=2".
        commandList.add("hue=b=" + rate);
        // 输出文件
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 获取 视频 尺寸
     * width, height
     *
     * @param videoFile
     * @return
     */

    public static int[] getVideoSize(String videoFile) {
        // Starts as {0, 0} and stays that way when the file has no video track or any step throws,
        // so callers can treat zero width as unknown.
        int[] result = new int[2];

        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile);

            String widthStr, heightStr, ratationStr;

            // 获取视频旋转角度
            ratationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            // Width and height are read only when the retriever reports "yes" for a video track.
            boolean hasVideo = "yes".equalsIgnoreCase(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            if (hasVideo) {
                // 获取视频的宽度和高度
                widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                // Integer.valueOf throws on a null or non-numeric rotation, width or height; the
                // catch below then leaves the result at zeros.
                int rotation = Integer.valueOf(ratationStr);

                int width = Integer.valueOf(widthStr);
                int height = Integer.valueOf(heightStr);

                // Stored dimensions do not include rotation, so for 90 or 270 degrees they are
                // swapped to match how the video displays: a 1920x1080 stream tagged 90 gives
                // {1080, 1920}. A rotation of 0 or 180 keeps the stored order.
                if (rotation > 0 && (rotation == 90 || rotation == 270)) {
                    int tempWidth = width;
                    width = height;
                    height = tempWidth;
                }
                result[0] = width;
                result[1] = height;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放资源
            releaseRetriever(retriever);
        }

        return result;
    }

    /**
     * 调整对比度
     *
     * @param inputFile
     * @param outputFile
     * @param rate
     * @return
     */
    public static String[] adjustContrast(String inputFile, String outputFile, String rate) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(inputFile);
        commandList.add("-vf");
        // rate goes unchecked into the eq filter, so "1.5" gives "eq=contrast=1.5".
        commandList.add("eq=contrast=" + rate);
        // 输出文件
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /** Releases a retriever that may not have been made; a failing release is only logged. */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否有视频轨道
     *
     * @param inputFile
     * @return
     */
    public static boolean hasVideo(String inputFile) {
        // false is the default and stays the result when the file cannot be opened, because the
        // exception is only printed.
        boolean hasVideo = false;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(inputFile);

            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);

            // Calling equalsIgnoreCase on the constant also handles a null metadata value, which
            // then gives false.
            hasVideo = "yes".equalsIgnoreCase(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }

        return hasVideo;
    }

    /**
     * 音轨替换
     *
     * @param sourceFile
     * @param audioFile
     * @param targetPath
     * @return
     */
    public static String[] replaceAudio(String sourceFile, String audioFile, String targetPath) {
        // Passes an original-audio volume of 0, so mixAudio skips its mixing branch and keeps only
        // the new track. An AAC track at volume 1.0 is copied unchanged. mixAudio can return null,
        // so this method can too.
        return mixAudio(sourceFile, audioFile, 0.0f, 1.0f, targetPath);
    }

    /**
     * 设置 视频的旋转角度
     *
     * @param inputFile
     * @param degree
     * @param targetFile
     * @return
     */
    public static String[] setRotation(String inputFile, String degree, String targetFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(inputFile);
        // Writes a rotate tag on the video stream while -codec copy keeps every stream as it is,
        // so no pixels are re-encoded; "90" gives "rotate=90".
        commandList.add("-metadata:s:v");
        commandList.add("rotate=" + degree);
        commandList.add("-codec");
        commandList.add("copy");
        // 输出文件
        commandList.add(targetFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 是否有音频轨道
     *
     * @param sourceFile
     * @return
     */
    public static boolean hasAudio(String sourceFile) {
        // Same pattern as hasVideo: false on any failure, and true only when the metadata says
        // "yes".
        boolean hasAudio = false;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sourceFile);

            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

            hasAudio = "yes".equalsIgnoreCase(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }
        return hasAudio;
    }

    /**
     * 视频音频混合
     *
     * @param videoFile
     * @param audioFile
     * @param targetFile
     * @return
     */
    public static String[] muxAudioVideo(String videoFile, String audioFile, String targetFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-i");
        commandList.add(videoFile);
        commandList.add("-i");
        commandList.add(audioFile);

        // The two maps take only video from the first input and only audio from the second, so any
        // audio already in the video file is dropped.
        commandList.add("-map");
        commandList.add("0:v");
        commandList.add("-map");
        commandList.add("1:a");

        // Both streams are copied without re-encoding, so the audio codec must be one the output
        // container accepts.
        commandList.add("-c");
        commandList.add("copy");

        // -shortest ends the output when the shorter of the two streams ends.
        commandList.add("-shortest");

        // 复盖目标文件
        commandList.add("-y");
        commandList.add(targetFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 给 MP3 音频文件设置封面图
     *
     * @param mp3File    输入的音频文件
     * @param coverImage 音频封面图
     * @param outputFile 输出的音频文件
     * @return
     */
    public static String[] setCoverArt(String mp3File, String coverImage, String outputFile) {
        List<String> commandList = new ArrayList<>();
        // ffmpeg -i in.mp3 -i cover.jpg -map 1 -map 0 -c copy -disposition:0 attached_pic out.mp3
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(mp3File);

        // 音频图片
        commandList.add("-i");
        commandList.add(coverImage);

        // The image (input 1) is mapped first so it becomes output stream 0, then the audio.
        // -disposition:0 attached_pic marks stream 0 as embedded cover art; swapping the map order
        // would mark the audio instead.
        commandList.add("-map");
        commandList.add("1");

        commandList.add("-map");
        commandList.add("0");

        commandList.add("-c");
        commandList.add("copy");

        commandList.add("-disposition:0");
        commandList.add("attached_pic");
        //mp3
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 调整饱和度
     *
     * @param input
     * @param rate
     * @param output
     * @return
     */
    public static String[] adjustSaturation(String input, String rate, String output) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(input);
        commandList.add("-vf");
        // hue's s option controls saturation; rate is passed through, so "1.5" gives "hue=s=1.5".
        commandList.add("hue=s=" + rate);
        // 输出文件
        commandList.add(output);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 更改比特率  bitrateRate 是原比特率的倍率
     * @param input
     * @param output
     * @param bitrateRate
     * @return
     */
    public static String[] scaleAudioBitrate(String input, String output, float bitrateRate) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);
        commandList.add("-b");
        // The target is the probed bitrate times bitrateRate, truncated by the cast: 128000 with
        // 0.5f gives 64000.
        long bitrate = getBitrate(input);
        bitrate = (long) (bitrate * bitrateRate);
        commandList.add(String.valueOf(bitrate));
        // The audio stream is copied while -b carries the computed value.
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(output);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 视频文件分段
     *
     * @param input     输入文件
     * @param outputDir 输出文件夹
     * @return
     */
    public static String[] split(String input, String outputDir) {
        // The directory is created before the command is built so that it exists when ffmpeg
        // writes segments; the result of mkdirs is not checked.
        File f = new File(outputDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-acodec");
        commandList.add("copy");

        // The segment muxer writes numbered files, with %d in the output name filled in as 0, 1,
        // 2, so the results are OUTPUT0.mp4, OUTPUT1.mp4 and so on. Since both streams are copied,
        // split points can only fall on keyframes.
        commandList.add("-f");
        commandList.add("segment");

        commandList.add("-vcodec");
        commandList.add("copy");

        // Each segment's timestamps restart near zero, so every piece plays on its own.
        commandList.add("-reset_timestamps");
        commandList.add("1");

        // -map 0 keeps every stream of the input, not just one video and one audio stream.
        commandList.add("-map");
        commandList.add("0");

        // 输出文件
        commandList.add(outputDir + File.separator + "OUTPUT%d.mp4");

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 剪切视频片段
     * -ss 设置起始时间，-t 设置持续时间
     * <p>
     * ffmpeg -i input.mp4 -ss 00:00:03 -t 00:00:30 output.mp4
     */
    public static String[] trimSegment(String input, int seek, int duration, String outputFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        // As output options, -ss and -t cut the result. No codec flags are given, so the streams
        // are re-encoded; seek 3 with duration 30 keeps seconds 3 to 33.
        commandList.add("-ss");
        commandList.add("" + seek);
        commandList.add("-t");
        commandList.add(duration + "");

        // 输出文件
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 剪切视频
     * <p>
     * 直接复制音视频流，无损剪切
     *
     * @param input
     * @param seek
     * @param duration
     * @param outputFile
     * @return
     */
    public static String[] trimSegmentCopy(String input, int seek, int duration, String outputFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-ss");
        commandList.add("" + seek);
        commandList.add("-t");
        commandList.add(duration + "");

        // Copying both streams avoids re-encoding, so this runs faster than trimSegment, but the
        // cut points depend on where keyframes fall in the copied stream.
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add("-acodec");
        commandList.add("copy");

        // 输出文件
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 中间裁剪，截取片段 并生成 gif
     *
     * @param inputFile
     * @param seek
     * @param duration
     * @param fps        gif 帧率
     * @param outputFile
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String[] extractGif(String inputFile, int seek, int duration, int fps, String outputFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(inputFile);
        commandList.add("-ss");
        commandList.add("" + seek);
        commandList.add("-t");
        commandList.add(duration + "");
        // The fps filter resamples the frame rate, and -f gif forces the GIF muxer even if
        // outputFile has no .gif extension. Unlike createGif, there is no palettegen step.
        commandList.add("-vf");
        commandList.add("fps=" + fps);
        commandList.add("-f");
        commandList.add("gif");
        // 输出文件
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 更改视频播放速度
     *
     * @param create        生成调速后的新视频文件
     * @param playbackSpeed 播放速度的倍率，是正数, 1.0 表示原始播放速度，不变
     * @return
     */
    public static String[] changeSpeed(String playSrc, String create, float playbackSpeed) {
        // The "0.##" pattern with US symbols gives at most two decimals, a dot separator and no
        // trailing zeros.
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

        // Video timestamps are scaled by the inverse of the speed, while atempo takes the speed
        // itself. 2.0 gives setpts=0.5*PTS and atempo=2, and 0.75 gives setpts=1.33*PTS and
        // atempo=0.75.
        float setptsValue = 1.0f / playbackSpeed;

        String setptsValueStr = decimalFormat.format(setptsValue);
        String atempoValueStr = decimalFormat.format(playbackSpeed);

        String template = "[0:v]setpts=%s*PTS[v];" +
                "[0:a]atempo=%s[a]";

        // No Locale is needed here because both arguments are already formatted strings.
        template = String.format(template, setptsValueStr, atempoValueStr);

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(playSrc);

        commandList.add("-filter_complex");
        commandList.add(template);

        // Mapping the labels [v] and [a] picks the filtered streams; the input must have an audio
        // stream for [0:a] to resolve.
        commandList.add("-map");
        commandList.add("[v]");

        commandList.add("-map");
        commandList.add("[a]");

        // 输出文件
        commandList.add(create);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 模糊背景填充，输出 9:16 画面
     *
     * @param input
     * @param output
     * @param width
     * @param height
     * @return
     */
    public static String[] blurBackground(String input, String output, int width, int height) {
        // split makes two copies. [a] is stretched to width x height and box-blurred as the
        // background. [b] is scaled to full width, keeping its aspect ratio through ih*width/iw.
        // overlay then centers [b] vertically at (H-h)/2. For a 1280x720 input and a 720x1280
        // target, [b] becomes 720x405 and sits about 437 pixels down.
        String template = "split[a][b];[a]scale=%d:%d,boxblur=25:5[1];[b]scale=%d:ih*%d/iw[2];[1][2]overlay=0:(H-h)/2";
        template = String.format(template, width, height, width, width);
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);
        commandList.add("-vf");
        commandList.add(template);
        // Re-encodes as H.264 at CRF 18 with the veryfast preset. -aspect sets the 9:16 display
        // ratio tag, and -f mp4 forces the container.
        commandList.add("-c:v");
        commandList.add("h264");
        commandList.add("-crf");
        commandList.add("18");
        commandList.add("-preset");
        commandList.add("veryfast");
        commandList.add("-aspect");
        commandList.add("9:16");
        commandList.add("-f");
        commandList.add("mp4");
        commandList.add(output);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 使用调色板文件生成 gif
     *
     * @param input
     * @param palette 调色板文件
     * @param fps
     * @param scale
     * @param output
     * @return
     */
    public static String[] createGifWithPalette(String input, String palette, int fps, int scale, String output) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-i");
        commandList.add(palette);

        // The palette file is the second input, referred to as 1:v. Frames are resampled, scaled
        // and labelled [x], then paletteuse maps them onto that palette. createPalette produces
        // such a file.
        commandList.add("-lavfi");
        String format = "fps=%d,scale=%d:-1:flags=lanczos[x];[x][1:v]paletteuse";
        commandList.add(String.format(format, fps, scale));

        // 输出文件
        commandList.add(output);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 剪切画面
     *
     * @param input
     * @param out
     * @param width
     * @param height
     * @param x
     * @param y
     */
    public static String[] cropVideo(String input, String out, int width, int height, int x, int y) {
        // crop=w:h:x:y keeps a w x h rectangle whose top-left corner is at (x, y); 640, 360, 100,
        // 50 gives "crop=640:360:100:50".
        String template = "crop=%d:%d:%d:%d";
        template = String.format(Locale.getDefault(), template, width, height, x, y);
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);
        commandList.add("-vf");
        commandList.add(template);
        commandList.add(out);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * @param input
     * @param out
     * @param width
     * @param height
     * @param reqWidth
     * @param reqHeight
     */
    public static String[] scaleAndPad(String input, String out, int width, int height, int reqWidth, int reqHeight) {
        List<String> commandList = new ArrayList<>();
        // The requested size is rounded down to even numbers, as H.264 with 4:2:0 chroma needs
        // even dimensions; 721 becomes 720.
        reqWidth = (reqWidth / 2) * 2;
        reqHeight = (reqHeight / 2) * 2;

        // Each ratio is how much that axis must scale to fill the request; scaling by the smaller
        // one fits the whole picture inside the box.
        float rateW = reqWidth * 1.0f / width; // 宽度比率
        float rateH = reqHeight * 1.0f / height; // 高度比率

        int padLeft = 0; // 黑边左边的距离
        int padTop = 0; // 黑边上面的距离
        int scaleW = reqWidth; // 缩放后的宽高（偶数）
        int scaleH = reqHeight;

        if (rateW > rateH) { // 宽度比率大，左右补黑边
            // Example with width=1080, height=1920 and a 720x720 request: rateW≈0.667 and
            // rateH=0.375. rateW is larger, so the picture scales to 404x720 (1080*0.375=405,
            // made even), padLeft=(720-404)/2=158 and padTop=0.
            scaleW = Math.round(width * rateH) / 2 * 2;
            padLeft = (reqWidth - scaleW) / 2; // 左右各一半的黑边
            padTop = 0; // 没有 上下 黑边
        } else { // 上下补黑边，各一半
            // When width is the limit, the picture takes the full request width and is padded top
            // and bottom. A 1920x1080 source into 720x720 gives rateW=0.375, a height of 405
            // rounded down to the even 404, and padTop=(720-404)/2=158. Equal ratios also land
            // here, with no padding.
            scaleH = Math.round(height * rateW) / 2 * 2;
            padTop = (reqHeight - scaleH) / 2;
            padLeft = 0; // 没有left, right 黑边
        }

        // pad places the scaled picture on a black reqWidth x reqHeight canvas at (padLeft,
        // padTop).
        String template = "scale=%d:%d,pad=%d:%d:%d:%d:black";

        template = String.format(Locale.getDefault(), template, scaleW, scaleH, reqWidth, reqHeight, padLeft, padTop);

        commandList.add("-i");
        commandList.add(input);

        commandList.add("-vf");
        commandList.add(template);

        // Raises the number of packets ffmpeg may buffer while waiting for every output stream to
        // start, which filtered video plus copied audio can need.
        commandList.add("-max_muxing_queue_size");
        commandList.add("1024");

        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add("-y"); // 复盖
        commandList.add(out);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 裁剪画面并更改播放速度
     *
     * @param input
     * @param out
     * @param ratio 播放速度的倍率
     * @return
     */
    public static String[] cropAndChangeSpeed(String input, String out, float ratio, int width, int height, int x, int y) {
        DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

        float setptsValue = 1.0f / ratio;
        float atempoValue = ratio;

        String setptsValueStr = decimalFormat.format(setptsValue);
        String atempoValueStr = decimalFormat.format(atempoValue);

        // Crop and speed change run in one filter graph, so the video is decoded only once. The
        // setpts and atempo math is the same as in changeSpeed: ratio 0.5 gives setpts=2*PTS and
        // atempo=0.5.
        String template = "[0:v]crop=%d:%d:%d:%d,setpts=%s*PTS[v];[0:a]atempo=%s[a]";

        template = String.format(template, width, height, x, y, setptsValueStr, atempoValueStr);

        List<String> commandList = new ArrayList<>();

        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-filter_complex");
        commandList.add(template);

        commandList.add("-map");
        commandList.add("[v]");

        commandList.add("-map");
        commandList.add("[a]");

        commandList.add(out);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * Builds a trimmed clip with a crop, an optional horizontal flip and a fixed brightness of
     * 0.3, re-encoded at 60 fps with bit as the video bitrate and audio copied. Only two crop
     * values are given, so left and top become the crop width and height, and the crop is centered
     * by default. end goes to -t, which ffmpeg reads as a length counted from start.
     */
    public static String[] cropSegment(String input, int left, int top, int bit, float start, float end, boolean useHflip, String outputPath) {
        String format = "crop=%d:%d";

        format = String.format(Locale.getDefault(), format, left, top);

        List<String> commandList = new ArrayList<>();

        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-ss");
        commandList.add(start + "");

        commandList.add("-t");
        commandList.add(end + "");

        commandList.add("-vf");
        // hflip is placed between crop and eq; the brightness step is added on both branches.
        if (useHflip) {
            format = format + "," + "hflip" + "," + "eq=brightness=0.3";
            commandList.add(format);
        } else {
            format = format + "," + "eq=brightness=0.3";
            commandList.add(format);
        }
        // -r 60 sets the output frame rate, so frames are duplicated when the source is slower.
        commandList.add("-r");
        commandList.add("60");
        commandList.add("-b:v");
        commandList.add(String.valueOf(bit));

        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(outputPath);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * Same trim, crop and encoding settings as cropSegment, but the filters are optional. unsharp
     * is added when useVarnish is set, hflip when useHflip is set, and hue=b=deg when deg is
     * neither empty nor "0", always in that order. For example, both flags true with deg "1" give
     * "crop=W:H,unsharp,hflip,hue=b=1".
     */
    public static String[] cropWithBrightness(String input, int left, int top, int bit, float start, float end, boolean useHflip, String deg, String outputPath, boolean useVarnish) {
        String format = "crop=%d:%d";

        format = String.format(Locale.getDefault(), format, left, top);

        List<String> commandList = new ArrayList<>();

        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-ss");
        commandList.add(start + "");

        commandList.add("-t");
        commandList.add(end + "");

        commandList.add("-vf");
        if (useVarnish) {
            format += ",unsharp";
        }
        if (useHflip) {
            // TextUtils.isEmpty treats null and "" alike, so either one skips the hue step, as
            // does "0".
            if (!TextUtils.isEmpty(deg) && !"0".equals(deg)) {
                format = format + "," + "hflip" + "," + "hue=b=" + deg;
            } else {
                format = format + "," + "hflip";
            }
            commandList.add(format);
        } else {
            if (!TextUtils.isEmpty(deg) && !"0".equals(deg)) {
                format = format + "," + "hue=b=" + deg;
                commandList.add(format);
            } else {
                commandList.add(format + "");
            }
        }
        commandList.add("-r");
        commandList.add("60");
        commandList.add("-b:v");
        commandList.add(String.valueOf(bit));

        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add(outputPath);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 画画中画
     *
     * @param input
     * @param out
     * @param reqWidth
     * @param reqHeight
     */
    public static String[] pictureInPicture(String input, String out, int reqWidth, int reqHeight) {
        // The same file is given as both inputs. Input 1 is scaled to 100 pixels less than the
        // request on each axis and overlaid on input 0, with its right and bottom edges 50 pixels
        // inside the main frame. For 720x1280 the inset is 620x1180.
        String template = "[1]scale=%d:%d[pip];[0][pip]overlay=main_w-overlay_w-50:main_h-overlay_h-50";
        template = String.format(template, reqWidth - 100, reqHeight - 100);
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        commandList.add("-i");
        commandList.add(input);

        commandList.add("-i");
        commandList.add(input);

        commandList.add("-filter_complex");
        commandList.add(template);
        commandList.add("-crf");
        commandList.add("18");
        commandList.add(out);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 生成指定时长、尺寸的纯色视频
     *
     * @param audioInfo  时长
     * @param colorValue 颜色值
     * @param output
     * @return
     */
    public static String[] createColorVideo(String audioInfo, String width, String height, String colorValue, String output) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        // -t comes before -i, so it limits how long the lavfi color source is read; the clip lasts
        // audioInfo seconds.
        commandList.add("-t");
        commandList.add(audioInfo + "");

        commandList.add("-f");
        commandList.add("lavfi");

        commandList.add("-i");
        // colorValue is hex digits without a prefix, so "ff0000" becomes
        // "color=c=0xff0000:s=WIDTHxHEIGHT:r=30", a solid 30 fps frame.
        commandList.add("color=c=0x" + colorValue + ":s=" + width + "x" + height + ":r=30");

        commandList.add("-vcodec");
        commandList.add("libx264");

        commandList.add(output);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 合并多个 ts 成一个视频
     *
     * @param inputPaths
     * @param output
     * @return
     */
    public static String[] concatTsFiles(String[] inputPaths, String output) {
        String concatStr = "concat:";
        // Paths are joined with '|' after the concat: protocol prefix, which reads the files back
        // to back as one stream; this suits MPEG-TS pieces such as those from toMpegTs. Paths a, b
        // and c give "concat:a|b|c". An empty array makes the last index -1 and throws.
        for (int i = 0; i < inputPaths.length - 1; i++) {
            concatStr += inputPaths[i];
            concatStr += "|";
        }
        concatStr += inputPaths[inputPaths.length - 1];

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(concatStr);

        commandList.add("-c");
        commandList.add("copy");
        // aac_adtstoasc repackages the ADTS-framed AAC from the TS files so it can be copied into
        // an MP4-style output.
        commandList.add("-bsf:a");
        commandList.add("aac_adtstoasc");

        commandList.add(output);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 视频和音频混合，调整原音和配乐的音量
     *
     * @param videoFile   视频文件
     * @param audioFile   音频文件
     * @param videoVolume 原视频音量
     * @param audioVolume 配乐音量
     * @param targetFile  输出文件
     * @return 配乐音量不大于 0 或者音频文件没有音轨时返回 null
     */
    @SneakyThrows
    public static String[] mixAudio(String videoFile, String audioFile, float videoVolume, float audioVolume, String targetFile) {
        // A music volume of zero or less returns null before any file is opened.
        if (audioVolume <= 0.0f) {
            return null;
        }
        // Metadata is read and the retriever released in finally. Exceptions from setDataSource
        // are not caught here, and @SneakyThrows lets checked ones pass through without a throws
        // clause.
        MediaMetadataRetriever videoRetriever = new MediaMetadataRetriever();
        String videoHasAudio;
        String videoDuration;
        try {
            videoRetriever.setDataSource(videoFile);
            videoHasAudio = videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            videoDuration = videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            videoRetriever.release();
        }

        MediaMetadataRetriever audioRetriever = new MediaMetadataRetriever();
        String audioHasAudio;
        try {
            audioRetriever.setDataSource(audioFile);
            audioHasAudio = audioRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        } finally {
            audioRetriever.release();
        }

        // Returns null when the music file has no audio track, so callers must check for null.
        if (!"yes".equalsIgnoreCase(audioHasAudio)) {
            return null;
        }

        // mp4a-latm is the suffix getAudioMime returns for AAC; only AAC music can take the plain
        // stream-copy branch below.
        boolean isAac = "mp4a-latm".equals(getAudioMime(audioFile));

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(videoFile);
        commandList.add("-i");
        commandList.add(audioFile);

        // 时长与视频一致
        commandList.add("-t");
        // The duration in milliseconds becomes seconds: "15320" gives "15.32", which caps the
        // output at the video's length. A null duration makes Float.valueOf throw.
        commandList.add(String.valueOf(Float.valueOf(videoDuration).floatValue() / 1000.0f));

        // There are three cases. When the video has its own audio and videoVolume is positive, the
        // two tracks are mixed. When the music is AAC at volume 1.0, it is copied untouched.
        // Otherwise only the music is re-encoded, with a volume filter. In the mix case,
        // videoVolume 0.5 gives [0:a] volume 0.500000, and amix duration=first ends with the
        // video's audio.
        if (videoVolume > 0.0f && "yes".equalsIgnoreCase(videoHasAudio)) {
            // 原音和配乐混音
            String filter = String.format(Locale.US,
                    "[0:a]volume=volume=%f[a1]; [1:a]volume=volume=%f[a2]; [a1][a2]amix=inputs=2:duration=first:dropout_transition=2",
                    videoVolume, audioVolume);
            commandList.add("-filter_complex");
            commandList.add(filter);
            commandList.add("-vcodec");
            commandList.add("copy");
            commandList.add("-acodec");
            commandList.add("libfaac");
            commandList.add("-ac");
            commandList.add("2");
            commandList.add("-ar");
            commandList.add("44100");
            commandList.add("-b:a");
            commandList.add("128000");
        } else if (isAac && audioVolume == 1.0f) {
            // 直接复制音频流
            commandList.add("-map");
            commandList.add("0:v");
            commandList.add("-map");
            commandList.add("1:a");
            commandList.add("-vcodec");
            commandList.add("copy");
            commandList.add("-acodec");
            commandList.add("copy");
            // The aac_adtstoasc bitstream filter is applied to the copied audio so ADTS AAC can be
            // stored in an MP4 output.
            commandList.add("-absf");
            commandList.add("aac_adtstoasc");
        } else {
            // 只用配乐，调整音量后重新编码
            commandList.add("-map");
            commandList.add("0:v");
            commandList.add("-map");
            commandList.add("1:a");
            // Locale.US formatting turns 0.8 into "volume=0.800000".
            String filter = String.format(Locale.US, "volume=%f", audioVolume);
            commandList.add("-af");
            commandList.add(filter);
            commandList.add("-vcodec");
            commandList.add("copy");
            commandList.add("-acodec");
            commandList.add("aac");
            commandList.add("-ac");
            commandList.add("2");
            commandList.add("-ar");
            commandList.add("44100");
            commandList.add("-b:a");
            commandList.add("128000");
        }
        commandList.add(targetFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 检测 视频的编码是否相同
     *
     * @param listVideos
     * @return true 相同
     */
    public static boolean hasSameCodec(ArrayList<String> listVideos) {
        // The first file with a non-empty video codec sets the reference, and every later file
        // must match both codec names. A first file without a video stream leaves videoCodec
        // empty, so the next file becomes the reference instead. An empty list gives true.
        String videoCodec = "";
        String audioCodec = "";

        for (String path : listVideos) {
            MediaInfo mediaInfo = MediaUtil.getMediaInfo(path);
            if (TextUtils.isEmpty(videoCodec)) {
                videoCodec = getVideoCodec(mediaInfo);
                audioCodec = getAudioCodec(mediaInfo);
                continue;
            } else if (!videoCodec.equals(getVideoCodec(mediaInfo)) || !audioCodec.equals(getAudioCodec(mediaInfo))) {
                Log.e("EditorUtil", "视频拼接中, 编码不一致");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取视频的视频轨道的类型
     *
     * @param mediaInfo
     * @return
     */
    public static String getVideoCodec(MediaInfo mediaInfo) {
        // Returns the codec of the first stream whose type is "video", ignoring case, or empty
        // when streams is null or none match.
        String type = "";
        List<StreamInfo> streams = mediaInfo.getStreams();
        if (streams != null) {
            for (StreamInfo stream : streams) {
                if ("video".equalsIgnoreCase(stream.getType())) {
                    type = stream.getCodec();
                    break;
                }
            }
        }
        return type;
    }

    /**
     * 旋转视频画面
     *
     * @param input
     * @param degree 90, 180, 270
     * @param output
     * @return
     */
    public static String[] transposeVideo(String input, int degree, String output) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(input);
        commandList.add("-vf");
        // transpose=1 turns 90 degrees clockwise and transpose=2 turns counterclockwise, so 270
        // uses 2, and 180 chains two clockwise turns. Any other degree adds no filter value, so
        // -vf is followed directly by the output path.
        if (degree == 90) {
            commandList.add("transpose=1");
        } else if (degree == 180) {
            commandList.add("transpose=1,transpose=1");
        } else if (degree == 270) {
            commandList.add("transpose=2");
        }
        commandList.add(output);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 创建 gif
     *
     * @param input
     * @param audio
     * @param fps
     * @param scale
     * @param segments
     * @param segmentDuration
     * @param videoDuration
     * @return
     */
    public static String[] createGifSegments(String input, String audio, int fps, int scale, List<String> segments, int segmentDuration, float videoDuration) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        // A null or empty audio path adds no second input.
        if (!TextUtils.isEmpty(audio)) {
            commandList.add("-i");
            commandList.add(audio);
        }

        // This is the same single-pass palette graph as createGif, reused for every segment
        // output.
        String format = "fps=%d,scale=%d:-1:flags=lanczos,split[s0][s1];[s0]palettegen[p];[s1][p]paletteuse";
        String filter = String.format(format, fps, scale);

        // Each segment is its own output with its own filter, -ss and -t, and segment i starts at
        // i*segmentDuration seconds.
        for (int i = 0; i < segments.size(); i++) {
            commandList.add("-vf");
            commandList.add(filter);
            commandList.add("-ss");
            commandList.add((i * segmentDuration) + "");
            //如果是最后一个片段则读取片段至视频末尾
            commandList.add("-t");
            if (i == segments.size() - 1) {
                // The last segment runs to the end. For example, videoDuration=25.7,
                // segmentDuration=10 and 3 segments give starts 0, 10, 20 and a last -t of 5.7.
                commandList.add((videoDuration - i * segmentDuration) + "");
            } else {
                commandList.add(segmentDuration + "");
            }
            // Each output path comes from segments, so the list size decides how many outputs this
            // one command writes.
            commandList.add(segments.get(i));
        }
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 获取视频的音频轨道的类型
     *
     * @param mediaInfo
     * @return
     */
    public static String getAudioCodec(MediaInfo mediaInfo) {
        // Mirrors getVideoCodec for the first stream whose type is "audio".
        String type = "";
        List<StreamInfo> streams = mediaInfo.getStreams();
        if (streams != null) {
            for (StreamInfo stream : streams) {
                if ("audio".equalsIgnoreCase(stream.getType())) {
                    type = stream.getCodec();
                    break;
                }
            }
        }
        return type;
    }

    /**
     * 叠加图片
     *
     * @param input
     * @param output
     * @param imagePath
     * @param posWidth
     * @param posHeight
     */
    public static String[] overlayImage(String input, String output, String imagePath, int posWidth, int posHeight) {
        // The image (input 1) is drawn with its top-left corner at (posWidth, posHeight); 20 and
        // 40 place it 20 pixels right and 40 down. The video is re-encoded through the filter
        // while audio is copied.
        String format = "overlay=%d:%d";
        format = String.format(format, posWidth, posHeight);
        List<String> commandList = new ArrayList<>();
        commandList.add("-y"); // 如果文件存在就复盖

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-i");
        commandList.add(imagePath);

        commandList.add("-filter_complex");
        commandList.add(format);

        commandList.add("-acodec");
        commandList.add("copy");

        // 输出文件
        commandList.add(output);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 在指定位置叠加图片
     *
     * @param input
     * @param imagePath
     * @param x
     * @param y
     * @param output
     * @return
     */
    public static String[] overlayImageAt(String input, String imagePath, int x, int y, String output) {
        // Same graph as overlayImage, with the position given as x and y and formatted with the
        // default locale.
        String format = "overlay=%d:%d";
        format = String.format(Locale.getDefault(), format, x, y);
        List<String> commandList = new ArrayList<>();

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-i");
        commandList.add(imagePath);

        commandList.add("-filter_complex");
        commandList.add(format);

        commandList.add("-acodec");
        commandList.add("copy");

        commandList.add("-y"); // 复盖
        // 输出文件
        commandList.add(output);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 缩放视频，宽高取偶数
     *
     * @param input
     * @param output
     * @param width
     * @param height
     * @return
     */
    public static String[] scaleVideo(String input, String output, int width, int height) {
        List<String> commandList = new ArrayList<>();
        // Odd sizes are rounded down to even numbers, so 721x481 becomes scale=720:480; the aspect
        // ratio follows whatever values the caller passes.
        int evenWidth = (width / 2) * 2;
        int evenHeight = (height / 2) * 2;
        String template = "scale=%d:%d";
        template = String.format(Locale.getDefault(), template, evenWidth, evenHeight);

        commandList.add("-i");
        commandList.add(input);

        commandList.add("-vf");
        commandList.add(template);

        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add("-y"); // 复盖
        commandList.add(output);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 检测 两个视频分辨率是否相同
     *
     * @param listVideos
     * @return true 相同
     */
    public static boolean hasSameResolution(ArrayList<String> listVideos) {
        // A width and height of zero means no reference has been set yet, so a first file without
        // readable video is skipped and the next one sets the reference. A zero size later in the
        // list fails the comparison. An empty list gives true.
        int width = 0;
        int height = 0;

        for (int i = 0; i < listVideos.size(); i++) {
            String path = listVideos.get(i);
            int[] videoSize = getVideoSize(path);

            if (width == 0 && height == 0) {
                width = videoSize[0];
                height = videoSize[1];
                continue;
            } else if (videoSize[0] != width || videoSize[1] != height) {
                Log.e("EditorUtil", "视频拼接中, 有个视频的分辨率不等于其他分辨率");
                return false;
            }
        }
        return true;
    }

    /**
     * 生成调色板文件
     *
     * @param listVideos
     * @param targetPath
     * @return
     */
    public static String[] createPalette(String listVideos, int fps, int scale, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        // 输入文件
        commandList.add("-i");
        commandList.add(listVideos);

        // -b and -r come after the input, so they are output options. The filter chain turns the
        // fps-resampled, scaled frames into one palette image, which createGifWithPalette takes as
        // its second input.
        commandList.add("-b");
        commandList.add("568k");

        commandList.add("-r");
        commandList.add("15");

        String formatFilters = "fps=%d,scale=%d:-1:flags=lanczos,palettegen";
        formatFilters = String.format(formatFilters, fps, scale);

        commandList.add("-vf");
        commandList.add(formatFilters);

        commandList.add(targetPath);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 水平翻转视频 画面
     *
     * @param input
     * @param targetPath
     * @return
     */
    public static String[] flipHorizontal(String input, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-vf");
        // hflip mirrors the picture left to right; the probed source bitrate is added after it,
        // before the output path.
        commandList.add("hflip");

        // 比特率， 防止默认比特率太低导致视频画面模糊
        appendVideoBitrate(input, commandList);

        commandList.add(targetPath);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 垂直翻转视频画面
     *
     * @param input
     * @param targetPath
     * @return
     */
    public static String[] flipVertical(String input, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-vf");
        commandList.add("vflip");

        // 比特率， 防止默认比特率太低导致视频画面模糊
        appendVideoBitrate(input, commandList);

        commandList.add(targetPath);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 拼接命令， 添加比特率， 防止转出后画面模糊
     *
     * @param input
     * @param commandList
     */
    public static void appendVideoBitrate(String input, List<String> commandList) {
        // Adds -b:v with the probed bitrate of input. Callers add it after the filter and before
        // the output path so it binds to that output.
        long bitrate = getBitrate(input);
        commandList.add("-b:v");
        commandList.add(String.valueOf(bitrate));
    }

    /**
     * 提取音频
     *
     * @param sourceFile
     * @param targetPath
     */
    public static String[] extractAudio(String sourceFile, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(sourceFile);

        // -vn drops video and the audio is copied as it is, so the extension of targetPath must
        // suit the source codec, such as .m4a for AAC.
        commandList.add("-acodec");
        commandList.add("copy");
        commandList.add("-vn");
        commandList.add(targetPath);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 将视频静音
     *
     * @param sourceFile
     * @param targetPath
     */
    public static String[] removeAudio(String sourceFile, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(sourceFile);

        commandList.add("-vcodec");
        commandList.add("copy");
        // -an drops audio while the video stream is copied without re-encoding.
        commandList.add("-an");
        commandList.add(targetPath);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 视频转成 ts
     *
     * @param input
     * @param targetPath
     * @return
     */
    public static String[] toMpegTs(String input, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        // The streams are copied into MPEG-TS, which concatTsFiles can then join with the concat
        // protocol.
        commandList.add("-codec");
        commandList.add("copy");

        commandList.add("-f"); // 将格式设为 ts
        commandList.add("mpegts");

        commandList.add(targetPath);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 转成 aac
     *
     * @param input
     * @param outputFile
     * @return
     */
    public static String[] convertToAac(String input, String outputFile) {

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        // 音频 编码
        commandList.add("-c:a");
        commandList.add("aac");

        // 复盖目标文件
        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * Re-encodes the audio with libmp3lame at default settings; -y lets it overwrite targetFile.
     */
    public static String[] convertToMp3(String inputFile, String targetFile) {

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        // 输入文件
        commandList.add("-i");
        commandList.add(inputFile);

        // 音频 编码
        commandList.add("-c:a");
        commandList.add("libmp3lame");

        // 复盖目标文件
        commandList.add(targetFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 获取媒体时长（毫秒）
     *
     * @param inputFile
     * @return
     */
    public static long getDurationMs(String inputFile) {
        MediaInfo mediaInfo = MediaUtil.getMediaInfo(inputFile);
        // The probed duration is read as seconds and multiplied by 1000, then the cast truncates
        // it: 12.3456 gives 12345.
        float duration = Float.valueOf(mediaInfo.getDuration());
        duration = duration * 1000;
        return (long) duration;
    }

    /**
     * 连接 视频
     * ffmpeg -f concat -safe 0 -i mylist.txt -c copy output
     *
     * @param listFile   列表文件， 存在连接视频所需要的视频列表 file '视频文件名'
     * @param outputFile 输出视频
     * @return
     */
    public static String[] concatWithDemuxer(String listFile, String outputFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // The concat demuxer reads a text list of "file" lines, and -safe 0 allows absolute paths
        // in it. Streams are copied, so the listed files need matching codecs and sizes, which
        // hasSameCodec and hasSameResolution can check.
        commandList.add("-f");
        commandList.add("concat");
        commandList.add("-safe");
        commandList.add("0");
        commandList.add("-i");
        commandList.add(listFile);
        commandList.add("-codec");
        commandList.add("copy");
        commandList.add(outputFile);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 去噪点
     *
     * @param inputFile
     * @param outputFile
     * @return
     */
    public static String[] denoise(String inputFile, String outputFile) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-i");
        commandList.add(inputFile);
        commandList.add("-vf");
        // hqdn3d is a 3D denoiser, used here with its default strengths.
        commandList.add("hqdn3d");
        commandList.add("-y");
        commandList.add(outputFile);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 左右对称视频
     *
     * @param inputFile
     * @param outputFile
     * @return
     */
    public static String[] mirrorSideBySide(String inputFile, String outputFile) {
        // 裁剪左半边视频， 用 hflip 翻转后拼在右边， 左右对称
        String template = "crop=iw/2:ih:0:0,split[left][tmp];[tmp]hflip[right];[left][right] hstack";
        // The template has no format specifiers, so String.format returns it unchanged. For a
        // 1280x720 input, the 640x720 left half plus its mirror gives 1280x720.
        template = String.format(Locale.getDefault(), template);

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(inputFile);
        commandList.add("-vf");
        commandList.add(template);

        // 比特率， 防止默认比特率太低导致视频画面模糊
        appendVideoBitrate(inputFile, commandList);

        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 倒放视频
     *
     * @param inputFile
     * @param targetPath
     * @return
     */
    public static String[] reverseVideo(String inputFile, String targetPath) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        // 输入文件
        commandList.add("-i");
        commandList.add(inputFile);

        commandList.add("-vf");
        // The reverse filter buffers every frame before it writes any, so memory grows with clip
        // length; audio passes through without being reversed.
        commandList.add("reverse");

        // 比特率， 防止默认比特率太低导致视频画面模糊
        appendVideoBitrate(inputFile, commandList);

        commandList.add(targetPath);

        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 清除 artist 元数据
     *
     * @param input
     * @param out
     * @return
     */
    public static String[] clearArtistMetadata(String input, String out) {
        List<String> commandList = new ArrayList<>();
        commandList.add("-y");

        // 输入文件
        commandList.add("-i");
        commandList.add(input);

        commandList.add("-c");
        commandList.add("copy");

        commandList.add("-metadata");
        // An empty value after "artist=" clears that tag while -c copy leaves every stream
        // untouched.
        commandList.add("artist=");

        commandList.add(out);
        return commandList.toArray(new String[commandList.size()]);
    }

    /**
     * 上下对称视频
     *
     * @param inputFile
     * @param outputFile
     * @return
     */
    public static String[] mirrorStacked(String inputFile, String outputFile) {
        // 裁剪上半边视频， 用 vflip 翻转后拼在下边， 上下对称
        String template = "crop=iw:ih/2:0:0,split[top][tmp];[tmp]vflip[bottom];[top][bottom] vstack";
        // No specifiers, so the template passes through unchanged. A 1280x720 input gives a
        // 1280x360 top half, which is stacked over its flip back to 1280x720.
        template = String.format(Locale.getDefault(), template);

        List<String> commandList = new ArrayList<>();
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(inputFile);
        commandList.add("-vf");
        commandList.add(template);

        // 比特率， 防止默认比特率太低导致视频画面模糊
        appendVideoBitrate(inputFile, commandList);

        commandList.add(outputFile);

        return commandList.toArray(new String[commandList.size()]);
    }
}
