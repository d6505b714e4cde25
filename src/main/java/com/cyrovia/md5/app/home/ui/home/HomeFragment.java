/*
 * Shows a two-column grid of feature entries and opens the matching screen when one is tapped. The
 * shared `tags` list drives everything: `initView` fills it from a fixed default order, trims and
 * extends it with the stored JSON config, and then hands the same list instance to
 * `HomeGridAdapter`. `refreshAd` later rebuilds that list in place from an event-bus payload and
 * sends the differences to the adapter. The click listener reads `tags` by position, so list order
 * and grid order must stay the same. `initListener` needs the adapter that `initView` creates.
 */
package com.cyrovia.md5.app.home.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter;
import app.util2.InstallLauncher;
import app.util2.Prefs;
import app.VideoHelper;
import app.data.response.JsonPayload;
import app.recorder.ScreenRecorder;
import app.common.util.ToastUtil;
import app.common.util.DensityUtil;
import app.common.util.SignatureCheck;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.ScanVideoActivity;
import com.cyrovia.md5.adapter.HomeGridAdapter;
import com.cyrovia.md5.app.NeiLvActivity;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.buyvip.InviteActivity;
import com.cyrovia.md5.app.dlna.DLNAActivity;
import com.cyrovia.md5.app.m3u8.M3U8Activity;
import com.cyrovia.md5.app.m3u8.live.LiveDownActivity;
import com.cyrovia.md5.app.md5.Md5Activity;
import com.cyrovia.md5.app.parse.DeepParseActivity;
import com.cyrovia.md5.app.parse.IqiyiActivity;
import com.cyrovia.md5.app.parse.XiguaActivity;
import com.cyrovia.md5.app.parse.shortvideo.ParseShortVideoActivity;
import com.cyrovia.md5.app.video.SearchActivity;
import com.cyrovia.md5.app.videoeditor.EditorEnterActivity;
import com.cyrovia.md5.app.videoeditor.OneActivity;
import com.cyrovia.md5.record.DyParamActivity;
import com.cyrovia.md5.record.EnterRecordActivity;
import com.cyrovia.md5.record.ks.KsListActivity;
import com.cyrovia.md5.util.GridSpacingItemDecoration;
import com.cyrovia.md5.util.HomeDiffCallback;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    /**
     * Holds plain feature keys and, after them, the JSON text of each ad object; the adapter shows
     * this exact list object, so every in-place change here is what the grid displays.
     */
    public List<String> tags = new LinkedList<>();
    public HomeGridAdapter adapter;
    public RecyclerView recyclerView;
    public final int permissionCheckCode = 0x97;
    /**
     * Request code passed to `requestPermissions` when a feature entry is tapped without storage
     * permission.
     */
    public final int permissionRequestCode = 0x98;

    /**
     * Offers three exits: "buy" opens `BuyVipActivity` with a title extra, the neutral button
     * opens `InviteActivity`, and the negative button only dismisses the dialog.
     */
    public static void showVipDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您还不是VIP会员，请购买会员或者邀请好友")
                .setPositiveButton("购买", (dialog, which) -> {
                    Intent i = new Intent(activity, BuyVipActivity.class);
                    i.putExtra("title", "购买会员");
                    activity.startActivity(i);
                })
                .setNegativeButton("取消", null)
                .setNeutralButton("邀请好友", (dialog, which) -> activity.startActivity(new Intent(activity, InviteActivity.class)))
                .show();
    }

    /**
     * Reads the cached "config" string from the "setting" preferences and applies its
     * "home_config" object to `tags`. If "home_config", "hide" or "ads" is missing, `opt` returns
     * null and the next call throws into the outer catch. For example,
     * `{"home_config":{"ads":[...]}}` fails at `hide.length()`, so no ads are added either.
     */
    public final void checkConfig() {
        try {
            String config = APP.context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("config", "");
            if (!config.isEmpty()) {
                JSONObject jsonObject = new JSONObject(config);
                JSONObject payload = jsonObject.optJSONObject("home_config");
                JSONArray hide = payload.optJSONArray("hide");
                // `List.remove(Object)` drops only the first equal entry; a name that is not in
                // the list is ignored, and a bad element is skipped without stopping the loop.
                for (int i = 0; i < hide.length(); i++) {
                    try {
                        String tag = hide.getString(i);
                        tags.remove(tag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // ads are appended as their JSON text and shown as ad items by the adapter
                JSONArray ads = payload.optJSONArray("ads");
                for (int i = 0; i < ads.length(); i++) {
                    // A non-object element gives null here, and `toString` then throws, which ends
                    // the remaining ads through the outer catch.
                    JSONObject ad = ads.optJSONObject(i);
                    tags.add(ad.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        new VideoHelper().loadRemoteConfig();
    }

    @Override
    public void initListener() {
        // `position` indexes the same `tags` list the adapter renders, so the tapped item's key or
        // ad JSON is read directly.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String tag = tags.get(position);
            // View type 1 is an ad item, whose tag is re-parsed from its stored JSON text.
            if (this.adapter.getItemViewType(position) == 1) {
                try {
                    JSONObject ad = new JSONObject(tag);
                    String adLink = ad.optString("adLink", "");
                    // Links starting with "http" (which includes https) go to `InstallLauncher`.
                    // "weixin" links start that app only if its launch intent exists, otherwise
                    // nothing happens. Any other non-empty link goes to an `ACTION_VIEW` intent,
                    // and an empty link does nothing.
                    if (adLink.startsWith("http")) {
                        InstallLauncher.launchUrl(adLink, getActivity());
                    } else if (adLink.startsWith("weixin")) {
                        Intent intent = APP.context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            ToastUtil.startActivityIntent(getActivity(), view, intent);
                        }
                    } else if (!TextUtils.isEmpty(adLink)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adLink));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here keeps ad taps out of the permission check and the feature
                // dispatch below.
                return;
            }

                // Every feature entry needs storage write permission. Without it, storage and
                // phone-state permissions are requested and the tap is dropped, so the user has to
                // tap again after granting.
                int permission = ContextCompat.checkSelfPermission(APP.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                } else {

                    // Maps each key to its activity; a key with no branch does nothing. The
                    // "onekey" and "iqiyi" branches use the fragment's own `startActivity(Class)`
                    // instead of passing the tapped view to `ToastUtil`.
                    if ("neilv".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, NeiLvActivity.class);
                    } else if ("liveDown".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, LiveDownActivity.class);
                    } else if ("by_douyin".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, DyParamActivity.class);
                    } else if ("banyun".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, KsListActivity.class);
                    } else if ("editor".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, EditorEnterActivity.class);
                    } else if ("shortvideo".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, ParseShortVideoActivity.class);
                    } else if ("watermark".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, ScanVideoActivity.class);
                    } else if ("md5".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, Md5Activity.class);
                    } else if ("parse".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, ParseVideoActivity.class);
                    } else if ("m3u8".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, M3U8Activity.class);
                    } else if ("spider".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, DeepParseActivity.class);
                    } else if ("dlna".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, DLNAActivity.class);
                    } else if ("onlineVideo".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, SearchActivity.class);
                    } else if ("record".equals(tag)) {
                        // a running recording is finished and added to the media store instead of opening the recorder
                        try {
                            // A file that is present, exists and is at least 100 bytes counts as a
                            // finished recording and is scanned into the media store. A null,
                            // missing or smaller file opens the recorder screen instead.
                            File file = ScreenRecorder.getInstance().stopRecording();
                            if (file != null && file.exists() && file.length() >= 100) {
                                MediaScannerConnection.scanFile(APP.context, new String[]{file.toString()}, null, null);
                                ToastUtil.showLongToast("结束录制");
                            } else {
                                ToastUtil.startActivityClass(getActivity(), view, EnterRecordActivity.class);
                            }
                        } catch (Exception e) {
                            // Any failure while stopping also falls back to opening the recorder
                            // screen.
                            e.printStackTrace();
                            ToastUtil.startActivityClass(getActivity(), view, EnterRecordActivity.class);
                        }
                    } else if ("xigua".equals(tag)) {
                        ToastUtil.startActivityClass(getActivity(), view, XiguaActivity.class);
                    } else if ("onekey".equals(tag)) {
                        startActivity(OneActivity.class);
                    } else if ("iqiyi".equals(tag)) {
                        startActivity(IqiyiActivity.class);
                    }

                }
        });
    }

    /**
     * Runs on the main thread and rebuilds the grid from the payload's "hide" and "ads" arrays,
     * applying the same steps as `checkConfig` but starting from the defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAd(JsonPayload msg) {
        SignatureCheck.logDebug("HomeFragment", "refreshAd() called with: msg = [" + msg + "]");
        if (msg.payload != null) {
            // Snapshot taken before `tags` is cleared, because the adapter shares `tags` and
            // `DiffUtil` needs both the old and the new contents to compute changes.
            List<String> originTags = new LinkedList<>(tags);
            resetDefaultTags();
            JSONArray hide = msg.payload.optJSONArray("hide");
            for (int i = 0; i < hide.length(); i++) {
                try {
                    String tag = hide.getString(i);
                    tags.remove(tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONArray ads = msg.payload.optJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.optJSONObject(i);
                tags.add(ad.toString());
            }
            HomeDiffCallback callback = new HomeDiffCallback(originTags, tags);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            // The adapter already sees the new list, so the diff only tells it which positions
            // were inserted, removed or moved, instead of redrawing everything.
            diffResult.dispatchUpdatesTo(adapter);
        }
    }

    /**
     * Clears `tags` and refills it with the built-in keys in display order.
     */
    public final void resetDefaultTags() {
        tags.clear();
        tags.add("onekey");
        tags.add("shortvideo");
        tags.add("neilv");
        tags.add("editor");
        tags.add("watermark");
        tags.add("md5");
        tags.add("liveDown");
        tags.add("banyun");
        tags.add("by_douyin");
        tags.add("record");
        tags.add("parse");
        // "isShowVideo" defaults to true and adds that entry right after "parse".
        Boolean isShowVideo = (Boolean) Prefs.get("isShowVideo", true);
        if (isShowVideo) {
            tags.add("iqiyi");
        }
        tags.add("m3u8");
        tags.add("dlna");

        // with superVideo on, the iqiyi entry is placed among the first items
        Boolean superVideo = (Boolean) Prefs.get("superVideo", false);
        // The entry is inserted only when "isShowVideo" left it out. For example, with
        // "isShowVideo" false and "superVideo" true, index 6 places it after "md5" and before
        // "liveDown".
        if (superVideo && !tags.contains("iqiyi")) {
            tags.add(6, "iqiyi");
        }
    }

    @Override
    public void initView() {
        // Once the list exists, a later call leaves `tags`, the adapter and the decoration as they
        // are.
        if (recyclerView != null) return;

        // Defaults go in first so that the config's hide and ads entries apply to them before the
        // adapter sees the list.
        resetDefaultTags();
        checkConfig();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(APP.context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.invalidateItemDecorations();
        // Adds the spacing decoration at most once (two columns, 5 dp converted to pixels) so that
        // spacing does not stack.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dpToPx(APP.context, 5.0F), true));
        }
        adapter = new HomeGridAdapter(tags);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning true marks this fragment for the event bus, which `refreshAd` depends on as a
        // subscriber.
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
