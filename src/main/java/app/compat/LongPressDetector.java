/*
 * Gesture listener that, on a long press, hands the holder's referenced view to the holder's
 * long-click listener, and does nothing when no listener is set.
 */
package app.compat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class LongPressDetector extends GestureDetector.SimpleOnGestureListener {
  public LongPressDetector(LongPressHolder holder) {
    this.holder = holder;
  }
  @Override
  public void onLongPress(MotionEvent evt) {
    // The listener is looked up a second time after this check, so it must stay set between the
    // two calls.
    if(LongPressHolder.getListener(holder) != null) {
      LongPressHolder.getListener(holder)
          .onLongClick(LongPressHolder.getViewRef(holder).get());
    }
  }
  public final LongPressHolder holder;
}
