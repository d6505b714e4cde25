package app.video.parse2;

import app.common.util.ConfigKeys;

/** Addresses and iQiyi channel ids used by the online-video screens. */
public final class ApiConfig {
    /** iQiyi search; %s is the URL-encoded keyword. The answer lists docinfos[].albumDocInfo. */
    public static final String IQIYI_SEARCH_URL = ConfigKeys.HOST + "/iqiyi-so/o?if=html5&key=%s&pageNum=1&pageSize=20";
    /** Parser page a main-site title link is appended to. */
    public static final String OKJX_PARSE_URL = ConfigKeys.DEFAULT_PARSER;
    /** iQiyi channel ids: series, anime, variety, film. */
    public static final int CHANNEL_SERIES = 2;
    public static final int CHANNEL_ANIME = 4;
    public static final int CHANNEL_VARIETY = 6;
    public static final int CHANNEL_FILM = 1;
}
