/*
 * Starts and reads back media selections from two sources: this tabbed screen and the Matisse
 * picker. selectAudio launches this activity with a "type" extra, while the pick-based helpers
 * open Matisse directly. The activity builds one fragment page per media type plus a file page,
 * and handleSelect stores chosen paths in the static selectedList. The OK button returns them
 * tagged with from="selfSelectMedia". obtainList and obtainRs check that tag to read either the
 * static list or Matisse's result. Because selectedList is static, it outlives the activity and is
 * cleared only when parseIntent runs.
 */
package com.cyrovia.md5.app.select;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.util.ToastUtil;
import app.select.SelectMediaAdapter;
import app.select.album.AlbumInfo;
import app.ui.mvp.BasePresenter;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.ui.main.SectionsPagerAdapter;
import com.cyrovia.md5.app.select.ui.main.SelectAudioFragment;
import com.cyrovia.md5.app.select.ui.main.SelectFileFragment;
import com.cyrovia.md5.app.select.ui.main.SelectImgFragment;
import com.cyrovia.md5.app.select.ui.main.SelectVideoFragment;
import com.zhihu.matisse.MimeType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SelectMediaActivity extends BaseMvpActivity {
    /**
     * Values for the "type" extra; SELECT_VIDEO is used when the extra is absent.
     */
    public static final int SELECT_VIDEO = 501;
    public static final int SELECT_AUDIO = 502;
    public static final int SELECT_IMG = 503;
    public static final int SELECT_AUDIO_OR_VIDEO = 603;

    public SectionsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TextView titleTv;
    public TextView albumTv;

    public int mediaType;
    public boolean single;
    public String format;
    /**
     * Static so obtainList can still read it after this activity has finished; obtainList hands
     * back this same list object.
     */
    public static ArrayList<String> selectedList = new ArrayList<>();

    public static List<String> obtainList(Intent data) {
        // "from" is set only by this screen's OK button. Any other result is read through
        // Matisse.obtainPathResult(data).
        if ("selfSelectMedia".equals(data.getStringExtra("from"))) {
            return selectedList;
        } else {
            return Matisse.obtainPathResult(data);
        }
    }

    /**
     * Returns the first chosen path, or "" when nothing was chosen; for example, a selection [a,
     * b] yields a.
     */
    public static String obtainRs(Intent data) {
        if ("selfSelectMedia".equals(data.getStringExtra("from"))) {
            if (selectedList.size() > 0) {
                return selectedList.get(0);
            }
        } else {
            List<String> list = Matisse.obtainPathResult(data);
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return "";
    }

    /**
     * Without a format extra, format stays null and is passed to SelectAudioFragment.newInstance
     * as null.
     */
    public static void selectAudio(Activity activity, int reqCode) {
        Intent intent = new Intent(APP.context, SelectMediaActivity.class);
        intent.putExtra("type", SELECT_AUDIO);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void selectAudio(Activity activity, int reqCode, String format) {
        Intent intent = new Intent(APP.context, SelectMediaActivity.class);
        intent.putExtra("type", SELECT_AUDIO);
        intent.putExtra("format", format);
        activity.startActivityForResult(intent, reqCode);
    }

    /** One picker chain for every selectImg/selectVideo variant: countable, portrait, GlideEngine thumbnails. */
    public static void pick(Matisse from, Set<MimeType> types, boolean capture, int max, int reqCode) {
        // The capture file provider authority is the package name plus ".fileprovider", so package
        // a.b uses a.b.fileprovider. Image and video choices are limited to the given mime types
        // and capped at max.
        SelectionCreator intent = from
                .choose(types, false)
                .countable(true)
                .capture(capture)
                .captureStrategy(new CaptureStrategy(true, APP.context.getPackageName() + ".fileprovider"))
                .maxSelectable(max)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine());
        intent.forResult(reqCode);
    }

    public static void selectImg(Activity activity, int reqCode) {
        // Single image, camera capture off, at most one pick.
        pick(Matisse.from(activity), MimeType.ofImage(), false, 1, reqCode);
    }

    /**
     * Same chain as selectImg except capture(true) and maxSelectable(count).
     */
    public static void selectMultiImg(Activity activity, int reqCode, int count) {
        pick(Matisse.from(activity), MimeType.ofImage(), true, count, reqCode);
    }

    /**
     * Video and image pickers both load thumbnails with GlideEngine.
     */
    public static void selectVideo(Activity activity, int reqCode) {
        pick(Matisse.from(activity), MimeType.ofVideo(), false, 1, reqCode);
    }

    public static void selectVideo(Fragment activity, int reqCode) {
        // Starts from a Fragment through Matisse.from(Fragment).
        pick(Matisse.from(activity), MimeType.ofVideo(), false, 1, reqCode);
    }
    /**
     * Camera capture is on here, and up to count videos may be picked.
     */
    public static void selectMultiVideo(Activity activity, int reqCode, int count) {
        pick(Matisse.from(activity), MimeType.ofVideo(), true, count, reqCode);
    }

    @Override
    public void parseIntent(Intent intent) {
        // Each new start of this screen empties the shared list before any page adds to it.
        selectedList.clear();
        // Reads getIntent() rather than the parameter.
        mediaType = getIntent().getIntExtra("type", SELECT_VIDEO);
        // Single-pick mode is the default when "isSingle" is absent.
        single = getIntent().getBooleanExtra("isSingle", true);
        format = getIntent().getStringExtra("format");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public List<String> getSelectList() {
        return selectedList;
    }

    /**
     * Toggles a path in or out of the list, so a path is never stored twice. In single mode with
     * one path held, a different path is refused with a toast and false, but the same path is
     * still removed. Example: single mode with [a]; handleSelect(b) returns false and the list
     * stays [a], while handleSelect(a) returns true and leaves the list empty.
     */
    public boolean handleSelect(String path) {
        if (selectedList.size() > 0 && single) {
            if (!selectedList.contains(path)) {
                ToastUtil.showLongToast("只能选择一个");
                return false;
            }
        }

        if (selectedList.contains(path)) {
            selectedList.remove(path);
        } else {
            selectedList.add(path);
        }
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_media;
    }

    @Override
    public void initListener() {
        // Returns RESULT_OK with the tag and list only when something is selected; an empty
        // selection returns RESULT_CANCELED with no data intent.
        findViewById(R.id.okBtn).setOnClickListener(v-> {
            Intent intent = new Intent();
            intent.putExtra("from", "selfSelectMedia");
            // The list also travels as an extra, but obtainList reads the static field instead.
            intent.putStringArrayListExtra("list", selectedList);
            if (selectedList.size() > 0) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        });
        findViewById(R.id.backIv).setOnClickListener(v-> finish());

        // Opens a dialog listing SelectVideoFragment.albumList. Picking a row shows its "name" on
        // albumTv and posts it as an AlbumInfo event for subscribers. albumTv is visible only for
        // SELECT_VIDEO.
        albumTv.setOnClickListener(v-> {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.activity_list, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SelectMediaActivity.this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            BaseQuickAdapter adapter = new SelectMediaAdapter(SelectMediaActivity.this,
                    R.layout.item_select_album, SelectVideoFragment.albumList);
            recyclerView.setAdapter(adapter);

            // The dialog reference is kept so the item click handler can dismiss it.
            AlertDialog pw = new AlertDialog.Builder(this).setView(view).show();
            adapter.setOnItemClickListener((adapter1, view1, position) -> {
                JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                String album = jsonObject.optString("name");
                albumTv.setText(album);
                EventBus.getDefault().post(new AlbumInfo(album));

                pw.dismiss();
            });
        });
    }

    @Override
    public void onBackPressed() {
        // The file page is the last page, so only there does back first go to
        // SelectFileFragment.back(); a false result falls through to the normal back behaviour.
        if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            if (!pagerAdapter.findSelectFileFragment().back()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initView() {
        titleTv = findViewById(R.id.title);
        albumTv = findViewById(R.id.selected_album);
        albumTv.setVisibility(View.GONE);
        // A type matching no case leaves the layout's title text, and the pager then holds only
        // the file page.
        switch (mediaType) {
            case SELECT_AUDIO_OR_VIDEO:
                titleTv.setText("选择音频或视频");
                break;
            case SELECT_IMG:
                titleTv.setText("选择图片");
                break;
            case SELECT_VIDEO:
                titleTv.setText("选择视频");
                albumTv.setVisibility(View.VISIBLE);
                break;
            case SELECT_AUDIO:
                titleTv.setText("选择音频");
                break;
        }

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleStrList = new ArrayList<>();

        // SELECT_AUDIO_OR_VIDEO gives the pages audio, video, file, in that order.
        if (mediaType == SELECT_VIDEO) {
            fragmentList.add(SelectVideoFragment.newInstance(0));
            titleStrList.add("视频");
        } else if (mediaType == SELECT_AUDIO) {
            fragmentList.add(SelectAudioFragment.newInstance(format));
            titleStrList.add("音频");
        } else if (mediaType == SELECT_IMG) {
            fragmentList.add(SelectImgFragment.newInstance(0));
            titleStrList.add("图片");
        } else if (mediaType == SELECT_AUDIO_OR_VIDEO) {
            fragmentList.add(SelectAudioFragment.newInstance(format));
            titleStrList.add("音频");
            fragmentList.add(SelectVideoFragment.newInstance(0));
            titleStrList.add("视频");
        }
        // the file page is always the last one
        fragmentList.add(SelectFileFragment.newInstance(0));
        titleStrList.add("文件");

        pagerAdapter = new SectionsPagerAdapter(
                this, getSupportFragmentManager(), fragmentList, titleStrList);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive while swiping; three pages
        // give a limit of 3.
        viewPager.setOffscreenPageLimit(titleStrList.size());
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
