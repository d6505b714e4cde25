package app.recorder;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import com.cyrovia.md5.record.RecordAnimalActivity;

public class TransitionEndListener implements LayoutTransition.TransitionListener {

    public final RecordAnimalActivity activity;

    public TransitionEndListener(RecordAnimalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container,
                              View view, int transitionType) {
        // Disappearing and change transitions are ignored, as is every transition while auto mode
        // is off.
        if (transitionType == LayoutTransition.APPEARING && RecordAnimalActivity.isAuto(activity)) {
            if (RecordAnimalActivity.getIndex(activity) < RecordAnimalActivity.getList(activity).size()) {
                RecordAnimalActivity.createTextLineFor(activity);
            } else {
                RecordAnimalActivity.showFinishDialogFor(activity);
            }
        }
    }
}
