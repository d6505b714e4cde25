/*
 * Drives the account tab: it shows the app version, VIP status and entries for update check,
 * settings, reward video, invite, VIP purchase, help, user group and sharing. initData fetches a
 * server timestamp inside an Observable and passes the result to DateCheckObserver. Update data
 * arrives as an EventBus JsonContent and goes to the presenter's notifyIfNewer. showUpdateDialog
 * is the UpdateView callback that builds the update dialog. Each onResume calls refreshVipState;
 * when the remaining VIP time reads zero days, it runs checkSecretCode once per fragment instance,
 * which posts the stored code to md/check, records the VIP state and refreshes again.
 */
package com.cyrovia.md5.app.home.ui.notifications;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hailong.appupdate.widget.UpdateDialog;
import app.ui.rx.LifecycleUtil;
import app.util2.DeviceIdUtil;
import app.util2.InstallLauncher;
import app.util2.Prefs;
import app.core.ActivationStore;
import app.VideoHelper;
import app.invite.VipChecker;
import app.update2.UpdateView;
import app.update2.UpdatePresenter;
import app.update2.DateCheckObserver;
import app.data.response.JsonContent;
import app.common.util.ToastUtil;
import app.common.util.AppVersion;
import app.common.util.ConfigKeys;
import app.util.NetworkInfo;
import app.common.util.HttpUtils;
import app.common.util.SignatureCheck;
import app.ui.util.HashHelper;
import app.common.util.MetaDataReader;
import app.git.ad.AdManager;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.SettingActivity;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.buyvip.InviteActivity;
import com.cyrovia.md5.app.hxad.RewardVideoActivity;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NotificationsFragment extends BaseFragment<UpdatePresenter> implements UpdateView {

    /**
     * Bound in initView and rewritten by refreshVipState with the member or non-member labels.
     */
    public TextView vipTv;
    public TextView buyTv;

    @Override
    public UpdatePresenter createPresenter() {
        return new UpdatePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notifications;
    }

    @Override
    public void initView() {
        ((TextView) rootView.findViewById(R.id.versionTv)).setText(AppVersion.getVersion(APP.context));
        vipTv = (TextView) rootView.findViewById(R.id.vipTv);
        ImageView headIv = (ImageView) rootView.findViewById(R.id.headIv);

        // Loads the header image from a bundled mipmap resource through CenterCrop, so no
        // network is needed.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCrop());
        Glide.with(this)
                .load(Integer.valueOf(R.mipmap.bg_head))
                .apply(options)
                .into(headIv);
        // refreshVipState writes vipTv, buyTv and text1, so all three must be bound here before it
        // runs.
        text1 = (TextView) rootView.findViewById(R.id.text1);
        buyTv = (TextView) rootView.findViewById(R.id.buyTv);
    }

    /**
     * 公网时间戳
     */
    @Override
    public void initData() {
        // Emits false only when the server clock and the device clock disagree by too much; when
        // they agree it emits nothing, so DateCheckObserver sees only onComplete.
        Observable.create(
                (ObservableOnSubscribe<Boolean>) e -> {
                    try {
                        String jsonStr = HttpUtils.get(ConfigKeys.timestampUrl, false);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONObject data = jsonObject.optJSONObject("data");
                            // If the response has no "data" object, optLong is called on null and
                            // throws; the catch below absorbs that, and the stream still
                            // completes.
                            long webTime = data.optLong("t");
                            // Only values above this fixed lower bound are compared; a missing "t"
                            // gives 0 and is skipped.
                            if (webTime > 1642985199L) {
                                long min = Math.abs(webTime - System.currentTimeMillis());
                                // 172800000 ms is 48 hours. For example, a difference of three
                                // days (259200000 ms) emits false, while one day (86400000 ms)
                                // does not.
                                if (min > 172800000) {
                                    e.onNext(false);
                                }
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Reached on every path, including after an exception, so the observer always
                    // gets onComplete.
                    e.onComplete();
                })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .subscribeWith(new DateCheckObserver(this, null));
    }


    /**
     * Delivered on the main thread because isEventBusEnabled returns true and the method is
     * annotated MAIN; it only forwards the payload to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewVersion(JsonContent msg) {
        SignatureCheck.logDebug("NotificationsFragment", "showNewVersion() called with: msg = [" + msg + "]");
        mPresenter.notifyIfNewer(msg.payload);
    }

    @Override
    public void showUpdateDialog(JSONObject jsonObject) {
        Log.d("NotificationsFragment", "showUpdateDialog() called with: jo = [" + jsonObject + "]");
        // The red point is shown on every call, even when maxV turns out not to be newer.
        rootView.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
        // optInt yields 0 when "maxV" is absent, so a response without it never opens the dialog.
        int maxV = jsonObject.optInt("maxV");
        int versionCode = AppVersion.getVersionCode(APP.context);
        if (maxV > versionCode) {
            try {
                int forceV = jsonObject.optInt("forceV");
                String apkUrl = jsonObject.optString("downUrl");
                String lzUrl = jsonObject.optString("lzUrl");
                String hints = jsonObject.optString("hint");
                // Splits first, then replaces an empty hint with the default line, so the dialog
                // always has at least one hint.
                String[] updateHints = hints.split("\n");
                if (TextUtils.isEmpty(hints)) {
                    updateHints = new String[]{"修复已知问题"};
                }
                UpdateDialog.Builder builder = new UpdateDialog.Builder(getActivity());
                builder.setDownloadUrl(apkUrl);
                builder.setVideoUrl(ConfigKeys.videoAddress);
                builder.setLzUrl(lzUrl);
                // Forced only when forceV is above the installed code. With versionCode 10 and
                // maxV 12, forceV 11 forces the update, while forceV 9 leaves it optional.
                builder.setForceUpdate(forceV > versionCode);
                builder.setHints(updateHints);
                builder.build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initListener() {
        // Checks connectivity before asking the presenter, so no request is made offline.
        rootView.findViewById(R.id.rl_version_update).setOnClickListener(v -> {
            boolean hasNetwork = AppVersion.hasNetwork(APP.context);
            if (!hasNetwork) {
                ToastUtil.showShortToast("请检查您的网络");
                return;
            }
            mPresenter.checkUpdate();
        });
        rootView.findViewById(R.id.settingRl).setOnClickListener(v -> {
            ToastUtil.startActivityClass(getActivity(), v, SettingActivity.class);
        });
        rootView.findViewById(R.id.awardVideoTv).setOnClickListener(v -> {
            startActivity(RewardVideoActivity.class);
        });
        rootView.findViewById(R.id.inviteCv).setOnClickListener(v -> {
            ToastUtil.startActivityClass(getActivity(), v, InviteActivity.class);
        });
        rootView.findViewById(R.id.vipCv).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BuyVipActivity.class);
            intent.putExtra("title", "购买会员");
            ToastUtil.startActivityIntent(getActivity(), v, intent);
        });
        String packageName = APP.context.getPackageName();
        // Hashes the signing certificate of this package and closes the host activity unless the
        // digest ends with the expected suffix. There is no return, so the listeners below are
        // still attached before the finish takes effect.
        String sign = HashHelper.digest(SignatureCheck.getSignature(APP.context, packageName).toByteArray());
        if (sign == null || !sign.endsWith("d96")) {
            getActivity().finish();
        }

        // Same destination and title extra as the vipCv card.
        rootView.findViewById(R.id.buyTv).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BuyVipActivity.class);
            intent.putExtra("title", "购买会员");
            ToastUtil.startActivityIntent(getActivity(), v, intent);
        });

        rootView.findViewById(R.id.helpRl).setOnClickListener(v -> {
            Intent intentHelp = new Intent(getActivity(), WebviewActivity.class);
            intentHelp.putExtra("title", "常见问题");
            intentHelp.putExtra("url", ConfigKeys.useHelpUrl);
            startActivity(intentHelp);
        });
        rootView.findViewById(R.id.qunRl).setOnClickListener(v -> {
            Intent intentHelp = new Intent(getActivity(), WebviewActivity.class);
            intentHelp.putExtra("title", "用户交流群");
            intentHelp.putExtra("url", ConfigKeys.groupUrl);
            startActivity(intentHelp);


            // Runs after the WebView activity is started, on every tap of the group entry.
            AdManager adManager = new AdManager();
            adManager.hideAd(getActivity());
        });

        rootView.findViewById(R.id.shareRl).setOnClickListener(v -> {
            String app_name = getResources().getString(R.string.app_name);
            // Shares plain text made of the app name and ConfigKeys.videoAddress through a chooser
            // titled "选择".
            InstallLauncher.share(getActivity(), "选择", "" + app_name, "视频MD地址:" + ConfigKeys.videoAddress, "text/plain", null);
        });
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Keeps refreshVipState from starting more than one server check for each fragment instance.
     */
    public boolean secretChecked = false;

    public final void checkSecretCode() {
        // Set before the empty-code test, so even a missing code counts as checked and is not
        // retried on later resumes.
        secretChecked = true;
        String secretCode = (String) Prefs.get("secretCode", "");
        if (TextUtils.isEmpty(secretCode)) {
            return;
        }
        Observable.create(
                (ObservableOnSubscribe<JSONObject>) e -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("version", "" + AppVersion.getVersionCode(APP.context));
                    map.put("kami", "" + secretCode);
                    map.put("devId", "" + DeviceIdUtil.getDeviceId(APP.context));
                    map.put("mac", "" + NetworkInfo.getMacAddress());
                    map.put("channel", "" + MetaDataReader.getMetaData("UMENG_CHANNEL"));
                    // A new UUID is made on each call, and the "take" value sent with it is
                    // computed from that same UUID.
                    String uuid = UUID.randomUUID().toString();
                    String take = DeviceIdUtil.computeTake(uuid);
                    map.put("uuid", "" + uuid);
                    map.put("take", "" + take);
                    String responseData = HttpUtils.getWithParams(ConfigKeys.baseUrl + "md/check", map);
                    // Anything other than a JSON object body becomes an Exception carrying the raw
                    // response; it ends in the error consumer below, which only prints it.
                    if (responseData.startsWith("{")) {
                        try {
                            JSONObject dataJO = new JSONObject(responseData);
                            e.onNext(dataJO);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            throw exception;
                        }
                    } else {
                        throw new Exception("联系作者，错误信息：" + responseData);
                    }
                    e.onComplete();
                })
                .compose(LifecycleUtil.bindToLifecycle(this))
                .subscribe(jsonObject -> {
                    // optInt yields 0 when "code" is absent, so a JSON object without it also
                    // takes the success branch and saves the activation.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        VipChecker vipChecker = new VipChecker();
                        vipChecker.setVipState(true, secretCode);
                        new ActivationStore().saveActivation(secretCode, jsonObject);
                    } else {
                        VipChecker vipChecker = new VipChecker();
                        // Any non-zero code clears VIP and the stored code.
                        vipChecker.setVipState(false, "");
                    }
                    // Runs after either branch; secretChecked is already true, so this refresh
                    // cannot start another check.
                    refreshVipState();
                }, e -> {
                    e.printStackTrace();
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads VIP state on every return to the fragment, so changes made in BuyVipActivity or
        // by checkSecretCode appear here.
        refreshVipState();
    }

    public TextView text1;

    public final void refreshVipState() {
        VipChecker vipChecker = new VipChecker();
        if (vipChecker.isVip()) {
            vipTv.setText("VIP会员");
            buyTv.setText("立即查看");
            String remaining = new VipChecker().getVipRemaining();
            // Matches the literal "剩0天" in the remaining text (for example "剩10天" does not match)
            // and checks with the server only once per instance.
            if (remaining.contains("剩0天") && !secretChecked) {
                checkSecretCode();
            }
            text1.setText("VIP会员" + remaining);
            VideoHelper videoHelper = new VideoHelper();
            // Starts a new VideoHelper periodic check on each refresh that finds the user is VIP.
            videoHelper.runPeriodicCheck();
        } else {
            vipTv.setText("非会员");
            buyTv.setText("立即开通");
            text1.setText("开通VIP");
        }
    }
}
