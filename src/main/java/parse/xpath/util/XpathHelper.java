package parse.xpath.util;

import org.jsoup.nodes.Element;

import us.codecraft.xsoup.XElements;
import us.codecraft.xsoup.Xsoup;

/** XPath selection over jsoup documents and HTML text, through xsoup. */
public class XpathHelper {

    public static XElements select(Element element, String xpath) {
        return Xsoup.select(element, xpath);
    }

    public static XElements selectFromHtml(String html, String xpath) {
        return Xsoup.select(html, xpath);
    }
}
