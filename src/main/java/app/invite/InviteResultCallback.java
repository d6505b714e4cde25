/*
 * Turns the integer result delivered to this observer into a short toast message.
 */
package app.invite;

import app.common.util.ToastUtil;
import app.net.rx.BaseObserver;

public class InviteResultCallback extends BaseObserver<Integer> {
    public final InvitePresenter invite;

    public InviteResultCallback(InvitePresenter invite, app.ui.mvp.ViewContract view) {
        super(view);
        this.invite = invite;
    }

    @Override
    public void onSuccess(Integer result) {
        // Codes 100 to 104 each map to one toast: success, inviter already entered, already
        // exists, unknown error 103 and invalid code. Any other code shows nothing.
        switch (result) {
            case 100:
                ToastUtil.showShortToast("邀请成功");
                return;
            case 101:
                ToastUtil.showShortToast("已填写过邀请人");
                return;
            case 102:
                ToastUtil.showShortToast("已存在");
                return;
            case 103:
                ToastUtil.showShortToast("未知错误103");
                return;
            case 104:
                ToastUtil.showShortToast("邀请码无效");
                return;
            default:
                return;
        }
    }
}
