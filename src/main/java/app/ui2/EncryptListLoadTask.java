package app.ui2;

import android.os.AsyncTask;

import app.data.model.EncryptItem;
import app.db.EncryptItemLoader;

import com.cyrovia.md5.app.EncryptListActivity;

import java.util.List;

public class EncryptListLoadTask extends AsyncTask<Void, Void, Void> {
    public final EncryptListActivity activity;
    private List<EncryptItem> items;

    public EncryptListLoadTask(EncryptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        EncryptItemLoader itemLoader = new EncryptItemLoader();
        items = itemLoader.getRecent(999);
        // The items are only loaded here; the list itself is replaced on the main thread in
        // onPostExecute, so running the task twice does not add every item again.
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The adapter is refreshed only here, on the main thread, after all items have been added.
        List<EncryptItem> list = EncryptListActivity.getList(activity);
        list.clear();
        list.addAll(items);
        EncryptListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
