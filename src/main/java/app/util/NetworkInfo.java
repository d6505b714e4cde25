/*
 * Queries the Wi-Fi and connectivity system services for the device's MAC and IPv4 address, and
 * for whether the active network is connected or connected over Wi-Fi. The address getters go
 * through the static APP.context, so it must be set before they run; the two checks use the
 * Context passed in.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.cyrovia.md5.APP;

import java.util.Locale;

public class NetworkInfo {
    public static String getMacAddress() {
        return ((WifiManager) APP.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static String getIpAddress() {

        int ipAddress = ((WifiManager) APP.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        // The int stores the address low byte first, so 0x0100A8C0 formats as 192.168.0.1.
        return String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddress & 0xFF),
                (ipAddress >> 8 & 0xFF),
                (ipAddress >> 16 & 0xFF),
                (ipAddress >> 24 & 0xFF));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both give false instead of
        // throwing.
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network's type is checked, so Wi-Fi that is up while another network is
        // active reports false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
