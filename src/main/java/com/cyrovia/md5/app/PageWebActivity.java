package com.cyrovia.md5.app;

import android.os.Bundle;

import app.common.util.ConfigKeys;

import com.cyrovia.md5.WebviewActivity;

/**
 * In-app purchase page (BuyVipActivity, request 888). The payment service behind it is not here,
 * so it only shows the pay page and answers unpaid: it never returns RESULT_OK with a "kami".
 */
public class PageWebActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("url") == null) getIntent().putExtra("url", ConfigKeys.PAY_URL);
        if (getIntent().getStringExtra("title") == null) getIntent().putExtra("title", "在线购买");
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
    }
}
