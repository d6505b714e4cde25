package parser;

import lib.parser.html.HtmlParser;

import org.jsoup.nodes.Document;

public class DocumentParser {
  /**
   * Same as parseWithBaseUri with an empty base URI.
   */
  public static Document parse(String htmlString) {
    return HtmlParser.parseWithBaseUri(htmlString, "");
  }

  public static Document parseWithBaseUri(String htmlString, String baseUrl) {
    return HtmlParser.parseWithBaseUri(htmlString, baseUrl);
  }
}
