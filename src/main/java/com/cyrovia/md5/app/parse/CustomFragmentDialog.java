/*
 * A bottom sheet that lists the candidate links for one title and acts on the selected one: open
 * in a browser, copy, download or share. onCreateView first reads the arguments, then builds the
 * list, then binds the action buttons. videoUrl starts as the first list entry and changes
 * whenever a row is tapped, and every action reads videoUrl. Downloads go to Downloads/md5/<name>
 * through DownloadUtil, behind a progress dialog the user cannot cancel. The static accessors
 * expose the dialog's fields and toast method to code outside the class.
 */
package com.cyrovia.md5.app.parse;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.DeviceIdUtil;
import app.core.UpgradeDialog;
import app.parse.DownloadProgressListener;
import app.parse.ParseLinkAdapter;
import app.common.util.AppVersion;
import app.common.util.DownloadUtil;
import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;
import app.main.share.FileShareUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.util.LinearItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class CustomFragmentDialog extends BottomSheetDialogFragment {

    /**
     * Stays null when the arguments carry no "list". initRecyclerView then shows a toast and
     * builds no rows.
     */
    public ArrayList<String> list;
    public String videoUrl;
    public String title;
    public String srcUrl;
    public TextView titleTv;
    /**
     * The index of the last tapped row. It starts at 0 to match videoUrl being set to the first
     * entry.
     */
    public int selectedIndex = 0;
    /**
     * Only affects links whose file name has no extension: such a download is saved as .mp3
     * instead of .mp4.
     */
    public boolean audio;

    public static void showToastFor(CustomFragmentDialog dialog, String text) {
        dialog.showToast(text);
    }

    public static String getSrcUrl(CustomFragmentDialog dialog) {
        return dialog.srcUrl;
    }

    public static String getTitle(CustomFragmentDialog dialog) {
        return dialog.title;
    }

    public static int getSelectedIndex(CustomFragmentDialog dialog) {
        return dialog.selectedIndex;
    }

    /**
     * Must run before initRecyclerView, which reads list and title. An empty list leaves videoUrl
     * null, so every action only dismisses the sheet.
     */
    public final void initArguments() {
        if (getArguments() != null) {
            list = getArguments().getStringArrayList("list");

            if (list != null && list.size() > 0)
                videoUrl = list.get(0);
            title = getArguments().getString("title");
            srcUrl = getArguments().getString("srcUrl");
            audio = getArguments().getBoolean("isAudio", false);
        }
    }

    /**
     * Observable.just emits the text right away, and observeOn moves the toast onto the main
     * thread, so this can be called from any thread.
     */
    public final void showToast(String text) {
        Observable.just(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(texts -> ToastUtil.showLongToast(texts));
    }

    /**
     * The sheet is dismissed first. Links that AppVersion.isSpecialUrl accepts are handed to
     * UpgradeDialog instead of the normal download path.
     */
    public final void download() {
        dismiss();

        if (!TextUtils.isEmpty(videoUrl)) {

            if (AppVersion.isSpecialUrl(videoUrl)) {
                UpgradeDialog upgradeDialog = new UpgradeDialog( getActivity());
                upgradeDialog.download(videoUrl, title);
                return;
            }

            File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            String pathName = buildFileName(videoUrl, audio);

            File path = new File(externalDir, "md5/" + pathName);

            String saveUrl = path.getAbsolutePath();

            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtil.showLongToast("下载链接为空");
                return;
            }

            // The progress dialog and the save path are passed to DownloadProgressListener, which
            // receives the download callbacks.
            ProgressDialog dialog = ProgressDialogHelper.showProgress(getActivity(), "下载过程中请不要离开");
            dialog.setCancelable(false);
            DownloadUtil.getInstance()
                    .download(videoUrl, saveUrl, new DownloadProgressListener(this, saveUrl, dialog));
        }
    }



    public final void copyUrl() {
        if (!TextUtils.isEmpty(videoUrl)) {
            ClipboardManager clipboard = (ClipboardManager) APP.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("video_url", videoUrl);
            clipboard.setPrimaryClip(clip);

            ToastUtil.showShortToast("链接已复制");
        }
        dismiss();
    }

    public final void openInBrowser() {
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(videoUrl));
            startActivity(Intent.createChooser(intent, "打开方式"));
        }
        dismiss();
    }

    @NonNull
    public final String buildFileName(String url, boolean audio) {
        String tempName = url.substring(
                url.lastIndexOf("/") + 1);
        if (tempName.contains("?"))
            tempName = tempName.substring(0, tempName.indexOf("?"));

        String pathName = "";
        if (tempName.contains(".")) {
            if (tempName.matches("(?i).+\\.(mp4|mp3|aac|m4a|wav|jpg|jpeg|png|webp)")) {
                pathName = tempName;
            } else {
                int hashCode = tempName.hashCode();
                // A negative hash is flipped so the file name does not start with a minus sign.
                if (hashCode < 0) hashCode = Math.abs(hashCode);
                pathName = hashCode + ".mp4";
            }

        } else {
            String md5 = DeviceIdUtil.md5(videoUrl);
            pathName = audio ? md5 + ".mp3" : md5 + ".mp4";
        }
        return pathName;
    }

    public final void bindActions(View view) {
        view.findViewById(R.id.openTv).setOnClickListener(v -> {

            openInBrowser();
        });
        view.findViewById(R.id.copyTv).setOnClickListener(v -> {

            copyUrl();
        });
        view.findViewById(R.id.downTv).setOnClickListener(v -> {
            download();
        });
        view.findViewById(R.id.playTv).setOnClickListener(v -> {

            play();
        });
        // Copies the title rather than the link, and leaves the sheet open.
        view.findViewById(R.id.copyIv).setOnClickListener(v -> {
            if (title != null) {
                AppVersion.copyToClipboard(title);
            }
        });
    }

    public final void initRecyclerView(View view) {
        // On a null list the title and rows are never set up, but onCreateView still binds the
        // buttons afterwards.
        if (list == null) {
            ToastUtil.showShortToast("解析为空");
            return;
        }

        titleTv = view.findViewById(R.id.titleTv);
        if (!TextUtils.isEmpty(title))
            titleTv.setText(title);
        else
            view.findViewById(R.id.titleRl).setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        LinearItemDecoration.Builder builder = new LinearItemDecoration.Builder(getActivity());
        builder.setPadding(getResources().getDimension(R.dimen.margin8));
        builder.setHeight(1.0F);
        builder.setColor(Color.LTGRAY);
        builder.setShowLastLine(false);

        recyclerView.addItemDecoration(builder.build());

        BaseQuickAdapter adapter = new ParseLinkAdapter(this, R.layout.item_parse_rs, list);
        // A tap records the index and redraws every row so the highlight moves. It then makes the
        // tapped link the target of all later actions.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
            videoUrl = (String) adapter.getItem(position);
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_parse_rs, container, false);


        // The order matters: the arguments fill list and title, which initRecyclerView reads.
        // Buttons are bound last.
        initArguments();
        initRecyclerView(view);
        bindActions(view);

        return view;
    }

    public final void play() {
        dismiss();

        // The title + "" concatenation passes the text "null" when no title was given.
        if (!TextUtils.isEmpty(videoUrl))
            FileShareUtil.share(APP.context, title + "", videoUrl);
    }
}
