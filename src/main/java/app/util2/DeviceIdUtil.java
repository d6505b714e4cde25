package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import app.ui.util.HashHelper;

import java.nio.charset.StandardCharsets;

/**
 * Device id (MD5 of ANDROID_ID, or of the device build when there is none) and MD5 of text.
 */
public class DeviceIdUtil {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = android.os.Build.MANUFACTURER + android.os.Build.MODEL + android.os.Build.SERIAL;
        }
        return md5(id);
    }

    public static String md5(String text) {
        return HashHelper.digest(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    /** The request token sent beside uuid in the secret re-check. */
    public static String computeTake(String uuid) {
        return md5(uuid);
    }
}
