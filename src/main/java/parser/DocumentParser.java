/*
 * Wraps jsoup so callers can turn an HTML string into a Document, with or without a base URI for
 * resolving relative links.
 */
package parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentParser {
  public static Document parse(String htmlString) {
    return Jsoup.parse(htmlString, "");
  }

  /**
   * jsoup uses baseUrl to resolve relative href and src values, such as through absUrl on elements
   * of the returned Document.
   */
  public static Document parseWithBaseUri(String htmlString, String baseUrl) {
    return Jsoup.parse(htmlString, baseUrl);
  }
}
