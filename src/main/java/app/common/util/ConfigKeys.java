package app.common.util;

/**
 * Addresses and constants the app reads. Every address lives on one host, taken from the
 * System property "app.host" (default the local stand-in server, http://127.0.0.1:8080).
 */
public class ConfigKeys {
    public static final String HOST = System.getProperty("app.host", "http://127.0.0.1:8080");

    public static final String BASE_URL = HOST + "/";
    public static final String baseUrl = BASE_URL;
    public static final String updateUrl = HOST + "/update.json";
    /** Remote config: home_config, apps, update, ad_config (VideoHelper.loadRemoteConfig). */
    public static final String configUrl = HOST + "/config.json";
    public static final String introUrl = HOST + "/intro.html";
    public static final String INTRO_URL = HOST + "/pages/intro.html";
    public static final String effectUrl = HOST + "/pages/effect.html";
    public static final String USAGE_URL = HOST + "/pages/usage.html";
    public static final String DEFAULT_HELP_URL = HOST + "/pages/help.html";
    public static final String deepParseHelpUrl = HOST + "/pages/deep-parse-help.html";
    public static final String videoParseHelpUrl = HOST + "/pages/video-parse-help.html";
    public static final String DOWNLOAD_INTRO_URL = HOST + "/pages/download-intro.html";
    public static final String PRIVACY_URL = HOST + "/pages/privacy.html";
    public static final String privacyUrl = PRIVACY_URL;
    public static final String groupUrl = HOST + "/pages/group.html";
    // Help pages (常见问题, 自动刷抖音, short-video 说明, picture-in-picture 效果图) and the network time of the date check.
    public static final String useHelpUrl = HOST + "/pages/use-help.html";
    public static final String autoNextUrl = HOST + "/pages/auto-next.html";
    public static final String shortVideoIntroUrl = HOST + "/pages/short-video-intro.html";
    public static final String pipEffectUrl = HOST + "/pages/pip-effect.html";
    public static final String timestampUrl = HOST + "/timestamp";
    public static final String PAY_URL = HOST + "/pay";
    public static final String APP_LINK = HOST + "/app";
    public static final String DOWNLOAD_URL = HOST + "/download";
    public static final String SHARE_URL = DOWNLOAD_URL;
    public static final String videoAddress = DOWNLOAD_URL;
    public static final String videoMdUrl = HOST + "/pages/video-md.html";
    public static final String PLAYER_DOWNLOAD_URL = HOST + "/download/player.apk";
    public static final String kuaishouApkUrl = HOST + "/download/kuaishou.apk";
    public static final String douyinApkUrl = HOST + "/download/douyin.apk";
    public static final String douyinMiniApkUrl = HOST + "/download/douyin-lite.apk";
    public static final String KS_URL = HOST + "/ks?url=";
    // Recording area (neon template demo/picture/music, Dy/Ks2/Banyun help pages).
    public static final String recordDemoUrl = HOST + "/video/demo";
    public static final String niHongImgUrl = HOST + "/img/md/hei_saturation.jpg";
    public static final String niHongBgmUrl = HOST + "/media/audio/fengsha.m4a";
    public static final String dyHelpUrl = HOST + "/html/dy_byHelp.html";
    public static final String ks2HelpUrl = HOST + "/usage-guide";
    public static final String banyunHelpUrl = HOST + "/html/banyunHelp.html";
    // Editor area: the wedding and baby music parts (a part's name follows), the background pictures 1 to 83 of
    // one-key's random pick and SelectPic's presets.
    public static final String mdAudioUrl = HOST + "/media/md/audio/";
    public static final String bgImgUrl = HOST + "/backgrounds/images/%d.jpg";
    /** Parser page the played link is appended to. */
    public static final String DEFAULT_PARSER = HOST + "/jx/?url=";
    public static final String FN = DEFAULT_PARSER;

    public static final String BANNER_KEY = "banner";
    public static final String alipayCode = "donate";
    public static final boolean SHOW_YOUXUAN = true;
    // Online video sites (search/detail screens); each site's origin lives under HOST.
    public static final String RR_API = HOST + "/rr";          // api.rr.tv
    public static final String RR_CONTENT = HOST + "/rrc";     // content.json.rr.tv
    public static final String XIGUA = HOST + "/xigua";        // www.ixigua.com
    public static final String ANJE = HOST + "/anje";          // www.anje.cn
    public static final String IQIYI = HOST + "/iqiyi";        // www.iqiyi.com
    public static final String IQIYI_API = HOST + "/pcw";      // pcw-api.iqiyi.com

    /** Newest versions of these apps whose cache layout the scanner knows. */
    public static final int KUAISHOU_MAX_VERSION = 11000;
    public static final int DOUYIN_MAX_VERSION = 110000;
    public static final int DOUYIN_LITE_MAX_VERSION = 110000;
}
