/*
 * Captures the generic type List<ListEntity> as a subclass so Gson can read JSON into a typed
 * list; the activity field is only stored.
 */
package app.video.hotfilm;

import com.google.gson.reflect.TypeToken;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.paihang.HotFilmActivity;

import java.util.List;

public class HotFilmTypeToken extends TypeToken<List<ListEntity>> {
    public final HotFilmActivity activity;

    public HotFilmTypeToken(HotFilmActivity activity) {
        this.activity = activity;
    }
}
