package com.lx.md5;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ConfigKeys;
import app.iqiyi.crypto.KeyHolder;
import app.util2.Prefs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.video.CommonDetailActivity;
import com.cyrovia.md5.app.video.ListEntity;
import com.cyrovia.md5.app.video.MoreFilmActivity;
import com.cyrovia.md5.app.video.QyDetailAdActivity;
import com.cyrovia.md5.app.video.SearchActivity;
import com.cyrovia.md5.app.video.VideoActivity;
import com.cyrovia.md5.app.video.frag.FilterFragment;
import com.cyrovia.md5.app.FrameActivity;
import com.cyrovia.md5.app.video.frag.QyMediaFragment;
import com.cyrovia.md5.app.video.frag.QySearchFrag;
import com.cyrovia.md5.app.video.frag.QySeriesFragment;
import com.cyrovia.video.model.entity.BajieBean;
import com.cyrovia.md5.app.video.frag.RrSearchFrag;
import com.cyrovia.md5.app.video.frag.XgSearchFragment;
import com.cyrovia.md5.app.video.paihang.HotFilmActivity;
import com.cyrovia.md5.fragment.ParseVideoFragment;
import com.cyrovia.md5.fragment.SearchFrag2;
import com.cyrovia.md5.app.home.ui.home.HomeVideoFragment;
import com.cyrovia.md5.widget.FlowLayout;
import com.cyrovia.video.fragment.QyFilterFragment;
import com.cyrovia.rr.RRDetailActivity;
import com.cyrovia.talvivo.TalviVoActivity;
import com.cyrovia.talvivo.XtCollectActivity;
import com.cyrovia.talvivo.XtHistoryActivity;
import com.cyrovia.talvivo.XtMainFragment;
import app.talvivo.data.CollectDao;
import app.talvivo.data.HistoryDao;
import com.cyrovia.rr.RRFilterFragment;
import com.cyrovia.rr.app.RrAppDetailActivity;
import com.cyrovia.rr.app.RrHomeFragment;
import com.cyrovia.valnetia.TjsDetailActivity;
import com.cyrovia.valnetia.TjsSearchFrag;
import com.cyrovia.video.fragment.MainSiteParseFrag;
import com.cyrovia.xigua.ParseXgFrag;
import com.cyrovia.xigua.XgDetailActivity;
import com.cyrovia.xigua.XgFilmFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.jetty.util.UrlEncoded;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.lx.md5.ParseJobTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Online-video jobs (area F) against a local stand-in of the video sites that computes its answers
 * from each request: valnetia search/detail/parse (J4), rr.tv detail and filter (J5), xigua film
 * library (J6) and the hot-film ranking (J7). The WebView's part is played by calling the screens'
 * WebViewClient callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {
    private HttpServer server;
    private Application app;
    /** last request body or query seen per path prefix */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        APP.context = app;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        info.signatures = new Signature[]{new Signature("video job test certificate".getBytes())};
        shadowOf(app.getPackageManager()).installPackage(info);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ConfigKeys.HOST).getPort()), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        String out;
        try {
            out = respond(path, query == null ? "" : URLDecoder.decode(query, "utf-8"), body);
        } catch (Exception e) {
            out = "";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String respond(String path, String query, String body) throws Exception {
        if (path.startsWith("/anje/")) {
            JSONObject req = new JSONObject(body);
            seen.put(path, body);
            if (path.endsWith("/search/result")) {
                String kw = req.getString("keyword");
                JSONArray list = new JSONArray()
                        .put(new JSONObject().put("video_id", "v-" + kw).put("video_name", kw + "之歌").put("year", "2020").put("area", "大陆"))
                        .put(new JSONObject().put("video_id", "x").put("video_name", "欲奴" + kw));
                return new JSONObject().put("code", 0).put("data", new JSONObject().put("list", list)).toString();
            }
            if (path.endsWith("/video/info")) {
                String src = req.optString("source_id", "s1");
                JSONArray sources = new JSONArray()
                        .put(new JSONObject().put("source_id", "s1").put("name", "线A").put("checked", "s1".equals(src) ? 1 : 0)
                                .put("videos", new JSONArray().put(new JSONObject().put("chapter_id", "a1"))))
                        .put(new JSONObject().put("source_id", "s2").put("name", "线B").put("checked", "s2".equals(src) ? 1 : 0)
                                .put("videos", new JSONArray().put(new JSONObject().put("chapter_id", "b1"))));
                JSONArray videos = new JSONArray();
                for (int i = 1; i <= 3; i++) {
                    videos.put(new JSONObject().put("title", "第" + i + "集").put("chapter_id", src + "-" + i));
                }
                JSONObject infoObj = new JSONObject().put("channel_id", 2).put("source", sources).put("videos", videos);
                return new JSONObject().put("code", 0).put("data", new JSONObject().put("info", infoObj)).toString();
            }
            if (path.endsWith("/video/parse")) {
                String url = ConfigKeys.HOST + "/media/" + req.getString("video_id") + "/" + req.getString("chapter_id") + ".m3u8";
                return new JSONObject().put("code", "0").put("data", new JSONObject().put("url", url)).toString();
            }
        }
        if (path.equals("/iqiyi-so/o")) {
            String kw = param(query, "key");
            JSONArray docs = new JSONArray();
            JSONArray infos = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                infos.put(new JSONObject().put("itemTitle", kw + "_" + i).put("itemNumber", "" + i)
                        .put("itemLink", ConfigKeys.IQIYI + "/v_" + kw + i + ".html?src=so&n=" + i));
            }
            docs.put(new JSONObject().put("albumDocInfo", new JSONObject().put("videoDocType", 1).put("channel", "电视剧,古装")
                    .put("albumId", "a1").put("albumTitle", kw + "传").put("star", "Tom").put("region", "内地").put("videoinfos", infos)));
            // a video clip, not an album: dropped by the search
            docs.put(new JSONObject().put("albumDocInfo", new JSONObject().put("videoDocType", 2).put("channel", "电视剧,古装")
                    .put("albumTitle", kw + "花絮")));
            return new JSONObject().put("docinfos", docs).toString();
        }
        if (path.startsWith("/rr/drama/app/get_combined_drama_detail")) {
            String season = param(query, "seasonId");
            String sid = param(query, "episodeSid");
            if (!sid.isEmpty()) {
                JSONObject m3u8 = new JSONObject().put("url", ConfigKeys.HOST + "/media/" + season + "/" + sid + ".m3u8");
                return new JSONObject().put("code", "0000").put("data", new JSONObject()
                        .put("moviePlayInfo", new JSONObject().put("m3u8", m3u8))).toString();
            }
            JSONObject seasonObj = new JSONObject().put("brief", "简介" + season).put("cat", "剧情").put("area", "美国")
                    .put("year", "2021").put("score", "8.8").put("isMovie", false)
                    .put("actors", new JSONArray().put(new JSONObject().put("name", "Tom")).put(new JSONObject().put("name", "Ann")));
            JSONArray eps = new JSONArray();
            for (int i = 1; i <= 2; i++) eps.put(new JSONObject().put("episodeNo", i).put("sid", season + "e" + i));
            return new JSONObject().put("code", "0000").put("data", new JSONObject()
                    .put("dramaDetail", new JSONObject().put("season", seasonObj))
                    .put("episodeList", new JSONObject().put("episodeList", eps))).toString();
        }
        if (path.equals("/rr/v3plus/index/channel")) {
            String position = param(URLDecoder.decode(body, "utf-8"), "position");
            seen.put("channel", position + "|" + param(URLDecoder.decode(body, "utf-8"), "pageNum"));
            JSONArray content = new JSONArray().put(new JSONObject().put("dramaId", "d" + position).put("title", "剧" + position)
                    .put("coverUrl", "").put("score", "9.0"));
            JSONArray sectionsArr = new JSONArray().put(new JSONObject().put("name", "热播" + position).put("content", content));
            return new JSONObject().put("code", "0000").put("data", new JSONObject().put("sections", sectionsArr).put("isEnd", true)).toString();
        }
        if (path.startsWith("/rrc/morpheus/filter/")) {
            // /rrc/morpheus/filter/{genre}/{region}/{year}/all/all/latest/{page}
            String[] p = path.split("/");
            if (p[10].equals("1")) seen.put("filter", p[4] + "|" + p[5] + "|" + p[6] + "|" + p[10]);
            JSONArray content = new JSONArray();
            for (int i = 0; i < 2 && p[10].equals("1"); i++) {
                content.put(new JSONObject().put("id", p[4] + p[10] + i).put("title", p[4] + "剧" + i).put("score", "9.1"));
            }
            return new JSONObject().put("status", 0).put("result", new JSONObject().put("content", content)).toString();
        }
        if (path.startsWith("/rrc/morpheus/detail/")) {
            String id = path.substring("/rrc/morpheus/detail/".length());
            JSONArray eps = new JSONArray().put(new JSONObject().put("episodeNo", "1").put("key", id + "k1"));
            return new JSONObject().put("status", 0).put("result", new JSONObject().put("title", "详情" + id)
                    .put("desc", "d").put("area", "英国").put("year", "2019").put("score", "7.654").put("episodes", eps)).toString();
        }
        if (path.startsWith("/xigua/api/cinema/filterv2/albums")) {
            JSONObject req = new JSONObject(body);
            int offset = req.getInt("offset");
            int limit = req.getInt("limit");
            JSONArray albums = new JSONArray();
            for (int i = offset; i < offset + limit && i < 20; i++) {
                albums.put(new JSONObject().put("albumId", "al" + i).put("title", "西瓜片" + i).put("ratingScore", "85")
                        .put("actorList", new JSONArray().put("甲").put("乙"))
                        .put("coverList", new JSONArray().put(new JSONObject().put("url", ""))));
            }
            return new JSONObject().put("data", new JSONObject().put("albumList", albums)).toString();
        }
        if (path.equals("/iqiyi/dianying_new/i_list_paihangbang.html")) {
            StringBuilder sb = new StringBuilder("<html><body><ul data-widget-videolist='videolist'>");
            for (int i = 1; i <= 4; i++) {
                sb.append("<li><div><a href='v_").append(i).append(".html' title='榜").append(i).append("'><img src='p").append(i)
                        .append(".jpg'></a></div><div><p>tag").append(i).append("</p></div><span class='score'>9.").append(i).append("</span></li>");
            }
            return sb.append("</ul></body></html>").toString();
        }
        if (path.equals("/rr/search/v5/season")) {
            String kw = param(query, "keywords");
            return new JSONObject().put("code", "0000").put("data", new JSONArray()
                    .put(new JSONObject().put("id", "r1").put("title", kw + "美剧").put("score", "9.2"))).toString();
        }
        if (path.startsWith("/xigua/api/searchv2/complex/")) {
            String kw = path.split("/")[5];
            JSONArray display = new JSONArray();
            for (String paid : new String[]{"免费", "VIP"}) {
                display.put(new JSONObject().put("title", kw + paid).put("album_type", 1).put("rating", "8.1")
                        .put("video_cover_info", new JSONObject().put("url", ""))
                        .put("episode_link", new JSONObject().put("asc_link", new JSONArray().put(new JSONObject().put("seq", "1").put("id", "e1")))
                                .put("desc_link", new JSONArray()))
                        .put("album_content", new JSONArray().put(new JSONObject().put("album_subscript_name", paid))));
            }
            JSONObject block = new JSONObject().put("type", "lvideo").put("data", new JSONObject().put("display", display));
            return new JSONObject().put("data", new JSONObject().put("data", new JSONArray().put(block))).toString();
        }
        if (path.startsWith("/site/d/")) {
            String h = ConfigKeys.HOST;
            return "<html><body><div class='intro'>简介</div><p class='a'>Tom</p><p class='a'>Lee</p>"
                    + "<div class='line'><ul><li><a href='" + h + "/ep/1-1'>第1集</a></li><li><a href='" + h + "/ep/1-2'>第2集</a></li></ul></div>"
                    + "<div class='line'><ul><li><a href='" + h + "/ep/2-1'>第1集</a></li></ul></div></body></html>";
        }
        if (path.equals("/pcw/search/recommend/list")) {
            String channel = param(query, "channel_id");
            JSONArray list = new JSONArray();
            for (int i = 0; i < Integer.parseInt(param(query, "ret_num")); i++) { // a whole page does not fit the screen
                list.put(new JSONObject().put("albumId", 100 + i).put("title", "片" + channel + "-" + i).put("focus", "看点").put("score", 8.5)
                        .put("latestOrder", 3).put("videoCount", 10).put("categories", new JSONArray().put("剧情")).put("imageUrl", ""));
            }
            return new JSONObject().put("data", new JSONObject().put("list", list)).toString();
        }
        if (path.equals("/iqiyi/lib/")) {
            return "<html><body><div data-block-name='电视剧'><div>榜</div><div><ul><li><a title='热剧一'></a></li>"
                    + "<li><a title='热剧二'></a></li></ul></div></div></body></html>";
        }
        if (path.equals("/plug/site.html")) {
            // the plugin page: its highlight block holds the site's search config
            JSONObject rule = new JSONObject().put("title", "//ul/li/a/@title").put("link", "//ul/li/a/@href").put("img", "//ul/li/img/@src");
            JSONObject cfg = new JSONObject().put("root", ConfigKeys.HOST).put("search_format", "/site/s?wd=%s")
                    .put("isPost", false).put("search_rule", rule);
            return "<html><body><div class='highlight'><pre>" + cfg + "</pre></div></body></html>";
        }
        if (path.equals("/site/s")) {
            String kw = param(query, "wd");
            seen.put("site", kw);
            StringBuilder sb = new StringBuilder("<html><body><ul>");
            for (String t : new String[]{kw + "一", "欲奴" + kw, kw + "二"}) {
                sb.append("<li><a href='/play/").append(t).append("' title='").append(t).append("'></a><img src='/img/").append(t).append(".jpg'></li>");
            }
            return sb.append("</ul></body></html>").toString();
        }
        return "";
    }

    private static String param(String query, String name) {
        for (String kv : query.split("&")) {
            if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        }
        return "";
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void click(BaseQuickAdapter<?, ?> adapter, int position) {
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
    }

    private static void pick(AlertDialog dialog, int item) {
        ListView list = dialog.getListView();
        list.performItemClick(null, item, item);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** J4: search "优选" (valnetia), open the detail, play an episode and switch the source. */
    @Test
    public void valnetiaSearchDetailAndPlay() throws Exception {
        TjsSearchFrag search = host(new TjsSearchFrag());
        EventBus.getDefault().post(new KeyHolder("山河"));
        Md5JobTest.waitFor(() -> search.results.size() > 0 && !search.swipeRefreshLayout.isRefreshing());
        // the blocked-keyword row is dropped by KeywordFilter
        assertEquals(1, search.results.size());
        assertEquals("山河之歌", search.results.get(0).optString("video_name"));
        assertTrue(seen.get("/anje/search/result").contains("\"sign\""));

        click(search.adapter, 0);
        Intent detail = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(TjsDetailActivity.class.getName(), detail.getComponent().getClassName());

        TjsDetailActivity activity = Robolectric.buildActivity(TjsDetailActivity.class, detail).setup().get();
        Md5JobTest.waitFor(() -> activity.adapter != null && activity.keys.size() == 3);
        assertEquals("线A", activity.fromTv.getText().toString());
        assertEquals("1", activity.keys.get(0));
        assertEquals("山河之歌", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());

        click(activity.adapter, 1);
        Md5JobTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(ConfigKeys.HOST + "/media/v-山河/s1-2.m3u8", play.getStringExtra("url"));
        assertEquals("山河之歌 第2集", play.getStringExtra("title"));

        // switching to the second source reloads the episodes of that source
        activity.changeFrom("s2", "线B", "b1");
        Md5JobTest.waitFor(() -> activity.chapterIds.size() == 3 && activity.chapterIds.get(0).equals("s2-1"));
        assertEquals("线B", activity.fromTv.getText().toString());
        assertTrue(seen.get("/anje/video/info").contains("\"source_id\":\"s2\""));
    }

    /** J1 "聚合" tab and J2: the iQiyi search lists albums only, a result opens the detail by its action, an episode opens the parser. */
    @Test
    public void iqiyiSearchOpensDetailAndEpisode() throws Exception {
        QySearchFrag search = host(new QySearchFrag());
        EventBus.getDefault().post(new KeyHolder("长安"));
        Md5JobTest.waitFor(() -> search.results.size() > 0 && !search.swipeRefreshLayout.isRefreshing());
        assertEquals(1, search.results.size());
        click(search.adapter, 0);
        Intent detail = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals("com.cyrovia.video.iqiyi.detail", detail.getAction());
        assertEquals(QyDetailAdActivity.class.getName(), app.getPackageManager().resolveActivity(detail, 0).activityInfo.name);

        QyDetailAdActivity activity = Robolectric.buildActivity(QyDetailAdActivity.class, detail).setup().get();
        assertEquals("长安传", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(2, activity.adapter.getItemCount());
        click(activity.adapter, 1);
        shadowOf(Looper.getMainLooper()).idle();
        MainSiteParseFrag parse = (MainSiteParseFrag) activity.getSupportFragmentManager().findFragmentByTag("parse");
        // the parser is handed the whole episode link, its query included
        String loaded = shadowOf(parse.webView).getLastLoadedUrl();
        assertTrue(loaded.startsWith(ConfigKeys.FN));
        assertEquals(ConfigKeys.IQIYI + "/v_长安2.html?src=so&n=2", Uri.parse(loaded).getQueryParameter("url"));
        assertEquals("长安传 第2集", parse.title);
    }

    /** J2 plugin search tab: the plugin page gives the site config, a search lists the site's hits by XPath, a hit opens the detail. */
    @Test
    public void pluginSiteSearchListsAndOpensDetail() throws Exception {
        SearchFrag2 search = host(SearchFrag2.newInstance(ConfigKeys.HOST + "/plug/site.html"));
        Md5JobTest.waitFor(() -> search.config != null);
        EventBus.getDefault().post(new KeyHolder("风云"));
        Md5JobTest.waitFor(() -> search.adapter.getData().size() > 0 && !search.swipeRefreshLayout.isRefreshing());
        assertEquals("风云", seen.get("site"));
        // the blocked-keyword hit is dropped by KeywordFilter
        assertEquals(2, search.adapter.getData().size());
        ListEntity second = search.adapter.getItem(1);
        assertEquals("风云二", second.getTitle());
        assertEquals("/play/风云二", second.getLink());
        assertEquals("/img/风云二.jpg", second.getThumb());

        click(search.adapter, 1);
        Intent detail = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals(CommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/play/风云二", detail.getStringExtra("url"));
        assertEquals(ConfigKeys.HOST, new JSONObject(detail.getStringExtra("argsJson")).getString("root"));
    }

    /** J1 host: a typed keyword is kept in the history and reaches the rr (外剧) and xigua (蓝光) tabs, whose hits open their details. */
    @Test
    public void searchHostSendsKeywordToRrAndXiguaTabs() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.searchEt.setText("權力");
        activity.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        activity.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        RrSearchFrag rr = (RrSearchFrag) activity.fragments.get(2);
        Md5JobTest.waitFor(() -> rr.adapter.getData().size() == 1);
        assertEquals("權力美剧", rr.adapter.getItem(0).optString("title"));
        click(rr.adapter, 0);
        assertEquals("r1", new JSONObject(shadowOf(activity).getNextStartedActivity().getStringExtra("json")).getString("id"));

        activity.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        XgSearchFragment xg = (XgSearchFragment) activity.fragments.get(3);
        // only the free album is listed
        Md5JobTest.waitFor(() -> xg.adapter.getData().size() == 1);
        click(xg.adapter, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        XgDetailActivity xgDetail = Robolectric.buildActivity(XgDetailActivity.class, detail).setup().get();
        assertEquals("權力免费", xgDetail.title);
        assertEquals(1, xgDetail.episodes.size());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("權力", ((TextView) again.historyFlow.getChildAt(0)).getText().toString());
    }

    /** J3: a scraped site's detail follows the plugin's detail rules; the second line's episode is sniffed and played. */
    @Test
    public void commonDetailPlaysEpisodeOfPickedLine() throws Exception {
        ListEntity entity = new ListEntity();
        entity.setTitle("风云");
        entity.setLink(ConfigKeys.HOST + "/site/d/fy");
        JSONObject rule = new JSONObject().put("intro", "//div[@class='intro']/text()").put("thumb", "//img/@abs:src")
                .put("lines", "//div[@class='line']").put("items", "//div[@class='line']/ul/li/a")
                .put("attribute", new JSONArray().put("//p[@class='a'][1]/text()").put("//p[@class='a'][2]/text()"));
        Intent intent = new Intent(app, CommonDetailActivity.class).putExtra("entity", entity).putExtra("url", entity.getLink())
                .putExtra("argsJson", new JSONObject().put("root", ConfigKeys.HOST).put("detail_rule", rule).toString());
        CommonDetailActivity activity = Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
        Md5JobTest.waitFor(() -> activity.detailAdapter != null);
        assertEquals("Tom", activity.zhuyanTv.getText().toString());
        assertEquals("Lee", activity.daoyanTv.getText().toString());
        assertEquals(2, activity.pageTab.getTabCount());
        assertEquals(2, activity.detailAdapter.getItemCount());
        activity.pageTab.getTabAt(1).select();
        assertEquals(1, activity.detailAdapter.getItemCount());
        click(activity.detailAdapter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ParseVideoFragment parse = (ParseVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("parse_video");
        assertEquals(ConfigKeys.HOST + "/ep/2-1", shadowOf(parse.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(parse.webView).getWebViewClient();
        client.shouldInterceptRequest(parse.webView, request("https://v.example/ep/2-1.m3u8"));
        client.onPageFinished(parse.webView, ConfigKeys.HOST + "/ep/2-1");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://v.example/ep/2-1.m3u8", play.getStringExtra("url"));
        assertEquals("风云", play.getStringExtra("title"));
    }

    /** J3: with an empty first line, the page opens on the next line and each tab lists its own line. */
    @Test
    public void commonDetailSkipsEmptyFirstLine() throws Exception {
        // "//div" also matches the intro block, a line without episodes
        JSONObject rule = new JSONObject().put("intro", "//div[@class='intro']/text()").put("thumb", "//img/@abs:src")
                .put("lines", "//div").put("items", "//div/ul/li/a").put("attribute", new JSONArray());
        ListEntity entity = new ListEntity();
        entity.setLink(ConfigKeys.HOST + "/site/d/fy");
        Intent intent = new Intent(app, CommonDetailActivity.class).putExtra("entity", entity).putExtra("url", entity.getLink())
                .putExtra("argsJson", new JSONObject().put("root", ConfigKeys.HOST).put("detail_rule", rule).toString());
        CommonDetailActivity activity = Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
        Md5JobTest.waitFor(() -> activity.detailAdapter != null);
        assertEquals(2, activity.detailAdapter.getItemCount());
        activity.pageTab.getTabAt(1).select();
        assertEquals(1, activity.detailAdapter.getItemCount());
        activity.pageTab.getTabAt(0).select();
        assertEquals(2, activity.detailAdapter.getItemCount());
    }

    /** J6: a perfect xigua score reads 10.0, and an album without episode links still opens. */
    @Test
    public void xiguaDetailPerfectScoreAndNoEpisodeLinks() throws Exception {
        XgDetailActivity film = Robolectric.buildActivity(XgDetailActivity.class, new Intent(app, XgDetailActivity.class)
                .putExtra("json", new JSONObject().put("albumId", "a").put("title", "满分").put("ratingScore", "100")
                        .put("coverList", new JSONArray().put(new JSONObject().put("url", ""))).toString())).setup().get();
        assertEquals("10.0", film.rating);
        XgDetailActivity album = Robolectric.buildActivity(XgDetailActivity.class, new Intent(app, XgDetailActivity.class)
                .putExtra("json", new JSONObject().put("title", "剧").put("album_type", 1).toString())).setup().get();
        assertEquals(0, album.episodes.size());
    }

    /** J8 channel: the video home's 综艺 tile opens the channel pager on that tab, which lists the iQiyi variety channel; a title opens the detail. */
    @Test
    public void channelTileBrowsesIqiyiChannel() throws Exception {
        HomeVideoFragment home = host(new HomeVideoFragment());
        home.rootView.findViewById(R.id.zongyiLl).performClick();
        Intent frame = shadowOf(home.getActivity()).getNextStartedActivity();
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class, frame).setup().get();
        QyMediaFragment media = (QyMediaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertEquals(2, media.viewPager.getCurrentItem());
        QySeriesFragment series = (QySeriesFragment) media.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2");
        Md5JobTest.waitFor(() -> series.adapter.getData().size() == 48);
        assertEquals("片6-0", series.adapter.getItem(0).getVod_name());
        click(series.adapter, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyrovia.video.iqiyi.detail", detail.getAction());
        assertEquals("片6-1", ((BajieBean) detail.getSerializableExtra("entity")).getVod_name());
    }

    /** J5: rr.tv detail loads the drama, an episode tap resolves its m3u8 and shares it. */
    @Test
    public void rrDetailSharesEpisodeStream() throws Exception {
        Intent intent = new Intent(app, RrAppDetailActivity.class)
                .putExtra("json", new JSONObject().put("id", "77").put("title", "美剧").put("cover", "").toString());
        RrAppDetailActivity activity = Robolectric.buildActivity(RrAppDetailActivity.class, intent).setup().get();
        Md5JobTest.waitFor(() -> activity.episodeUrls.size() == 2);
        assertEquals("简介77", activity.summary);
        assertEquals("Tom,Ann", activity.actor);
        RecyclerView grid = activity.findViewById(R.id.gridView);
        Md5JobTest.waitFor(() -> grid.getAdapter() != null);
        click((BaseQuickAdapter<?, ?>) grid.getAdapter(), 1);
        Md5JobTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("美剧 第2集 " + ConfigKeys.HOST + "/media/77/77e2.m3u8", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** J5 filter: the rr filter tab loads by the picked genre, a title opens its detail and plays. */
    @Test
    public void rrFilterAndDetail() throws Exception {
        RRFilterFragment filter = host(new RRFilterFragment());
        Md5JobTest.waitFor(() -> filter.dataList.size() == 2);
        assertEquals("all剧0", filter.dataList.get(0).getVod_name());
        // as a user lets the list settle, the tap waits for the answer to the load-more of page 2
        Md5JobTest.waitFor(() -> filter.page == 2 && !filter.adapter.isLoading());
        click((BaseQuickAdapter<?, ?>) filter.recyclerView1.getAdapter(), 2);
        Md5JobTest.waitFor(() -> "comedy|all|all|1".equals(seen.get("filter")) && !filter.dataList.isEmpty() && "comedy剧0".equals(filter.dataList.get(0).getVod_name()));

        click(filter.adapter, 0);
        Intent detail = shadowOf(filter.getActivity()).getNextStartedActivity();
        assertEquals(RRDetailActivity.class.getName(), detail.getComponent().getClassName());
        RRDetailActivity activity = Robolectric.buildActivity(RRDetailActivity.class, detail).setup().get();
        Md5JobTest.waitFor(() -> activity.episodeKeys.size() == 1);
        assertEquals("详情comedy10", activity.title);
        assertEquals("7.6", activity.score);
        RecyclerView grid = activity.findViewById(R.id.gridView);
        click((BaseQuickAdapter<?, ?>) grid.getAdapter(), 0);
        Md5JobTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigKeys.HOST + "/media/comedy10/comedy10k1.m3u8", play.getStringExtra("url"));
    }

    /** J8 filter: the library opens on the iQiyi filter and its second tab brings up the rr.tv filter, which loads. */
    @Test
    public void filterLibrarySwitchesToRrTab() throws Exception {
        FilterFragment library = host(new FilterFragment());
        assertNotNull(library.qyFilterFragment);
        assertTrue(library.qyFilterFragment.isAdded());
        library.tabLayout.getTabAt(1).select();
        library.getChildFragmentManager().executePendingTransactions();
        RRFilterFragment rr = FilterFragment.getRrFilterFragment(library);
        assertTrue(rr.isAdded() && library.qyFilterFragment.isHidden());
        Md5JobTest.waitFor(() -> rr.dataList.size() == 2);
        library.tabLayout.getTabAt(0).select();
        library.getChildFragmentManager().executePendingTransactions();
        assertTrue(rr.isHidden() && !library.qyFilterFragment.isHidden());
    }

    /** J8 and the video home: the iQiyi filter pages and the hot titles come from the iQiyi hosts of the setting. */
    @Test
    public void iqiyiFilterAndHotTitlesUseSettingHosts() throws Exception {
        QyFilterFragment filter = host(new QyFilterFragment());
        Md5JobTest.waitFor(() -> filter.adapter.getData().size() == 48);
        assertEquals("片1-0", filter.adapter.getItem(0).getVod_name());
        // the series chip reloads that channel, whose items show their episode count
        click((BaseQuickAdapter<?, ?>) filter.recyclerView1.getAdapter(), 1);
        Md5JobTest.waitFor(() -> "片2-0".equals(filter.adapter.getItem(0).getVod_name()));
        assertEquals("更新至3集", filter.adapter.getItem(0).getVod_continu());

        HomeVideoFragment home = host(new HomeVideoFragment());
        FlowLayout hot = home.rootView.findViewById(R.id.hotKeyFl);
        Md5JobTest.waitFor(() -> hot.getChildCount() == 2);
        assertEquals("热剧一", ((TextView) hot.getChildAt(0)).getText().toString());
    }

    /** J5 home: sections load per drama tab, and a title opens the rr detail. */
    @Test
    public void rrHomeLoadsSectionsPerTab() throws Exception {
        RrHomeFragment home = host(new RrHomeFragment());
        Md5JobTest.waitFor(() -> home.sections.size() == 2);
        assertEquals("热播0", home.sections.get(0).header);
        home.tabLayout.getTabAt(2).select();
        Md5JobTest.waitFor(() -> "2|1".equals(seen.get("channel")) && "热播2".equals(home.sections.get(0).header));
        layout(home.recyclerView);
        RecyclerView row = home.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
        layout(row);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(RrAppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("d2", new JSONObject(detail.getStringExtra("json")).getString("id"));

        // a header's 更多 lists that section's row in the more grid, whose titles open the rr detail too
        home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moreTv).performClick();
        MoreFilmActivity more = Robolectric.buildActivity(MoreFilmActivity.class, shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals("热播2", more.title);
        assertEquals(1, more.adapter.getItemCount());
        layout(more.recyclerView);
        View cell = more.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("9.0", ((TextView) cell.findViewById(R.id.tagTv)).getText().toString());
        assertEquals("剧2", ((TextView) cell.findViewById(R.id.titleTv)).getText().toString());
        click(more.adapter, 0);
        assertEquals("d2", new JSONObject(shadowOf(more).getNextStartedActivity().getStringExtra("json")).getString("id"));
    }

    /** J6: the xigua film grid pages by 18, a film opens its detail and the parse dialog plays the caught stream. */
    @Test
    public void xiguaFilmLibraryAndParse() throws Exception {
        XgFilmFragment films = host(new XgFilmFragment());
        Md5JobTest.waitFor(() -> films.items.size() == 18);
        films.page = 2;
        films.loadPage();
        Md5JobTest.waitFor(() -> films.items.size() == 20);

        click(films.adapter, 19);
        Intent detail = shadowOf(films.getActivity()).getNextStartedActivity();
        XgDetailActivity activity = Robolectric.buildActivity(XgDetailActivity.class, detail).setup().get();
        assertEquals("8.5", activity.rating);
        assertEquals("甲,乙", activity.actor);
        activity.findViewById(R.id.playTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ParseXgFrag parse = (ParseXgFrag) activity.getSupportFragmentManager().findFragmentByTag("parse");
        assertNotNull(parse);
        assertEquals(ConfigKeys.XIGUA + "/al19", shadowOf(parse.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(parse.webView).getWebViewClient();
        client.shouldInterceptRequest(parse.webView, request("https://cdn.example/a.js"));
        client.shouldInterceptRequest(parse.webView, request("https://v.example/video/al19.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://v.example/video/al19.mp4", play.getStringExtra("url"));
        assertEquals("西瓜片19", play.getStringExtra("title"));
    }

    /** J7: the ranking is scraped, cached under "hot_film", and a film opens the main-site parse dialog. */
    @Test
    public void hotFilmRankingIsScrapedAndCached() throws Exception {
        HotFilmActivity activity = Robolectric.buildActivity(HotFilmActivity.class).setup().get();
        Md5JobTest.waitFor(() -> activity.adapter.getData().size() == 4);
        assertEquals("榜2", activity.adapter.getData().get(1).getTitle());
        assertEquals(ConfigKeys.IQIYI + "/v_2.html", activity.adapter.getData().get(1).getLink());
        assertTrue(((String) Prefs.get("hot_film", "")).contains("榜4"));
        layout(activity.recyclerView);
        RecyclerView.ViewHolder row = activity.recyclerView.findViewHolderForAdapterPosition(3);
        assertEquals("4", ((TextView) row.itemView.findViewById(R.id.indexTv)).getText().toString());

        click(activity.adapter, 1);
        shadowOf(Looper.getMainLooper()).idle();
        MainSiteParseFrag parse = (MainSiteParseFrag) activity.getSupportFragmentManager().findFragmentByTag("parse");
        assertEquals(ConfigKeys.FN + UrlEncoded.encodeString(ConfigKeys.IQIYI + "/v_2.html", StandardCharsets.UTF_8),
                shadowOf(parse.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(parse.webView).getWebViewClient();
        client.shouldInterceptRequest(parse.webView, request("https://m.example/index.m3u8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parse.links.size());
        click(parse.adapter, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.example/index.m3u8", play.getStringExtra("url"));
        assertEquals("榜2", play.getStringExtra("title"));
        assertFalse(parse.isAdded());
    }

    /** J9 pieces: the browser start page opens sites and engine searches; history deletes from its own table and returns a pick. */
    @Test
    public void browserStartPageAndHistory() throws Exception {
        XtMainFragment main = host(new XtMainFragment());
        assertEquals(5, main.gridRv.getAdapter().getItemCount());
        click((BaseQuickAdapter<?, ?>) main.gridRv.getAdapter(), 1);
        Intent site = shadowOf(main.getActivity()).getNextStartedActivity();
        assertEquals("com.cyrovia.media.browser.action", site.getAction());
        assertEquals("https://m.v.qq.com/", site.getStringExtra("url"));
        main.searchEt.setText("流浪地球");
        main.radioGroup.check(R.id.qihuRb);
        main.rootView.findViewById(R.id.searchBtn).performClick();
        assertEquals("https://m.so.com/s?q=流浪地球", shadowOf(main.getActivity()).getNextStartedActivity().getStringExtra("url"));

        HistoryDao dao = new HistoryDao(app);
        dao.add("页一", "https://a.example/1");
        dao.add("页二", "https://a.example/2");
        new CollectDao(app).add("收藏", "https://a.example/1");
        XtHistoryActivity history = Robolectric.buildActivity(XtHistoryActivity.class).setup().get();
        Md5JobTest.waitFor(() -> history.adapter.getData().size() == 2);
        assertEquals("https://a.example/2", history.adapter.getItem(0).getUrl());
        history.adapter.getOnItemLongClickListener().onItemLongClick(history.adapter, null, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.adapter.getData().size());
        assertEquals(1, dao.queryHistory(10).size());
        assertEquals("https://a.example/1", dao.queryHistory(10).get(0).getUrl());
        assertTrue(new CollectDao(app).isCollected("https://a.example/1"));
        click(history.adapter, 0);
        assertEquals("https://a.example/1", shadowOf(history).getResultIntent().getStringExtra("url"));
        assertTrue(history.isFinishing());
    }

    /** J9 browser: the page's media requests are sniffed (static files skipped), and the page can be collected. */
    @Test
    public void browserSniffsMediaAndCollects() throws Exception {
        String page = ConfigKeys.HOST + "/show/1.html";
        TalviVoActivity activity = Robolectric.buildActivity(TalviVoActivity.class,
                new Intent(app, TalviVoActivity.class).putExtra("url", page)).setup().get();
        WebView web = activity.webfrag.getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, page, null);
        client.shouldInterceptRequest(web, request(ConfigKeys.HOST + "/static/player.js"));
        client.shouldInterceptRequest(web, request(ConfigKeys.HOST + "/player?url=" + Uri.encode("https://v.example/live/index.m3u8")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("https://v.example/live/index.m3u8"), activity.webfrag.getSniffedUrls());

        activity.collectIv.performClick();
        assertTrue(new CollectDao(app).isCollected(page));
        activity.collectIv.performClick();
        assertFalse(new CollectDao(app).isCollected(page));
    }

    /** J9 我的收藏: the browser's menu lists the collected pages newest first; a pick goes back to the browser, which loads it. */
    @Test
    public void collectListReturnsPickedPageToBrowser() throws Exception {
        CollectDao dao = new CollectDao(app);
        dao.clearCollects(); // the database helper outlives a test
        dao.add("页一", ConfigKeys.HOST + "/show/1.html");
        dao.add("页二", ConfigKeys.HOST + "/show/2.html");
        TalviVoActivity browser = Robolectric.buildActivity(TalviVoActivity.class,
                new Intent(app, TalviVoActivity.class).putExtra("url", ConfigKeys.HOST + "/show/3.html")).setup().get();
        browser.rightIv.performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Intent open = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(XtCollectActivity.class.getName(), open.getComponent().getClassName());
        XtCollectActivity collects = Robolectric.buildActivity(XtCollectActivity.class, open).setup().get();
        Md5JobTest.waitFor(() -> collects.adapter.getData().size() == 2);
        assertEquals("页二", collects.adapter.getItem(0).getTitle());
        click(collects.adapter, 1);
        assertTrue(collects.isFinishing());
        shadowOf(browser).receiveResult(open, shadowOf(collects).getResultCode(), shadowOf(collects).getResultIntent());
        assertEquals(ConfigKeys.HOST + "/show/1.html", shadowOf(browser.webfrag.getWebView()).getLastLoadedUrl());
    }
}
