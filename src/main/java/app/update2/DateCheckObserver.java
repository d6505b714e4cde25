package app.update2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ui.mvp.ViewContract;
import app.net.rx.BaseObserver;

/**
 * Blocks the screen when the date check reports an invalid system date. The screen is the
 * fragment's activity (NotificationsFragment), or the activity given directly (BuyVipActivity).
 */
public class DateCheckObserver extends BaseObserver<Boolean> {
    public final Fragment fragment;
    public final Activity activity;

    public DateCheckObserver(Fragment fragment, ViewContract view) {
        super(view);
        this.fragment = fragment;
        this.activity = null;
    }

    public DateCheckObserver(Activity activity, ViewContract view) {
        super(view);
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Only an explicit false reacts. True or null leave the screen alone.
        if (result != null && !result) {
            Activity host = fragment != null ? fragment.getActivity() : activity;
            new AlertDialog.Builder(host)
                    .setTitle("提示")
                    .setMessage("系统日期不合法，请设置正确的系统日期")
                    .setPositiveButton("确定", (dialog, which) -> {
                        // The dialog cannot be cancelled, so confirming it, which closes the
                        // activity, is the only way out.
                        host.finish();
                    }).setCancelable(false).show();
        }
    }
}
