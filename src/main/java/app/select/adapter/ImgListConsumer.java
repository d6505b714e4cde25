/*
 * Rx consumer that ignores the list of image JSON objects it receives and only has
 * SelectImgFragment refresh its adapter.
 */
package app.select.adapter;

import io.reactivex.functions.Consumer;

import com.cyrovia.md5.app.select.ui.main.SelectImgFragment;

import java.util.List;

import org.json.JSONObject;

public class ImgListConsumer implements Consumer<List<JSONObject>> {
    public final SelectImgFragment fragment;

    public ImgListConsumer(SelectImgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(List<JSONObject> list) throws Exception {
        SelectImgFragment.refreshAdapter(fragment);
    }
}
