package core.md5.main.feature;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.core.DonateHelper;

/**
 * "赞赏本作者" in the settings: a dialog whose button saves the donate code through DonateHelper.
 */
public class AwardHelper {
    public void showAward(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("如果觉得好用，欢迎赞赏作者")
                .setPositiveButton("取消", null);
        new DonateHelper().addDonateButton(builder, activity);
        builder.show();
    }
}
