package app.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cyrovia.md5.APP;

/**
 * Reads the clipboard.
 */
public class ClipboardUtil {

    /** The first clip item as text, or null when the clipboard is empty. */
    public static String getClipText() {
        ClipboardManager clipboard = (ClipboardManager) APP.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).coerceToText(APP.context);
        return text == null ? null : text.toString();
    }
}
