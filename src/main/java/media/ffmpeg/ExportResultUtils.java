package media.ffmpeg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import app.common.util.ProgressDialogHelper;
import app.common.util.ToastUtil;

import io.reactivex.ObservableEmitter;

import com.arthenica.mobileffmpeg.Config;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.videoeditor.EditorResultActivity;

import java.text.DecimalFormat;

public class ExportResultUtils {

	/**
	 * Sends progress through the emitter while ffmpeg runs, each time in a Bundle of its own that
	 * holds only "percent": rs later gets exeRs and the result paths, and a progress update that
	 * shared it would be taken for the result.
	 */
	public static void observeProgress(ObservableEmitter<Bundle> emitter, Bundle rs, long duration) {

		Config.resetStatistics();
		// 注册callback以获取ffmpeg执行进度
		Config.enableStatisticsCallback(statistics -> {
			int time = statistics.getTime();
			// Emits only while time is below duration; 1500 of 6000 gives "25".
			if (time < duration) {
				Bundle progress = new Bundle();
				progress.putString("percent", new DecimalFormat("0.##").format(time * 100.0F / duration));
				emitter.onNext(progress);
			}
		});
	}

	/**
	 * exeRs missing (-1) means a progress update, 0 success, 255 cancelled; other codes are shown
	 * as failures.
	 */
	public static void showResult(Bundle extras) {

		if (extras != null) {
			int rs = extras.getInt("exeRs", -1);
			if (rs == -1) {
				ProgressDialog progressDialog = ProgressDialogHelper.getDialog();
				String percent = extras.getString("percent");
				if (progressDialog != null)
					progressDialog.setMessage("正在处理..." + percent + "%");
			}
			else if (rs == 0) {
				Intent intent = new Intent(APP.context, EditorResultActivity.class);
				intent.putExtras(extras);
				// Needed because the activity is started from the application context, not an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				APP.context.startActivity(intent);
			} else if (rs == Config.RETURN_CODE_CANCEL) {
				ToastUtil.showShortToast("您取消了操作");
			} else ToastUtil.showShortToast("处理失败,换个文件试试：" + rs);
		} else ToastUtil.showShortToast("处理失败,换个文件试试");
	}
}
