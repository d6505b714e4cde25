/*
 * Shows the app version and a fixed link taken from ConfigKeys.APP_LINK. Tapping the link text
 * opens the link through an ACTION_VIEW intent. Tapping the copy icon puts the link on the
 * clipboard as plain text and confirms with a toast.
 */
package com.cyrovia.md5.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.AppInfo;
import app.common.util.ConfigKeys;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.base.ToolbarActivity;

public class AboutActivity extends ToolbarActivity {

    public final void openLink(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ConfigKeys.APP_LINK));
        startActivity(intent);
    }

    public final void copyLink(View view){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("video_url", ConfigKeys.APP_LINK);
        clipboard.setPrimaryClip(clip);

        // The toast is built with the application context held by APP, not with this activity.
        Toast.makeText(APP.context, "链接已复制", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionTv = findViewById(R.id.versionTv);
        TextView linkTv = findViewById(R.id.linkTv);

        // append keeps whatever label text versionTv already has from the layout and adds the
        // version after it.
        versionTv.append(AppInfo.getVersion(this));
        linkTv.setText(ConfigKeys.APP_LINK);

        // Both handlers are method references, so each receives the tapped view but ignores it.
        findViewById(R.id.copyIv).setOnClickListener(this::copyLink);
        findViewById(R.id.linkTv).setOnClickListener(this::openLink);
    }
}
