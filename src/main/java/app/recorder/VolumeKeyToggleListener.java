/*
 * Switch listener that shows a long toast about the volume-down key moving to the next item
 * whenever the switch is turned off. Turning the switch on shows nothing.
 */
package app.recorder;

import android.widget.CompoundButton;

import app.common.util.ToastUtil;

import com.cyrovia.md5.record.RecordAnimalSetActivity;

public class VolumeKeyToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final RecordAnimalSetActivity activity;

    public VolumeKeyToggleListener(RecordAnimalSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 处理开关状态变化
        if (!isChecked) {
            ToastUtil.showLongToast("按音量下键切换下一条");
        }
    }
}
