/*
 * Reads site-specific scraping rules from the JSON in the "argsJson" intent extra into the
 * inherited XPath fields, so that fetchDetail, which calls parseArgs first, parses the page with
 * these rules instead of the defaults.
 */
package com.cyrovia.md5.app.video;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDetailActivity extends DetailActivity {
    @Override
    public void parseArgs() {
        try {
            String string = getIntent().getStringExtra("argsJson");
            JSONObject map = new JSONObject(string);
            rootUrl = map.optString("root");
            // getJSONObject and getJSONArray throw when "detail_rule" or "attribute" is missing,
            // and the catch then leaves that field and every later one at its inherited value.
            JSONObject map1 = map.getJSONObject("detail_rule");
            introXPath = map1.optString("intro");
            thumbXPath = map1.optString("thumb");
            itemsXPath = map1.optString("items");
            linesXPath = map1.optString("lines");
            defaultLine = map1.optInt("defLine", 0);
            JSONArray array = map1.getJSONArray("attribute");
            List<String> attributeXPaths = new LinkedList<>();
            for (int i = 0; i < array.length(); i++) {
                attributeXPaths.add(array.getString(i));
            }
            // The number of entries decides how fetchDetail reads them: five or fewer map by
            // position, more are read as label/value pairs.
            this.attributeXPaths = attributeXPaths;
            playVideo = map.optString("play_video");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
