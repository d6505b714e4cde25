package app.parse.model;

/**
 * One crawl link (parse_list row): the link, its host and its status (0 pending, 1 fetched,
 * 2 handed out).
 */
public class ParseResult {
    public String link;
    public String host;
    public int status;
}
