/*
 * Opens BuyVipActivity from IqiyiActivity when any dialog button is clicked, whichever button it
 * was.
 */
package app.parse;

import android.content.DialogInterface;

import com.cyrovia.md5.app.buyvip.BuyVipActivity;
import com.cyrovia.md5.app.parse.IqiyiActivity;

public class VipDialogClickListener implements DialogInterface.OnClickListener {
    public final IqiyiActivity activity;

    public VipDialogClickListener(IqiyiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(BuyVipActivity.class);
    }
}
