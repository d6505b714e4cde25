/*
 * Extends TalviVoActivity, adding a hint toast for the site "1024" and a chooser when there are
 * several URLs to cast.
 */
package com.cyrovia.md5.app.parse;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.util2.ToastHelper;
import app.main.share.FileShareUtil;

import com.cyrovia.talvivo.TalviVoActivity;

import java.util.ArrayList;

public class XTActivity extends TalviVoActivity {

    @Override
    public boolean isPlayableSite(String site) {
        // Only shows the hint; the result still comes from the parent.
        if (!TextUtils.isEmpty(site) && site.equals("1024")) {
            ToastHelper.showShort("为什么没有想要的结果");
        }
        return super.isPlayableSite(site);

    }

    @Override
    public void castList(ArrayList<String> playList, String title) {
        // The parent's castList runs first. With more than one URL, a dialog plays the chosen one;
        // otherwise the whole list, even null, goes to playAll.
        super.castList(playList, title);
        if (playList != null && playList.size() > 1) {
            new AlertDialog.Builder(this)
                    .setTitle("选择播放")
                    .setItems(playList.toArray(new String[playList.size()]), (dialog, which) -> {
                        FileShareUtil.playVideo(this, title, playList.get(which));
                    }).show();
        } else {
            FileShareUtil.playAll(this, title, playList);
        }
    }
}
