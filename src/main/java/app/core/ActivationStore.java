/*
 * Persists one activation record as a single JSON line in a file on shared storage, and reads it
 * back for validity checks, dates and the secret. save writes on a background thread, so a read
 * made right after it can still see the old record. isKeyValid and clear also push their result
 * into VipChecker, so checking validity can switch the VIP flag on or off as a side effect.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import app.invite.VipChecker;
import app.util2.DeviceIdUtil;
import app.util2.Prefs;

import com.cyrovia.md5.APP;

import java.io.File;
import java.io.PrintStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Stores the activation key record (secret, device id and expiry) in a hidden
 * file on external storage.
 */
public class ActivationStore {
    /**
     * Fixed absolute path used by every read, write and delete in this class.
     */
    public final String keyFilePath = "/sdcard/Android/" + ".sys_keycom.lx.md5";

    /**
     * Valid only when the stored devId matches this device and expireTime is later than now. An
     * expired record for this device is deleted, while a record from another device is left in
     * place and simply yields false.
     */
    public boolean isKeyValid() {
        JSONObject keyObj = readKeyRecord();
        if (keyObj != null) {
            String deviceId = keyObj.optString("devId");
            if (deviceId.equals(DeviceIdUtil.getDeviceId(APP.context))) {
                long currentTime = System.currentTimeMillis();
                long expireTime = keyObj.optLong("expireTime");
                if (expireTime > currentTime) {
                    new VipChecker().setVip(true, keyObj.optString("secret"));
                    return true;
                } else {
                    clear();
                }
            }
        }
        return false;
    }

    public void saveActivation(String secret, JSONObject callback) {
        save(secret, callback);
    }

    /**
     * Start and end times are read before the thread starts, and missing keys read as 0. The write
     * is skipped when the existing record expires later, so saving never shortens an expiry: an
     * old expireTime of 2000 against a new 1500 keeps the old file.
     */
    public void save(String secret, JSONObject callback) {
        long checkTime = callback.optLong("startTime");
        long expireTime = callback.optLong("endTime");

        new Thread(() -> {
            try {
                JSONObject object = new JSONObject();
                String deviceId = DeviceIdUtil.getDeviceId(APP.context);
                object.put("secret", secret);
                object.put("devId", deviceId);
                object.put("checkTime", checkTime);
                JSONObject oldKeyObj = readKeyRecord();
                if (oldKeyObj != null && oldKeyObj.optLong("expireTime", 0) > expireTime) {
                    return;
                }
                object.put("expireTime", expireTime);
                object.put("model", android.os.Build.MODEL);
                object.put("sys_ver", android.os.Build.VERSION.RELEASE);
                // The whole file is replaced, and any exception from the write is only printed.
                final PrintStream printStream = new PrintStream(keyFilePath);
                printStream.println(object.toString());
                printStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public long getEndTime() {
        JSONObject keyObj = readKeyRecord();
        return keyObj != null ? keyObj.optLong("expireTime") : 0;
    }

    public long getStartTime() {
        JSONObject keyObj = readKeyRecord();
        // With no record, the start time falls back to the current time, whereas getEndTime falls
        // back to 0.
        return keyObj != null ? keyObj.optLong("checkTime") : System.currentTimeMillis();
    }

    public void clear() {
        try {
            new File(keyFilePath).delete();
            new VipChecker().setVip(false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The record's secret takes precedence; a missing or empty one falls back to the "secretCode"
     * preference, which defaults to an empty string.
     */
    public String getSecret() {
        JSONObject recordObject = readKeyRecord();
        if (recordObject != null) {
            String secret = recordObject.optString("secret", "");
            if (!TextUtils.isEmpty(secret)) {
                return secret;
            }
        }
        return (String) Prefs.get("secretCode", "");
    }

    public JSONObject readKeyRecord() {
        try {
            File file = new File(keyFilePath);
            if (!file.exists()) return null;
            // Only the first line is parsed. An empty file or malformed JSON yields null, the same
            // as a missing file.
            Scanner scanner = new Scanner(file, "utf-8");
            if (scanner.hasNextLine()) {
                String keyStr = scanner.nextLine();
                return new JSONObject(keyStr.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
