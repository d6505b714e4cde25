/*
 * Runs an action on the next animation frame on API 16 and later, and posts it with a short delay
 * on older platforms.
 */
package app.compat;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewCompat2 {
  public static void postOnAnimation(View view, Runnable action) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ViewCompat.postOnAnimation(view, action);
    } else {
      // 16 ms is roughly one frame at 60 Hz.
      view.postDelayed(action, 16L);
    }
  }
}
