/*
 * A Runnable that clears the pressed state of one item view. It holds its SimpleClickListener.a_2
 * owner, but run uses only the view.
 */
package app.touch;

import android.view.View;

import com.chad.library.adapter.base.listener.SimpleClickListener;

public class ResetPressedRunnable implements Runnable {

    public final SimpleClickListener.a_2 outer;
    public final View itemView;

    public ResetPressedRunnable(SimpleClickListener.a_2 outerClass, final View itemView) {
        this.outer = outerClass;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        // With a null view, run does nothing.
        if (this.itemView != null) {
            this.itemView.setPressed(false);
        }
    }
}
