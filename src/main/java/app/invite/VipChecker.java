package app.invite;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.core.ActivationStore;
import app.core.UpgradeDialog;
import app.util2.Prefs;

/**
 * Membership and free-use quota. A user is VIP only while Prefs "secretCode" holds the card key
 * a server accepted; the key's record (start, end) lives in ActivationStore.
 */
public class VipChecker {
    /** Free uses of each counted feature for a user who is not VIP. */
    public static final int FREE_COUNT = 1;
    public static final long DAY = 24L * 60 * 60 * 1000;

    public boolean isVip() {
        return !TextUtils.isEmpty((String) Prefs.get("secretCode", ""));
    }

    public void setVip(boolean vip, String secret) {
        Prefs.put("secretCode", vip && secret != null ? secret : "");
    }

    public void setVipState(boolean vip, String secret) {
        setVip(vip, secret);
    }

    public void activate(boolean vip, String secret) {
        setVip(vip, secret);
    }

    public boolean isMember() {
        return isVip();
    }

    public boolean isAdFree() {
        return isVip();
    }

    /** The month card is the smallest paid tier. */
    public boolean hasMonthCard() {
        return isVip();
    }

    /** A year card (or longer) is a key whose record spans at least 360 days. */
    public boolean hasYearCard() {
        ActivationStore store = new ActivationStore();
        return isVip() && store.getEndTime() - store.getStartTime() >= 360 * DAY;
    }

    public boolean isPremiumVip() {
        return hasYearCard();
    }

    /** The stored key record is for this device and not expired. */
    public boolean isKeyValid() {
        return new ActivationStore().isKeyValid();
    }

    /** "(剩N天)": whole days until the stored key expires, 0 without a record. */
    public String getVipRemaining() {
        long left = new ActivationStore().getEndTime() - System.currentTimeMillis();
        return "(剩" + Math.max(0, left / DAY) + "天)";
    }

    public int getCount(int key) {
        return (Integer) Prefs.get("useCount_" + key, 0);
    }

    /** Uses recorded for all features together. */
    public int getCount() {
        return (Integer) Prefs.get("useCount", 0);
    }

    public int readValue() {
        return getCount();
    }

    public boolean isLimited(int key) {
        return !isVip() && getCount(key) >= FREE_COUNT;
    }

    public boolean isCountUsedUp(int key) {
        return isLimited(key);
    }

    public void recordUsage(int key) {
        Prefs.put("useCount_" + key, getCount(key) + 1);
        Prefs.put("useCount", getCount() + 1);
    }

    public void useCount(int key) {
        recordUsage(key);
    }

    public void showVipDialog(Context context) {
        if (context instanceof Activity) {
            new UpgradeDialog((Activity) context).show((Activity) context, false);
        }
    }
}
