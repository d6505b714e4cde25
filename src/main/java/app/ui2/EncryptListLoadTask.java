package app.ui2;

import android.os.AsyncTask;

import app.data.model.EncryptItem;
import app.db.EncryptItemLoader;

import com.cyrovia.md5.app.EncryptListActivity;

import java.util.List;

public class EncryptListLoadTask extends AsyncTask<Void, Void, Void> {
    public final EncryptListActivity activity;

    public EncryptListLoadTask(EncryptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        EncryptItemLoader itemLoader = new EncryptItemLoader();
        List<EncryptItem> items = itemLoader.getRecent(999);
        // The list is filled on the background thread and appended to, so running the task twice
        // adds every item again.
        EncryptListActivity.getList(activity).addAll(items);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The adapter is refreshed only here, on the main thread, after all items have been added.
        EncryptListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
