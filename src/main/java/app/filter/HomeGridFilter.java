/*
 * Sorts home-grid strings into two view types by their first character.
 */
package app.filter;

import android.text.TextUtils;

import app.multitype.MultiTypeRegistry;

import com.cyrovia.md5.adapter.HomeGridAdapter;

public class HomeGridFilter extends MultiTypeRegistry<String> {
    public final HomeGridAdapter homeGridAdapter;
    public HomeGridFilter(HomeGridAdapter homeGridAdapter) {
        this.homeGridAdapter = homeGridAdapter;
    }

    @Override
    public int filter(String s) {
        // TextUtils.isEmpty covers both null and "", so neither reaches startsWith; only text
        // beginning with "{" gets type 1.
        if(TextUtils.isEmpty(s)||!s.startsWith("{")){
            return 0;
        }

        return 1;
    }
}
