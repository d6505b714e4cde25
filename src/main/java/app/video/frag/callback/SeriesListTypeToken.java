/*
 * Gson type token for List<IqiyiSeriesListEntity>. Subclassing keeps the element type that erasure
 * would drop, so Gson can build typed lists.
 */
package app.video.frag.callback;

import com.google.gson.reflect.TypeToken;
import com.cyrovia.md5.app.video.frag.QySeriesFragment;
import com.cyrovia.video.model.entity.IqiyiSeriesListEntity;

import java.util.List;

public class SeriesListTypeToken extends TypeToken<List<IqiyiSeriesListEntity>> {
    public final QySeriesFragment seriesFragment;
    public SeriesListTypeToken(QySeriesFragment seriesFragment) {
        this.seriesFragment = seriesFragment;
    }
}
