/*
 * Public list of URL strings plus a title, both set through the constructor.
 */
package app.data.response;

import java.util.ArrayList;

public class TitledUrls {
    public ArrayList<String> urls;
    public String title = "";

    public TitledUrls(ArrayList<String> urls, String title) {
        this.urls = urls;
        this.title = title;
    }
}
