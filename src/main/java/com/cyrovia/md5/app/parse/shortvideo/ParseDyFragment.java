package com.cyrovia.md5.app.parse.shortvideo;

import app.parse.model.Payload;

import com.cyrovia.md5.fragment.MediaSniffDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Opens a user's home page (argument "url") and posts the address of the works feed the page
 * requests (aweme post list with max_cursor) as a Payload; "" when none was seen.
 */
public class ParseDyFragment extends MediaSniffDialog {

    @Override
    public String mediaPattern() {
        return "https?://.+/aweme/v1/(web/)?aweme/post/?\\?.*max_cursor=\\d+.*";
    }

    @Override
    public void deliver(ArrayList<String> result) {
        EventBus.getDefault().post(new Payload(result.isEmpty() ? "" : result.get(0)));
        dismiss();
    }
}
