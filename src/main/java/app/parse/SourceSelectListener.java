/*
 * Reacts to a site picked in the source spinner. It resets paging, stores the chosen site and its
 * position, then loads page one on an io thread and hands the list to the activity's adapter on
 * the main thread.
 */
package app.parse;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

import app.parse.model.VideoItem;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.cyrovia.md5.app.parse.ParseRsActivity;

public class SourceSelectListener implements AdapterView.OnItemSelectedListener{

    private final ParseRsActivity activity;
    private final ArrayAdapter adapter;

    public SourceSelectListener(ParseRsActivity activity, ArrayAdapter adapter){
        this.activity=activity;
        this.adapter=adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Paging restarts from the first page; the adapter's items must be Strings, or the siteUrl
        // cast below throws.
        activity.page = 1;
        // This is set before loading, because loadVideos reads the site from siteUrl.
        activity.siteUrl = (String) adapter.getItem(position);
        // remembered for setupSiteSpinner, which restores it
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("pos", position).apply();
        // bindToLifecycle ends the subscription together with the activity, so bindAdapter is not
        // called once the activity is gone.
        Observable.create((ObservableOnSubscribe<List<VideoItem>>) emitter -> {
            // page 1, read here rather than from page, which a pending load-more may advance first
            emitter.onNext(activity.loadVideos(1));
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(list -> activity.bindAdapter(list));
    }

    /**
     * Clearing the selection changes nothing; page and siteUrl keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
