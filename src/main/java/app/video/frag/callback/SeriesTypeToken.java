/*
 * Gson type token for List<BajieBean>. Subclassing keeps the element type that erasure would drop,
 * so Gson can build typed lists.
 */
package app.video.frag.callback;

import com.google.gson.reflect.TypeToken;
import com.cyrovia.md5.app.video.frag.QySeriesFragment;
import com.cyrovia.video.model.entity.BajieBean;

import java.util.List;

public class SeriesTypeToken extends TypeToken<List<BajieBean>> {
    public final QySeriesFragment seriesFragment;
    public SeriesTypeToken(QySeriesFragment seriesFragment) {
        this.seriesFragment = seriesFragment;
    }
}
