package app;

import android.content.ContentValues;
import android.content.Context;

import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.common.util.HttpUtils;
import app.common.util.MetaDataReader;
import app.data.response.EmptyModel;
import app.data.response.JsonContent;
import app.data.response.JsonPayload;
import app.db.VideoRecordDao;
import app.util2.DeviceIdUtil;
import app.util2.Prefs;

import com.cyrovia.md5.APP;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * MD5 patches for mp4 files. Each patch changes the file in place, keeps it playable and stores
 * in the "history" table what ScheduledModifyFunction needs to undo it: type 1 keeps the old
 * mvhd times (value1, value2), type 2 the amount a byte was raised by, type 0 the old length.
 */
public class VideoHelper {

    /** Seconds between 1904-01-01 (mp4 time base) and 1970-01-01. */
    public static final long MP4_EPOCH_OFFSET = 2082844800L;

    /**
     * Writes the current time into the creation and modification time of moov/mvhd.
     */
    public static boolean patchMvhdTime(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long pos = findMvhd(raf);
            if (pos < 0) return false;
            raf.seek(pos);
            int version = raf.read();
            raf.skipBytes(3);
            long created = version == 1 ? raf.readLong() : raf.readInt() & 0xffffffffL;
            long modified = version == 1 ? raf.readLong() : raf.readInt() & 0xffffffffL;
            long now = System.currentTimeMillis() / 1000 + MP4_EPOCH_OFFSET;
            // A second patch within the same second must still change the bytes
            if (now <= created) now = created + 1;
            writeTimes(raf, pos, version, now, now);
            record(file, 1, created, modified);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Puts back the mvhd times saved by patchMvhdTime.
     */
    public static boolean writeMvhdTimes(File file, long created, long modified) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long pos = findMvhd(raf);
            if (pos < 0) return false;
            raf.seek(pos);
            writeTimes(raf, pos, raf.read(), created, modified);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends zero bytes after the last box; players ignore them.
     */
    public static boolean appendZeroPadding(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long length = raf.length();
            raf.seek(length);
            raf.write(new byte[8]);
            record(file, 0, length, 0);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Cuts the file back to the length it had before appendZeroPadding.
     */
    public static boolean truncateFile(File file, long length) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            if (length <= 0 || length > raf.length()) return false;
            raf.setLength(length);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Raises by one the first byte of the ftyp minor version, the field in the middle of the
     * ftyp header (brand, version, compatible brands). Players do not read it.
     */
    public static boolean bumpFirstByte(File file) {
        return addToMiddleByte(file, 1, true);
    }

    /**
     * Lowers the byte raised by bumpFirstByte by the recorded amount.
     */
    public static boolean decrementMiddleByte(File file, int amount) {
        return addToMiddleByte(file, -amount, false);
    }

    public static boolean addToMiddleByte(File file, int amount, boolean save) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            if (raf.length() < 16) return false;
            raf.seek(4);
            if (raf.readInt() != 0x66747970) return false; // "ftyp"
            raf.seek(12);
            int b = raf.read();
            raf.seek(12);
            raf.write((b + amount) & 0xff);
            if (save) record(file, 2, amount, 0);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the offset of the mvhd payload (its version byte) inside the top-level moov box, or
     * -1.
     */
    public static long findMvhd(RandomAccessFile raf) throws IOException {
        long[] moov = findBox(raf, 0, raf.length(), 0x6d6f6f76); // "moov"
        if (moov == null) return -1;
        long[] mvhd = findBox(raf, moov[0], moov[1], 0x6d766864); // "mvhd"
        return mvhd == null ? -1 : mvhd[0];
    }

    /**
     * Walks the boxes between start and end; returns {payload offset, box end} of the first box
     * of the given type, or null.
     */
    public static long[] findBox(RandomAccessFile raf, long start, long end, int type) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            raf.seek(pos);
            long size = raf.readInt() & 0xffffffffL;
            int boxType = raf.readInt();
            long header = 8;
            if (size == 1) {
                size = raf.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return null;
            if (boxType == type) return new long[]{pos + header, pos + size};
            pos += size;
        }
        return null;
    }

    public static void writeTimes(RandomAccessFile raf, long pos, int version, long created, long modified) throws IOException {
        raf.seek(pos + 4);
        if (version == 1) {
            raf.writeLong(created);
            raf.writeLong(modified);
        } else {
            raf.writeInt((int) created);
            raf.writeInt((int) modified);
        }
    }

    public static void record(File file, int type, long value1, long value2) {
        ContentValues values = new ContentValues();
        values.put("path", file.getAbsolutePath());
        values.put("type", type);
        values.put("value1", String.valueOf(value1));
        values.put("value2", String.valueOf(value2));
        new VideoRecordDao().insert(values);
    }

    /**
     * Fetches the remote config (ConfigKeys.configUrl) in the background, keeps it in the "setting"
     * preferences under "config" and posts its parts: home_config as JsonPayload (home tiles),
     * update as JsonContent (update check), then EmptyModel (partner apps read the stored config).
     */
    public void loadRemoteConfig() {
        Prefs.put("lastConfigCheck", System.currentTimeMillis());
        new Thread(() -> {
            try {
                JSONObject config = new JSONObject(HttpUtils.get(ConfigKeys.configUrl, false));
                APP.context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                        .putString("config", config.toString()).apply();
                if (config.has("ad_config")) Prefs.put("ad_config", config.optString("ad_config"));
                if (config.optJSONObject("home_config") != null) {
                    EventBus.getDefault().post(new JsonPayload(config.optJSONObject("home_config")));
                }
                if (config.optJSONObject("update") != null) {
                    EventBus.getDefault().post(new JsonContent(config.optJSONObject("update")));
                }
                EventBus.getDefault().post(new EmptyModel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** Refreshes the remote config when the last fetch is older than a day. */
    public void runPeriodicCheck() {
        long last = (Long) Prefs.get("lastConfigCheck", 0L);
        if (System.currentTimeMillis() - last > 24L * 60 * 60 * 1000) {
            loadRemoteConfig();
        }
    }

    /**
     * Asks the card-key server about a key (GET baseUrl + "md/check", the fields of the re-check in
     * NotificationsFragment). Returns the body; "" when the request fails.
     */
    public static String requestKamiCheck(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("version", "" + AppVersion.getVersionCode(APP.context));
        map.put("kami", key);
        map.put("devId", "" + DeviceIdUtil.getDeviceId(APP.context));
        map.put("channel", "" + MetaDataReader.getMetaData("UMENG_CHANNEL"));
        String uuid = UUID.randomUUID().toString();
        map.put("uuid", uuid);
        map.put("take", DeviceIdUtil.computeTake(uuid));
        return HttpUtils.getWithParams(ConfigKeys.baseUrl + "md/check", map);
    }
}
