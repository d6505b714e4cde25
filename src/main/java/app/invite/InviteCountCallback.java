/*
 * Receives an invite count as an observer result, posts it on the default EventBus as an
 * InviteEvent, then shows a toast with the count and any VIP tier the count reaches.
 */
package app.invite;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import org.greenrobot.eventbus.EventBus;

public class InviteCountCallback extends BaseObserver<Integer> {
    public final InvitePresenter invite;

    public InviteCountCallback(InvitePresenter invite, ViewContract view, boolean showLoading) {
        super(view, showLoading);
        this.invite = invite;
    }

    @Override
    public void onSuccess(Integer result) {
        // The event is posted before any toast, so subscribers get the count whatever the tier.
        EventBus.getDefault().post(new app.invite.InviteEvent(result));
        String str;
        // Tiers are checked from the highest down: 88 or more is permanent, 40–87 yearly, 10–39
        // quarterly and 4–9 monthly, each in a long toast. Below 4 only the count is shown in a
        // short toast, so 12 gives the quarterly message.
        if (result >= 4) {
            if (result >= 88) {
                str = "已邀请" + result + "个人，您已是永久VIP会员";
                ToastUtil.showLongToast(str);
                return;
            } else if (result >= 40) {
                str = "已邀请" + result + "个人，您已是年度VIP会员";
                ToastUtil.showLongToast(str);
                return;
            } else if (result >= 10) {
                str = "已邀请" + result + "个人，您已是季度VIP会员";
                ToastUtil.showLongToast(str);
                return;
            } else {
                str = "已邀请" + result + "个人，您已是月度VIP会员";
                ToastUtil.showLongToast(str);
                return;
            }
        }
        ToastUtil.showShortToast("已邀请" + result + "个人");
    }
}
