/*
 * Maps each game JSON object to a view-type index for the registry, based only on whether a "size"
 * key is present.
 */
package app.filter;

import app.multitype.MultiTypeRegistry;

import com.cyrovia.md5.adapter.GameAdapter;

import org.json.JSONObject;

public class GameSizeFilter extends MultiTypeRegistry<JSONObject> {
    public final GameAdapter gameAdapter;
    public GameSizeFilter(GameAdapter gameAdapter) {
        this.gameAdapter = gameAdapter;
    }


    @Override
    public int filter(JSONObject jsonObject) {
        // An object without "size" gets type 1, and any object with it gets type 0; the key's
        // value is never read.
        if(!jsonObject.has("size")){
            return 1;
        }
        return 0;
    }
}
