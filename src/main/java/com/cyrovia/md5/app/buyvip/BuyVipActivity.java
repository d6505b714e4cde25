/*
 * Lets the user activate VIP with a card key that is typed, pasted, returned by the in-app
 * purchase page, or delivered by an event. Each route ends in submitKami, which cleans and screens
 * the text before verifyKami sends it to the server inside an RxJava Observable. A reply code of 0
 * marks the user VIP, shows a success dialog and stores the key with the reply. The purchased flag
 * is shared state: onActivityResult sets it, showVipResult uses it to pick a dialog, and the
 * completion callback clears it. initData and initListener use the view fields bound in initView,
 * so initView must run before them.
 */
package com.cyrovia.md5.app.buyvip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.ui.rx.LifecycleUtil;
import app.util2.InstallLauncher;
import app.util.NetworkInfo;
import app.VideoHelper;
import app.update2.DateCheckObserver;
import app.invite.VipChecker;
import app.data.response.StatusResult;
import app.core.ActivationStore;
import app.common.util.ToastUtil;
import app.common.util.AppVersion;
import app.common.util.ConfigLookup;
import app.common.util.ConfigKeys;
import app.common.util.DensityUtil;
import app.common.util.MetaDataReader;
import app.common.util.ProgressDialogHelper;
import app.common.util.HttpUtils;
import app.git.ad.AdManager;
import app.ui.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.WebviewActivity;
import com.cyrovia.md5.app.PageWebActivity;
import com.cyrovia.md5.fragment.ParseKeyFrag;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BuyVipActivity extends BaseMvpActivity {
    public EditText secretEt;
    public TextView wxidTv;
    public TextView hint1Tv;
    public TextView priceTv;

    /**
     * Label placed before the channel text; initData builds wxidTv's text as prefix + channel + a
     * space.
     */
    public String prefix = "微信购买加:";


    /**
     * Default value until initData replaces it with the formatted manifest meta-data value; the
     * wxidTv tap handler copies this value, not the label text.
     */
    public String channel = "卸载重装";
    /**
     * Set only in onActivityResult just before a key from the purchase page is submitted; it
     * selects the dialog with copy and save buttons and is cleared when the verification stream
     * completes.
     */
    public boolean purchased = false;

    /**
     * 提交卡密，验证
     *
     * @param view
     */
    public final void submitKami(View view) {


        // Checked first, so offline no parsing, dialog or request happens.
        if (!NetworkInfo.isNetworkAvailable(APP.context)) {
            ToastUtil.showShortToast("网络不可用");
            return;
        }
        // Removes every whitespace run, including inside the key, e.g. " AB 12 cd " becomes
        // "AB12cd".
        String key = secretEt.getText().toString().trim().replaceAll("\\s+", "");


        if (TextUtils.isEmpty(key)) {
            ToastUtil.showShortToast("卡密不可为空");
            return;
        }

        // Short FK-prefixed text, e.g. FK123456 (8 characters), is handled as an order number: it
        // fills %s in the parseKamiUrl config value (with a built-in default), ParseKeyFrag is
        // shown with that URL, and this submission ends.
        if (key.matches("FK\\w+") && key.length() < 20) {
            ParseKeyFrag.newInstance(String.format(ConfigLookup.getConfigOrDefault("parseKamiUrl","https://shop.autofaka.com/orderquery?orderid=%s&querytype=2"), key)).show(getSupportFragmentManager(), "parse");
            return;
        }

        // Strips the leading run of characters that are neither digits nor lowercase letters, e.g.
        // "KAMI:abc123def456" becomes "abc123def456".
        key = key.replaceAll("^((?!([0-9]|[a-z])).)+", "");
        // After stripping, keys of 10 characters or fewer are rejected; the example above has 12
        // and passes.
        if (TextUtils.isEmpty(key) || key.length() <= 10) {
            ToastUtil.showShortToast("卡密不合法");
            return;
        }

        verifyKami(key);
    }

    /**
     * 粘贴
     */
    public final void pasteFromClipboard() {
        ClipboardManager clipboard =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // A missing clip, an empty clip or a non-text item throws inside the try and ends in
            // the 无法粘贴 toast; non-word characters are dropped, e.g. "ab-12 cd" becomes "ab12cd",
            // and the cursor moves to the end.
            String key = clipboard.getPrimaryClip().getItemAt(0).getText().toString().replaceAll("\\W+", "").trim();
            this.secretEt.setText(key);
            this.secretEt.setSelection(key.length());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastIn(this.getApplicationContext(), "无法粘贴");
        }
    }

    /**
     * 校验卡密
     *
     * @param key
     */
    public final void verifyKami(String key) {
        // Looser check than submitKami's (more than 5 characters instead of more than 10), kept
        // for direct callers.
        if (TextUtils.isEmpty(key) || key.length() <= 5) {
            ToastUtil.showLongToast("卡密不合法");
            return;
        }


        Observable.create((ObservableOnSubscribe<JSONObject>) emitter -> {

            VideoHelper vidHelper = new VideoHelper();

            String s = vidHelper.requestKamiCheck(key);
            // A reply that does not start with { becomes an error carrying the raw text, so the
            // error toast shows it to the user; a JSON parse failure is also passed on as an
            // error.
            if (!s.startsWith("{")) {
                throw new Exception("联系作者，错误信息：" + s);
            } else {
                try {
                    emitter.onNext(new JSONObject(s));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            // Completing after the single onNext is what runs the completion callback that resets
            // purchased.
            emitter.onComplete();
        }).compose(LifecycleUtil.bindToLifecycle(BuyVipActivity.this))
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(BuyVipActivity.this, "请稍候..."))
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(jsonObject -> {


                    // Code 0 means the key was accepted: VIP is activated before the dialog, and
                    // the key plus the full reply are saved after it; any other code shows the
                    // server's msg field.
                    if (jsonObject.optInt("code") == 0) {
                        new VipChecker().activate(true, key);
                        showVipResult(purchased);
                        new ActivationStore().save(key, jsonObject);

                    } else {
                        ToastUtil.showShortToast("提示：" + jsonObject.optString("msg"));
                    }
                }, throwable -> {
                    throwable.printStackTrace();

                    ToastUtil.showLongToast("错误信息：" + throwable.getMessage());
                }, () -> {
                    purchased=false;
                });


    }

    /**
     * Delivered on the main thread by EventBus, enabled by isEventBusEnabled. On success the
     * message is placed in the input and sent through the same checks as a typed key; submitKami
     * never reads its view argument, so null is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkKami(StatusResult statusResult) {
        if (statusResult.success) {
            secretEt.setText(statusResult.message);
            submitKami(null);
        } else {
            ToastUtil.showLongToast("订单未支付");
        }

    }


    @Override
    public void initData() {
        // Only a notice; the page stays usable for an existing VIP.
        if (new VipChecker().isVip()) {
            ToastUtil.showShortToast("您已经是VIP会员了");
        }
        channel = MetaDataReader.getMetaData("UMENG_CHANNEL");
        channel = ConfigLookup.formatChannel(channel);

        wxidTv.setText(prefix + channel + " ");
        //复制提示图标
        Drawable img = getResources().getDrawable(R.drawable.ic_content_copy);
        // 15dp converted to pixels, e.g. 45px at a density of 3.0.
        int size = DensityUtil.dipToPx(APP.context, 15.0F);
        img.setBounds(0, 0, size, size);//必须设置图片大小，否则不显示
        wxidTv.setCompoundDrawables(null, null, img, null);


        // Hint and price texts are looked up by the keys buy1 and price through ConfigLookup.
        hint1Tv.setText(ConfigLookup.getConfig("buy1"));


        String price = ConfigLookup.getConfig("price");

        priceTv.setText(price);
    }

    @Override
    public void initListener() {

        findViewById(R.id.submitBtn).setOnClickListener(this::submitKami);

        wxidTv.setOnClickListener(v -> {

            ClipboardManager clipboard =
                    (ClipboardManager) APP.context.getSystemService(Context.CLIPBOARD_SERVICE);

            // The clip label and the text are both the channel value.
            ClipData clip = ClipData.newPlainText("" + channel, channel);
            clipboard.setPrimaryClip(clip);
            ToastUtil.showLongToast("微信号已复制");
        });

        findViewById(R.id.pasteBtn).setOnClickListener(v -> {
            pasteFromClipboard();
        });

        findViewById(R.id.onlineBtn).setOnClickListener(v -> {
            // buyInApp defaults to yes; yes in any letter case opens PageWebActivity for a result
            // with request code 888, handled in onActivityResult, and any other value opens
            // ConfigKeys.PAY_URL through InstallLauncher.
            String buyIn = ConfigLookup.getConfigOrDefault("buyInApp", "yes");
            if ("yes".equalsIgnoreCase(buyIn)) {
                startActivityForResult(new Intent(BuyVipActivity.this, PageWebActivity.class), 888);
            } else {
                InstallLauncher.openUrl(ConfigKeys.PAY_URL, this);
            }

        });
        /**
         * 查询卡密
         */
        Button queryBtn = findViewById(R.id.queryBtn);
        queryBtn.setOnClickListener(v -> {
            // The query page title is the button's own label, and the URL comes from orderQueryUrl
            // with a built-in default.
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", queryBtn.getText());

            intent.putExtra("url", ConfigLookup.getConfigOrDefault("orderQueryUrl","https://shop.autofaka.com/orderquery"));

            startActivity(intent);

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the purchase page (888) is handled: the kami extra fills
        // the input, purchased is set so the success dialog offers to keep the key, and the normal
        // submit path runs.
        if (requestCode == 888 && resultCode == RESULT_OK) {


            String k = data.getStringExtra("kami");
            this.secretEt.setText(k);
            this.secretEt.setSelection(k.length());
            purchased = true;
            submitKami(null);

        }
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this activity makes its network calls itself.
        return null;
    }

    @Override
    public boolean isEventBusEnabled() {
        // Registers this activity with EventBus so checkKami receives StatusResult events.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_buy_vip, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_intro) {
            new AlertDialog.Builder(BuyVipActivity.this)
                    .setTitle("会员特权")
                    .setMessage(
                            "--月会员\n"
                                    + "1.批量修改md5\n"
                                    + "2.无水印工厂之视频下载不限次数\n"
                                    +"3.短视频解析之超强解析\n"
                                    +"4.自动刷抖音工具包\n"
                                    + "5.一键处理\n"
                                    + "6.扫光特效\n"
                                    +"8.高清无水印影视解析\n"
                                    +"9.播放界面下载功能\n"
                                    +"10.短视频批量解析\n"
                                    +"11.视频转高清Gif\n"
                                    +"12.内录小工具\n"
                                    +"--年会员\n"
                                    +"1.去除所有广告\n"
                                    +"2.一键快手录屏处理\n"
                                    +"3.一键抖音录屏处理\n"
                                    +"4.批量转gif\n"
                                    +"5.直播下载\n"
                                    + "6.批量一键处理\n"
                                    + "--永久会员\n"
                                    + "1.所有特权"
                    )
                    .setPositiveButton("知道了", null).show();
        } else if (id == R.id.action_proxy_intro) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "代理说明");
            intent.putExtra("url", ConfigLookup.getConfig("proxyUrl"));

            startActivity(intent);
        } else if (id == R.id.action_help) {
            new AlertDialog.Builder(BuyVipActivity.this)
                    .setTitle("常见问题")

                    .setMessage("1.购买卡密流程：\n"
                            + "a.点击 在线买卡密\n"
                            + "b.根据提示付款后切回到浏览器复制卡密\n"
                            + "c.在输入框粘贴 验证通过即可\n"
                            + "\n"
                            + "2.付款后没有拿到卡密\n"
                            + "答：办法一，付款后切回到浏览器，刷新；\n"
                            + "办法二，在购买会员页面点击 查询卡密 ，根据联系方式或者订单号可以查询卡密\n"
                            + "办法三，联系作者")
                    .setPositiveButton("知道了", null).show();
        } else if (id == R.id.action_clear) {
            // Clears stored activation data through ActivationStore without asking for
            // confirmation.
            new ActivationStore().clear();
        } else if (id == R.id.action_order) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", "如何查看订单号");
            intent.putExtra("url", ConfigLookup.getConfigOrDefault("helpOrderUrl","https://shop.autofaka.com/index/index/content.html?id=93"));

            startActivity(intent);
        }
        // Every branch falls through to the base handler, whose return value is what the menu
        // receives.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, a server timestamp is fetched and compared with the device clock. False
        // is emitted only when the reply parses, data.t exceeds the fixed threshold and differs
        // from System.currentTimeMillis() by more than the limit; otherwise the stream completes
        // with no value. Exceptions are printed and swallowed so onComplete still runs, and
        // DateCheckObserver receives the result.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            try {
                String result = HttpUtils.get(ConfigKeys.timestampUrl, false);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    long time = data.optLong("t");
                    long nd = 1642985199L;
                    if (time > nd) {
                        long now = System.currentTimeMillis();
                        // The limit is 2*24*60*60*1000 = 172,800,000.
                        if (Math.abs(time - now) > 2 * 24 * 60 * 60 * 1000) {
                            //无效
                            emitter.onNext(false);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onComplete();
        }).compose(LifecycleUtil.bindToLifecycle(BuyVipActivity.this))
                .subscribe(new DateCheckObserver(this, null));

    }

    /**
     * 开通会员成功提示
     *
     * @param isFirst
     */
    public final void showVipResult(boolean isFirst) {

        // isFirst carries purchased: the purchase-page path offers copy and share buttons for the
        // key, and other paths show a plain acknowledgment.
        if (isFirst) {
            new AlertDialog.Builder(BuyVipActivity.this)
                    .setTitle("恭喜")
                    .setMessage("您已成为会员，返回可查看剩余天数。建议保存卡密，以备将来不时之需。建议添加到微信收藏里。")
                    .setNeutralButton("复制卡密", (dialog1, which) -> {
                        AppVersion.copyToClipboard(secretEt.getText().toString());
                    })
                    .setNegativeButton("取消", null)
                    .setPositiveButton("保存", (di, i) -> {

                        // Passes the app name plus 卡密 as the subject and the key as plain text to
                        // InstallLauncher.shareText.
                        InstallLauncher.shareText(this, "选择", getResources().getString(R.string.app_name) + "卡密", "视频MD卡密:" + secretEt.getText().toString(), "text/plain", null);


                    })

                    .show();
        } else {
            new AlertDialog.Builder(BuyVipActivity.this)
                    .setTitle("恭喜")
                    .setMessage("您已成为会员，返回可查看剩余天数。")
                    .setPositiveButton("知道了", null).show();
        }


    }

    @Override
    public void initView() {
        setTitle("购买VIP");
        secretEt = findViewById(R.id.secretEt);
        wxidTv = findViewById(R.id.wxidTv);
        hint1Tv = findViewById(R.id.hint1Tv);
        priceTv = findViewById(R.id.priceTv);

        ViewGroup content = findViewById(R.id.bannerLl);
        // The banner is placed into bannerLl.
        new AdManager().showBanner(BuyVipActivity.this, content);
    }
}
