/*
 * Builds a filtered recommendation request from a JSON array of channel settings, fetches one page
 * of results over HTTP, and maps each returned item into a BajieBean for list display. The channel
 * id decides the progress label: episode counts for series and anime, issue text and year for
 * variety, score for film, and focus text otherwise. Any exception is printed and ends parsing,
 * and the beans built so far, possibly none, are returned.
 */
package app.iqiyi;

import android.text.TextUtils;

import app.common.util.ConfigKeys;
import app.util2.HttpClient;
import app.video.parse2.ApiConfig;

import com.google.gson.Gson;
import com.cyrovia.video.model.entity.BajieBean;
import com.cyrovia.video.model.entity.IqiyiSeriesListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class IqiyiParser {

    /**
     * Despite their names, siteId indexes the channel in the array, zone indexes its area list,
     * year indexes its type list, and url holds the JSON array text itself.
     */
    public List<BajieBean> parseRecommendList(int siteId, int zone, int year,
                                             int pg, String url) {
        List<BajieBean> vodList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(url);
            String channelId = array.getJSONObject(siteId).optString("id");
            // Holds the three_category_id filter, which stays empty when both the area and the
            // type id are empty.
            StringBuilder sb = new StringBuilder();
            String area = array.getJSONObject(siteId).optJSONArray("area")
                .getJSONObject(zone).optString("id");
            String type = array.getJSONObject(siteId).optJSONArray("type")
                .getJSONObject(year).optString("id");
            // Filter ids are joined as "id;must" separated by commas
            if (!TextUtils.isEmpty(area)) {
                // With area "a" and type "t" the filter becomes "a;must,t;must"; with only one of
                // them there is no comma.
                sb.append(area + ";must");
            }
            if (!TextUtils.isEmpty(type)) {
                if (sb.length() == 0) {
                    sb.append(type + ";must");
                } else {
                    sb.append("," + type + ";must");
                }
            }
            // ret_num=48 asks for 48 items per page, and pg is sent as page_id.
            String response = HttpClient.get(ConfigKeys.IQIYI_API + "/search/recommend/list?channel_id=" + channelId +
                "&data_type=1&mode=24&page_id=" + pg + "&ret_num=48&three_category_id=" + sb.toString(), true);
            JSONObject obj = new JSONObject(response);

            // A missing data object makes this line throw, and the catch then returns the empty
            // list.
            JSONArray vodlist = obj.optJSONObject("data").optJSONArray("list");
            // Gson reads the array through SeriesListTypeToken so the element type
            // IqiyiSeriesListEntity is kept despite erasure.
            List<IqiyiSeriesListEntity> videoList = new Gson().fromJson(vodlist.toString(),
                new SeriesListTypeToken(this).getType());
            if (videoList != null && videoList.size() > 0) {
                for (int j = 0; j < videoList.size(); j++) {
                    IqiyiSeriesListEntity vod = videoList.get(j);
                    BajieBean bean = new BajieBean();
                    bean.setVod_cid(channelId);
                    bean.setVod_id(vod.getAlbumId() + "");
                    bean.setVod_name(vod.getTitle());
                    bean.setVod_title(vod.getFocus());
                    bean.setVod_stars(vod.getScore() + "");
                    bean.setVod_url(vod.getPlayUrl());
                    // channelId is parsed on each branch; a non-numeric id throws here and stops
                    // the loop, keeping only beans already added.
                    if (Integer.valueOf(channelId).intValue() == ApiConfig.CHANNEL_SERIES ||
                        Integer.valueOf(channelId).intValue() == ApiConfig.CHANNEL_ANIME) {
                        int latestOrder = vod.getLatestOrder();
                        int videoCount = vod.getVideoCount();
                        // For example, 40 of 40 episodes gives "40集全", while 12 of 40 gives
                        // "更新至12集"; 0 of 0 fails the positive check and gives "更新至0集".
                        if (videoCount == latestOrder && latestOrder > 0) {
                            bean.setVod_continu(videoCount + "集全");
                        } else {
                            bean.setVod_continu("更新至" + latestOrder + "集");
                        }
                    } else if (Integer.valueOf(channelId).intValue() == ApiConfig.CHANNEL_VARIETY) {
                        String period = vod.getPeriod();
                        // Text after the first '-' is the issue and the first four chars are the
                        // year, e.g. "1999-12" gives "12" and "1999". A shorter period sets no year.
                        if (!TextUtils.isEmpty(period) && period.contains("-")) {
                            bean.setVod_continu(period.substring(period.indexOf("-") + 1) + "期");
                            if (period.length() >= 4) bean.setVod_year(period.substring(0, 4));
                        }
                        // Variety items replace the album id set earlier with the source id.
                        bean.setVod_id(vod.getSourceId() + "");
                    } else if (Integer.valueOf(channelId).intValue() == ApiConfig.CHANNEL_FILM) {
                        bean.setVod_continu(vod.getScore() + "");
                    } else {
                        bean.setVod_continu(vod.getFocus());
                    }
                    bean.setVod_content(vod.getDescription());
                    if (vod.getPeople() != null) {
                        List<IqiyiSeriesListEntity.PeopleBean.MainCharactorBean> starringList = vod.getPeople().getMain_charactor();
                        if (starringList != null) {
                            // Names are joined with commas, e.g. cast members A and B give "A,B".
                            StringBuilder actors = new StringBuilder();
                            for (IqiyiSeriesListEntity.PeopleBean.MainCharactorBean sub : starringList) {
                                if (!actors.toString().isEmpty()) {
                                    actors.append(",");
                                }
                                actors.append(sub.getName());
                            }
                            bean.setVod_actor(actors.toString());
                        }
                    }
                    // A null category list leaves the hits unset.
                    if (vod.getCategories() != null) bean.setVod_hits(vod.getCategories().toString());
                    List<String> imageSizes = vod.getImageSize();
                    String logo = vod.getImageUrl();
                    // With more than three sizes, the third-from-last size is inserted before
                    // every ".jpg": sizes [a,b,c,d] and "x.jpg" give "x_b.jpg". Three or fewer
                    // sizes keep the URL unchanged.
                    if (imageSizes != null && imageSizes.size() > 3) {
                        logo = logo.replace(".jpg", "_" + imageSizes.get(imageSizes.size() - 3) + ".jpg");
                    }
                    bean.setVod_pic(logo);
                    vodList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vodList;
    }


}
