/*
 * Collects stateless helpers: a relative-time label for a millisecond timestamp, pattern checks
 * that classify URLs as m3u8 or playable, and a blur for bitmaps. isPlayableUrl relies on
 * isM3u8Url and endsWithExt. blur runs a horizontal pass into per-channel arrays, then a vertical
 * pass back into the pixel array.
 */
package app.util2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MiscUtils {

    /**
     * 【工具】时间格式转换
     * @param createTime 时间戳
     * @return 相对于当前时间的格式化时间
     */
    public static String formatTime(long createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   //源格式：yyyy-MM-dd HH:mm:ss
        String date2 = sdf.format(new Date()).toString();                                //当前时间
        String date1 = sdf.format(createTime);                                      //创建时间
        String curTimeStr = "";
        // The calendar starts at now. Subtracting one day twice yields yesterday and then the day
        // before, and the first ten characters (yyyy-MM-dd) of each are compared below.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesterday = sdf.format(calendar.getTime()).toString();               //昨天
        calendar.add(Calendar.DATE, -1);
        String dayBeforeYesterday = sdf.format(calendar.getTime()).toString();      //前天
        try {
            Date dateModel = sdf.parse(date1);
            long diff = sdf.parse(date2).getTime() - dateModel.getTime();
            long diffM = diff / (1000 * 60);
            // The calendar-day checks run first. A time two hours ago that fell before midnight
            // therefore reads as yesterday, not as hours ago.
            if (date1.substring(0, 10).equals(yesterday.substring(0, 10))) {
                curTimeStr = "昨天";
            } else if (date1.substring(0, 10).equals(dayBeforeYesterday.substring(0, 10))) {
                curTimeStr = "前天";
            } else if (diffM <= 0) {
                curTimeStr = "1分钟前";
            } else if (diffM < 60 && diffM > 0) {
                curTimeStr = Math.round(diffM) + "分钟前";
            } else if (diffM >= 60 && diffM < 60 * 24) {
                // Integer division runs before rounding, so 119 minutes gives 1 hour.
                curTimeStr = Math.round(diffM / 60) + "小时前";
            } else {
                // A time 24 hours or more ago that is not one of the two named days shows as the
                // bare date.
                curTimeStr = date1.substring(0, 10);   //日期格式
            }
        } catch (ParseException e) {
            // On a parse failure the empty initial label is returned.
            e.printStackTrace();
        }
        return curTimeStr;
    }



    public static boolean isM3u8Url(String str) {
        boolean matched = false;
        if (TextUtils.isEmpty(str) || !str.startsWith("http")) {
            return false;
        }
        if (str.matches("(?i)https?://\\S{6,}\\.m3u8") || str.matches("(?i)https?://\\S{6,}\\.m3u8\\?\\S*") || str.contains("m3u8.seohaochen.com/youku.php") || str.contains("youku.com/playlist/m3u8") || str.contains("m3u8play.php?")) {
            matched = true;
        }
        return matched;
    }

    public static boolean isPlayableUrl(String url) {
        // A URL containing either excluded host is rejected before any other test. A null url
        // throws NullPointerException here.
        if (!url.contains(".hicloud.com") && !url.contains(".d3iz9md.com")) {
            if (isM3u8Url(url)) {
                return true;
            }
            // A non-http URL is rejected. Otherwise any listed tag, extension or host substring
            // makes the URL playable. Because the URL starts with http, none of these can occur at
            // index 0, so the <= 0 and < 0 tests give the same result.
            if (!url.startsWith("http") || (url.indexOf("_res_tag_=ss") <= 0 && url.indexOf("_res_tag_=audio") <= 0 && url.indexOf("_res_tag_=audio") <= 0 && url.indexOf("_res_tag_=media") <= 0 && !endsWithExt(url, ".mp4") && !endsWithExt(url, ".mp3") && !endsWithExt(url, ".m4a") && !endsWithExt(url, ".flv") && !endsWithExt(url, ".3gp") && !endsWithExt(url, ".rmvb") && !endsWithExt(url, ".mov") && url.indexOf("play.g3proxy.lecloud.com/vod") < 0 && url.indexOf("hd.baidupcs.8686c.com") < 0 && url.indexOf("m3u8.seohaochen.com/youku.php") < 0 && url.indexOf("youku.com/playlist/m3u8") <= 0 && url.indexOf("baiyug.php?xml=") <= 0 && url.indexOf("hz189cloud.oos-hz.ctyunapi.cn") <= 0 && url.indexOf("uname=") <= 0 && url.indexOf("xa189cloud.oos-snxa.ctyunapi.cn") <= 0 && url.indexOf("data.vod.itc.cn") <= 0)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Stack blur of a copy of the bitmap; returns null for a radius below 1.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        // The source bitmap is not changed; all the work happens on this mutable copy.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // div is the window length; radius 2 gives 5 samples.
        int div = (radius * 2) + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // divSum is radius+1, and its square is the total of the triangular weights. For radius 2
        // that is 1+2+3+2+1 = 9, which is 3 squared. divTable turns a weighted sum directly into
        // its average. Its length of 256 times that square covers a window of all-255 samples,
        // whose sum is 255 times 9 = 2295.
        int divSum = (div + 1) >> 1;
        int divSumSquared = divSum * divSum;
        int[] divTable = new int[(divSumSquared * 256)];
        for (int k = 0; k < divTable.length; k++) {
            divTable[k] = k / divSumSquared;
        }
        // A ring buffer of div RGB triples that holds the samples currently in the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int weightBase = radius + 1;
        int sourceRowStart = 0;
        int rowStart = 0;
        int row = 0;
        // Horizontal pass: each row of pixels is blurred into reds, greens and blues.
        while (row < height) {
            int outRed = 0;
            int outGreen = 0;
            int outBlue = 0;
            int sumRed = 0;
            int sumGreen = 0;
            int sumBlue = 0;
            int inBlue = 0;
            int inGreen = 0;
            int inRed = 0;
            int offset = -radius;
            while (offset <= radius) {
                // Offsets past the row edges are clamped, so edge pixels repeat to fill the
                // window.
                int index = Math.min(maxX, Math.max(offset, 0)) + rowStart;
                int[] entry = stack[offset + radius];
                int pixel = pixels[index];
                // The red, green and blue bytes are masked out; alpha is not blurred.
                entry[0] = (pixel & 16711680) >> 16;
                entry[1] = (pixel & 65280) >> 8;
                entry[2] = pixel & 255;
                // The weight falls linearly from radius+1 at the center to 1 at the ends.
                int weight = weightBase - Math.abs(offset);
                sumRed += entry[0] * weight;
                sumGreen += entry[1] * weight;
                sumBlue += entry[2] * weight;
                // The out sums hold the left half plus the center, and the in sums hold the right
                // half. Keeping them apart lets the weighted sum slide one step at a time.
                if (offset > 0) {
                    inRed += entry[0];
                    inGreen += entry[1];
                    inBlue += entry[2];
                } else {
                    outRed += entry[0];
                    outGreen += entry[1];
                    outBlue += entry[2];
                }
                offset++;
            }
            int pixelIndex = rowStart;
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[pixelIndex] = divTable[sumRed];
                greens[pixelIndex] = divTable[sumGreen];
                blues[pixelIndex] = divTable[sumBlue];
                // Sliding right subtracts the left half, removes the oldest sample from out, and
                // reuses its slot for the pixel radius+1 to the right.
                sumRed -= outRed;
                sumGreen -= outGreen;
                sumBlue -= outBlue;
                int[] entry = stack[(((stackPointer - radius) + div) % div)];
                outRed -= entry[0];
                outGreen -= entry[1];
                outBlue -= entry[2];
                // The clamped look-ahead column is the same for every row, so it is computed on
                // the first row and reused.
                if (row == 0) {
                    edgeOffsets[x] = Math.min(x + weightBase, maxX);
                }
                int pixel = pixels[edgeOffsets[x] + sourceRowStart];
                entry[0] = (pixel & 16711680) >> 16;
                entry[1] = (pixel & 65280) >> 8;
                entry[2] = pixel & 255;
                inRed += entry[0];
                inGreen += entry[1];
                inBlue += entry[2];
                // Adding the in sums raises each right-half weight by one. The sample at the new
                // center then moves from in to out.
                sumRed += inRed;
                sumGreen += inGreen;
                sumBlue += inBlue;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer % div];
                outRed += next[0];
                outGreen += next[1];
                outBlue += next[2];
                inRed -= next[0];
                inGreen -= next[1];
                inBlue -= next[2];
                pixelIndex++;
            }
            rowStart += width;
            sourceRowStart += width;
            row++;
        }
        // Vertical pass: each column of the horizontal result is blurred and written back into
        // pixels.
        for (int x = 0; x < width; x++) {
            int outRed = 0;
            int outGreen = 0;
            int inRed = 0;
            int yOffset = -radius * width;
            int outBlue = 0;
            int inBlue = 0;
            int inGreen = 0;
            int sumRed = 0;
            int sumGreen = 0;
            int sumBlue = 0;
            for (int offset = -radius; offset <= radius; offset++) {
                // max(0, yOffset) clamps reads at the top. yOffset stops advancing once offset
                // reaches maxY, so an image shorter than the window reuses its last row.
                int index = Math.max(0, yOffset) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = weightBase - Math.abs(offset);
                sumRed += reds[index] * weight;
                sumGreen += greens[index] * weight;
                sumBlue += blues[index] * weight;
                if (offset > 0) {
                    inRed += entry[0];
                    inGreen += entry[1];
                    inBlue += entry[2];
                } else {
                    outRed += entry[0];
                    outGreen += entry[1];
                    outBlue += entry[2];
                }
                if (offset < maxY) {
                    yOffset += width;
                }
            }
            int stackPointer = radius;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // The original alpha byte is kept, and the averaged red, green and blue are packed
                // beneath it.
                pixels[pixelIndex] = (-16777216 & pixels[pixelIndex]) | (divTable[sumRed] << 16) | (divTable[sumGreen] << 8) | divTable[sumBlue];
                sumRed -= outRed;
                sumGreen -= outGreen;
                sumBlue -= outBlue;
                int[] entry = stack[(((stackPointer - radius) + div) % div)];
                outRed -= entry[0];
                outGreen -= entry[1];
                outBlue -= entry[2];
                // edgeOffsets is reused here for clamped row starts. The horizontal pass is
                // already finished, so its column values are no longer needed.
                if (x == 0) {
                    edgeOffsets[y] = Math.min(y + weightBase, maxY) * width;
                }
                int index = edgeOffsets[y] + x;
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                inRed += entry[0];
                inGreen += entry[1];
                inBlue += entry[2];
                sumRed += inRed;
                sumGreen += inGreen;
                sumBlue += inBlue;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                outRed += next[0];
                outGreen += next[1];
                outBlue += next[2];
                inRed -= next[0];
                inGreen -= next[1];
                inBlue -= next[2];
                pixelIndex += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /**
     * True when the URL ends with sub, or contains sub followed by a question mark after index 0.
     * For example, video.mp4?t=1 matches .mp4.
     */
    public static boolean endsWithExt(String url, String sub) {
        return url.endsWith(sub) || url.indexOf(new StringBuilder().append(sub).append("?").toString()) > 0;
    }
}
