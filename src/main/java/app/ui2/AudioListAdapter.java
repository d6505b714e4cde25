/*
 * Shows each audio entry's file name, or its title as a fallback, in a text row.
 */
package app.ui2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovia.md5.app.AudioListActivity;

import java.util.List;

import org.json.JSONObject;

public class AudioListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public final AudioListActivity activity;

    public AudioListAdapter(AudioListActivity activity, int layoutResId, List list) {
        super(layoutResId, list);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, JSONObject jsonObject) {
        try{
            String path = jsonObject.optString("path");
            // Keeps only what follows the last "/": "/music/a.mp3" gives "a.mp3". A path with no
            // slash gives lastIndexOf -1, so the whole path is shown.
            baseViewHolder.setText(android.R.id.text1,path.substring(path.lastIndexOf("/")+1));
        }catch(Exception e){
            // Any exception while reading or setting the path falls back to the "title" value
            // instead.
            e.printStackTrace();
            String mediaName = jsonObject.optString("title");
            baseViewHolder.setText(android.R.id.text1,mediaName);
        }
    }
}
