/*
 * Shows the device's own invite code, the number of invites and the VIP end date, and lets the
 * user enter someone else's invite code. Each action builds a new InvitePresenter and passes this
 * activity to refresh or submitInvite. Results come back as InviteEvent on the main thread through
 * EventBus, and showNewVersion turns them into the count and, for VIP users, the end date.
 * initData uses the stored inviter code to choose whether the entry row or the inviter label is
 * shown.
 */
package com.cyrovia.md5.app.buyvip;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.mvp.BasePresenter;
import app.util2.DeviceIdUtil;
import app.invite.InvitePresenter;
import app.invite.InviteEvent;
import app.common.util.AppVersion;
import app.common.util.ToastUtil;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseMvpActivity;

import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

public class InviteActivity extends BaseMvpActivity {
    public TextView uuidTv;
    public TextView countTv;
    public TextView endTimeTv;
    public TextView inviteCodeTv;
    @Override
    public void initData() {
        // The device id serves as this user's invite code; tapping uuidTv copies the same id.
        uuidTv.setText("我的邀请码:"+ DeviceIdUtil.getDeviceId(InviteActivity.this));
        InvitePresenter inviteManager = new InvitePresenter();
        inviteManager.refresh(InviteActivity.this);

        String inviteCode = inviteManager.getInviteCode();
        // With no inviter recorded, the entry row is shown; once one is set, only the inviter
        // label shows.
        if (TextUtils.isEmpty(inviteCode)) {

           findViewById(R.id.inviteLl).setVisibility(View.VISIBLE);
            inviteCodeTv.setVisibility(View.GONE);
        } else {
            findViewById(R.id.inviteLl).setVisibility(View.GONE);
            inviteCodeTv.setVisibility(View.VISIBLE);

            inviteCodeTv.setText("我的邀请人："+inviteCode);

        }
    }

    @Override
    public void initListener() {
        /**
         * 复制uuid
         */
        findViewById(R.id.uuidTv).setOnClickListener(v -> {
            AppVersion.copyToClipboard(DeviceIdUtil.getDeviceId(InviteActivity.this));
        });

        /**
         * 手动刷新
         */
        findViewById(R.id.refreshNumIv).setOnClickListener(v -> {
            InvitePresenter inviteManager = new InvitePresenter();
            inviteManager.refresh(InviteActivity.this);
        });

        findViewById(R.id.shareBtn).setOnClickListener(v -> {
            startActivity(ShareActivity.class);
        });
        /**
         * 粘贴代码
         */
        findViewById(R.id.pasteBtn).setOnClickListener(v -> {
            ClipboardManager clipboard =
                    (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                // The pasted text is used unchanged; a missing clip or a non-text item ends in the
                // 无法粘贴 toast.
                String key =  clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                keyEt.setText(key);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToastIn(this.getApplicationContext(), "无法粘贴");
            }
        });
        /**
         * 提交代码
         */
        findViewById(R.id.submitBtn).setOnClickListener(v -> {
           // Only empty input is rejected; the text is sent as is, without trimming.
           String key = keyEt.getText().toString();

           if (TextUtils.isEmpty(key)){
               ToastUtil.showLongToast("内容不可为空");
               return;
           }
            InvitePresenter inviteManager = new InvitePresenter();
            inviteManager.submitInvite(InviteActivity.this,key);
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewVersion(InviteEvent inviteEvent) {

        countTv.setText("邀请人数："+inviteEvent.count);
        // The end time is read as epoch milliseconds and shown as yyyy-MM-dd in the device time
        // zone; for non-VIP users endTimeTv stays GONE, as set in initView.
        if (new InvitePresenter().isVip()) {
            long time = new InvitePresenter().getVipEndTime();
            endTimeTv.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            endTimeTv.setText ("VIP截止时间："+sdf.format(new Date(time)));
        }

    }



    @Override
    public void initView() {
        uuidTv = findViewById(R.id.uuidTv);
        countTv = findViewById(R.id.countTv);
        endTimeTv = findViewById(R.id.endTimeTv);
        inviteCodeTv = findViewById(R.id.inviteCodeTv);
        endTimeTv.setVisibility(View.GONE);

        // keyEt is declared at the end of the class but is bound here with the other views.
        keyEt = findViewById(R.id.keyEt);
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
    @Override
    public boolean isEventBusEnabled() {
        // Needed so showNewVersion receives InviteEvent.
        return true;
    }

    public EditText keyEt;
}
