/*
 * Captures the generic list type that IqiyiParser hands to Gson when reading the recommendation
 * list.
 */
package app.iqiyi;

import com.google.gson.reflect.TypeToken;
import com.cyrovia.video.model.entity.IqiyiSeriesListEntity;

import java.util.List;

public class SeriesListTypeToken extends TypeToken<List<IqiyiSeriesListEntity>> {
    public final IqiyiParser parser;

    public SeriesListTypeToken(IqiyiParser parser) {
        this.parser = parser;
    }
}
