package app.update2;

import androidx.appcompat.app.AlertDialog;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

import com.cyrovia.md5.app.home.ui.notifications.NotificationsFragment;

/**
 * Blocks the screen when the date check reports an invalid system date.
 */
public class DateCheckObserver extends BaseObserver<Boolean> {
    public final NotificationsFragment fragment;

    public DateCheckObserver(NotificationsFragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Only an explicit false reacts. True or null leave the screen alone.
        if (result != null && !result) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle("提示")
                    .setMessage("系统日期不合法，请设置正确的系统日期")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // The dialog cannot be cancelled, so confirming it, which closes the
                        // activity, is the only way out.
                        fragment.getActivity().finish();
                    }).setCancelable(false).show();
        }
    }
}
