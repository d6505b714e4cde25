/*
 * Gson type token for List<IqiyiFilmListEntity>. Subclassing keeps the element type that erasure
 * would drop, so Gson can build typed lists.
 */
package app.video.frag.callback;

import com.google.gson.reflect.TypeToken;
import com.cyrovia.md5.app.video.frag.QySeriesFragment;
import com.cyrovia.video.model.entity.IqiyiFilmListEntity;

import java.util.List;

public class FilmListTypeToken extends TypeToken<List<IqiyiFilmListEntity>> {
    public final QySeriesFragment seriesFragment;
    public FilmListTypeToken(QySeriesFragment seriesFragment) {
        this.seriesFragment = seriesFragment;
    }
}
