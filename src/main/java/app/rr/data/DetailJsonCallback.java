/*
 * An observer for the detail reply. It copies title, description, area, plots, year, score and
 * play-date text from "result" into RRDetailActivity, then appends each episode's number and key
 * to the activity's two lists. After that it asks the activity to redraw. refreshViews also runs
 * when the reply is null or has a non-zero status, so the views redraw with whatever they already
 * held.
 */
package app.rr.data;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.rr.RRDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailJsonCallback extends BaseObserver<JSONObject> {
    private final RRDetailActivity activity;


    public DetailJsonCallback(RRDetailActivity activity, ViewContract viewContract) {
        super(viewContract);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (result != null && result.optInt("status") == 0) {
                // A missing "result" object makes the setters below throw. The exception is
                // printed and refreshViews is skipped.
                JSONObject resultObj = result.optJSONObject("result");
                RRDetailActivity.setTitleText(activity, resultObj.optString("title"));
                RRDetailActivity.setDesc(activity, resultObj.optString("desc"));
                RRDetailActivity.setArea(activity, resultObj.optString("area"));
                RRDetailActivity.setPlots(activity, resultObj.optString("plots"));
                RRDetailActivity.setYear(activity, resultObj.optString("year"));
                RRDetailActivity.setScore(activity, resultObj.optString("score"));
                // A score containing a point is cut to three characters: "8.65" becomes "8.6" and
                // "10.0" becomes "10.". A score with no point is kept whole.
                if (RRDetailActivity.getScore(activity).contains(".")) {
                    if (RRDetailActivity.getScore(activity).length() > 3) {
                        RRDetailActivity.setScore(
                                activity,
                                RRDetailActivity.getScore(activity).substring(0, 3)
                        );
                    }
                }
                RRDetailActivity.setPlayDateInfo(activity, resultObj.optString("playDateInfo"));
                JSONArray episodes = resultObj.optJSONArray("episodes");
                if (episodes != null) {
                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject episode = episodes.optJSONObject(i);
                        // Both lists grow in step, so index i in one matches index i in the other.
                        // A non-object element yields null here, which throws and skips
                        // refreshViews. Neither list is cleared in this method.
                        RRDetailActivity.getEpisodeNos(activity).add(episode.optString("episodeNo"));
                        RRDetailActivity.getEpisodeKeys(activity).add(episode.optString("key"));
                    }
                }
            }
            activity.refreshViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
