/*
 * Holds one shared catalog of channel names and category ids, tab labels and a keyword list, and
 * loads one page of filtered titles. fetchFilteredList turns three index choices into filter words
 * taken from RRFilterFragment's arrays. It builds an hour-stamped URL through RrApi, fetches it
 * with HttpClient and maps each content entry to a BajieBean.
 */
package app.rr.data;

import com.cyrovia.video.model.entity.BajieBean;
import com.cyrovia.rr.RRFilterFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.util2.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelCatalog {
    /**
     * Assigned by getInstance on its first call. It is public, so other code can read or replace
     * it.
     */
    public static ChannelCatalog instance;
    /**
     * A JSON array of objects, each with a numeric cid and a display name. The cid arrays below
     * group values from it; cids 46, 47, 48, 53 and 95 fall in none of them.
     */
    public String channel = "[{\"cid\":5,\"name\":\"动作片\"},{\"cid\":6,\"name\":\"喜剧片\"},{\"cid\":7,\"name\":\"爱情片\"},{\"cid\":8,\"name\":\"科幻片\"},{\"cid\":9,\"name\":\"恐怖片\"},{\"cid\":10,\"name\":\"奇幻片\"},{\"cid\":11,\"name\":\"剧情片\"},{\"cid\":12,\"name\":\"国产剧\"},{\"cid\":13,\"name\":\"香港剧\"},{\"cid\":14,\"name\":\"台湾剧\"},{\"cid\":15,\"name\":\"韩国剧\"},{\"cid\":16,\"name\":\"日本剧\"},{\"cid\":17,\"name\":\"欧美剧\"},{\"cid\":19,\"name\":\"微电影\"},{\"cid\":42,\"name\":\"海外剧\"},{\"cid\":46,\"name\":\"VIP福利\"},{\"cid\":47,\"name\":\"写真美女\"},{\"cid\":48,\"name\":\"展会美女\"},{\"cid\":98,\"name\":\"港台综艺\"},{\"cid\":97,\"name\":\"国外综艺\"},{\"cid\":96,\"name\":\"大陆综艺\"},{\"cid\":53,\"name\":\"韩国美女 \"},{\"cid\":91,\"name\":\"国产动漫\"},{\"cid\":92,\"name\":\"日本动漫\"},{\"cid\":93,\"name\":\"欧美动漫\"},{\"cid\":94,\"name\":\"其他动漫\"},{\"cid\":95,\"name\":\"主播美女\"},{\"cid\":99,\"name\":\"纪录片\"},{\"cid\":100,\"name\":\"动画片\"},{\"cid\":101,\"name\":\"战争片\"}]";
    ///channelCategoryIds
    public int[] movieCids = new int[]{5, 6, 7, 8, 9, 10, 100, 101, 11, 19};
    public int[] seriesCids = new int[]{12, 13, 14, 15, 16, 17, 42, 99};
    public int[] varietyCids = new int[]{96, 97, 98};
    public int[] animeCids = new int[]{91, 92, 93, 94};
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String[] dramaTabs = new String[]{"韩剧", "美剧", "日剧", "其他"};
    /**
     * Some entries occur more than once, for example "写真" and "欲奴", so code that counts or indexes
     * this array sees the duplicates.
     */
    public String[] keys = new String[]{"欲奴", "3d", "豪情", "南洋十大邪术","桃色", "外出", "娜塔莉", "游", "三夫", "狂情", "花心萝卜"
            ,"爱滋初体验","暗夜","军中乐园","粉红色的梦","男人启示录","食物链","鸭王","金鸭","香丹", "周末同床","爱人","丑闻","银娇"
            ,"金钱之味","伦理","倫理","论理","理论","理倫","福利","情色","色情","VIP视频秀","美女","热舞","写真","街拍","三级","善良的","性爱","苍井空"
            ,"小姨子","的朋友","欲奴","奴仆","伏从","嫂子","处女","出轨","母性","代孕","丝袜","私拍","写真","蒲团","继母","诱惑","人妻"
            ,"岳母","少妇","激情","热情","性","情色","妓女","妓房","欲望","脱衣"};

    /**
     * The instance is built on the first call, and every later call returns that same object.
     */
    public static ChannelCatalog getInstance() {
        if (instance == null) {
            instance = new ChannelCatalog();
        }
        return instance;
    }

    /**
     * Each index picks an entry from the matching RRFilterFragment array. An out-of-range index
     * throws inside the try, so the method returns an empty list instead of failing.
     */
    public List<BajieBean> fetchFilteredList(int genreIndex, int regionIndex, int yearIndex, int page) {
        List<BajieBean> result = new ArrayList<>();

        try {
            String url = RrApi.buildFilterUrl(
                    RRFilterFragment.genres[genreIndex],
                    RRFilterFragment.regions[regionIndex],
                    RRFilterFragment.years[yearIndex],
                    page
            );

            String response = HttpClient.get(url, true);
            JSONObject json = new JSONObject(response);

            // optInt returns 0 when "status" is absent, so a reply with no status field is parsed
            // as a success.
            if (json.optInt("status") == 0) {
                JSONObject resultObj = json.optJSONObject("result");
                // If "result" or "content" is missing, the null dereference that follows is caught
                // and the list stays empty.
                JSONArray contentArray = resultObj.optJSONArray("content");

                // An element that is not an object makes getJSONObject throw. The beans added
                // before it are still returned.
                for (int i = 0; i < contentArray.length(); i++) {
                    JSONObject item = contentArray.getJSONObject(i);
                    BajieBean bean = new BajieBean();

                    bean.setVod_id(item.optString("id"));
                    bean.setVod_pic(item.optString("cover"));
                    bean.setScore(item.optString("score"));
                    // The bean's title slot receives seasonNum, and its name slot receives the
                    // JSON title.
                    bean.setVod_title(item.optString("seasonNum"));
                    bean.setVod_name(item.optString("title"));
                    bean.setVod_type(item.optString("type"));

                    result.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
