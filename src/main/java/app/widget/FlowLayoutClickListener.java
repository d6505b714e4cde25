/*
 * Click listener that passes the bound TextView's text to the FlowLayout's item-click listener
 * when one is set.
 */
package app.widget;

import android.view.View;
import android.widget.TextView;

import com.cyrovia.md5.widget.FlowLayout;

public class FlowLayoutClickListener implements View.OnClickListener {
    public final TextView textView;
    public final FlowLayout flowLayout;

    public FlowLayoutClickListener(FlowLayout flowLayout, TextView textView) {
        this.flowLayout = flowLayout;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if (null != FlowLayout.getListener(flowLayout)) {
            // Text is read at click time, so edits made after binding are what the listener
            // receives.
            FlowLayout.getListener(flowLayout).onItemClick(textView.getText().toString());
        }
    }
}
