/*
 * Generates a single-colour video from a typed duration, width, height and hex colour. The colour
 * can be picked in a dialog with three seek bars; the fields red, green and blue carry the picked
 * values between dialog openings, and on OK they are written to colorEt as six hex digits. The
 * handle button checks VIP status first. It then runs an FFmpeg command built from the four text
 * fields and emits one Bundle, holding the exit code and output path, to OneColorResultCallback.
 * The EditText fields are assigned in initView and read inside the click handlers, so they must be
 * set before either button is pressed.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.invite.VipChecker;
import app.videoeditor.callback.listener.OneColorBlueSeekListener;
import app.videoeditor.callback.listener.OneColorGreenSeekListener;
import app.videoeditor.callback.listener.OneColorRedSeekListener;
import app.videoeditor.callback.listener.OneColorResultCallback;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.core.UpgradeDialog;
import app.common.util.ProgressDialogHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.trello.rxlifecycle3.android.FragmentEvent;

public class OneColorFragment extends BaseFragment {
    public EditText durationEt;
    public EditText widthEt;
    public EditText heightEt;
    public EditText colorEt;

    /**
     * Channel values in 0..255 that seed the seek bars and preview each time the picker opens.
     * They are overwritten only when OK is pressed, so Cancel keeps the previous pick. The
     * defaults 127, 127, 210 would format as "7f7fd2".
     */
    public int red = 127;
    public int green = 127;
    public int blue = 210;

    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_color;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        rootView.findViewById(R.id.sltColorBtn).setOnClickListener(v -> showColorPicker());

        // Non-VIP users get the upgrade dialog and nothing is processed.
        rootView.findViewById(R.id.handleBtn).setOnClickListener(v -> {
            VipChecker vipChecker=new VipChecker();
            if(!vipChecker.isVip()){
                UpgradeDialog upgradeDialog = new UpgradeDialog(getActivity());
                upgradeDialog.show(getActivity(),false);
                return;
            }

            // The emitter produces exactly one Bundle and then completes. Binding to DESTROY ends
            // the stream if the fragment is destroyed, and doFinally dismisses the progress dialog
            // on completion, error or disposal alike.
            Observable.create(
                    new ObservableOnSubscribe<Bundle>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bundle> emitter) {
                            Bundle bundle = new Bundle();
                            // The values are read as the raw typed strings and are not parsed
                            // here.
                            String duration= durationEt.getText().toString();
                            String width= widthEt.getText().toString();
                            String height= heightEt.getText().toString();
                            String color= colorEt.getText().toString();

                            // A new mp4 path is requested for each run, and that same path is
                            // handed to the callback under "rsVideo".
                            String outPut = MediaPathUtils.createFileNamed("mp4");
                            String[] cmd = FfmpegCommands.createColorVideo(duration, width, height, color, outPut);
                            // The runner's return code goes into the bundle under "exeRs" for the
                            // result callback to inspect.
                            int exeRs = FFmpegRunner.run(cmd);
                            bundle.putInt("exeRs", exeRs);
                            bundle.putString("rsVideo", outPut);
                            emitter.onNext(bundle);
                            emitter.onComplete();

                        }
                    })
                    .compose(LifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY))
                    .doOnSubscribe(disposable -> ProgressDialogHelper.showProgress(getActivity(), "正在处理..."))
                    .doFinally(() -> ProgressDialogHelper.dismiss())
                    .subscribe(new OneColorResultCallback(this, null));
        });
    }

    @Override
    public void initView() {
        durationEt = rootView.findViewById(R.id.durationEt);
        widthEt = rootView.findViewById(R.id.widthEt);
        heightEt = rootView.findViewById(R.id.heightEt);
        colorEt = rootView.findViewById(R.id.colorEt);

    }

    /**
     * Builds a title-less colour picker dialog each time it is called. Its bars and labels start
     * from the current red, green and blue fields, and the result is only committed to those
     * fields and colorEt on OK.
     */
    public final void showColorPicker() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_color_picker);
        dialog.setCancelable(true);

        // Copies the window's current attributes and changes only the size to wrap-content. They
        // are applied after dialog.show() below, once the window exists with its final defaults.
        android.view.WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(dialog.getWindow().getAttributes());
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        View view_result = dialog.findViewById(R.id.view_result);
        SeekBar seekbar_red = dialog.findViewById(R.id.seekbar_red);
        SeekBar seekbar_green = dialog.findViewById(R.id.seekbar_green);
        SeekBar seekbar_blue = dialog.findViewById(R.id.seekbar_blue);

        TextView tv_red = dialog.findViewById(R.id.tv_red);
        TextView tv_green = dialog.findViewById(R.id.tv_green);
        TextView tv_blue = dialog.findViewById(R.id.tv_blue);

        tv_red.setText(red + "");
        tv_green.setText(green + "");
        tv_blue.setText(blue + "");

        seekbar_red.setProgress(red);
        seekbar_green.setProgress(green);
        seekbar_blue.setProgress(blue);

        view_result.setBackgroundColor(Color.rgb(red, green, blue));

        // Each listener receives the fragment, its own channel label, the preview view and all
        // three bars.
        seekbar_red.setOnSeekBarChangeListener(new OneColorRedSeekListener(this, tv_red, view_result, seekbar_red, seekbar_green, seekbar_blue));

        seekbar_green.setOnSeekBarChangeListener(new OneColorGreenSeekListener(this, tv_green, view_result, seekbar_red, seekbar_green, seekbar_blue));

        seekbar_blue.setOnSeekBarChangeListener(new OneColorBlueSeekListener(this, tv_blue, view_result, seekbar_red, seekbar_green, seekbar_blue));

        dialog.findViewById(R.id.bt_ok).setOnClickListener(v -> {
            dialog.dismiss();
            red = seekbar_red.getProgress();
            green = seekbar_green.getProgress();
            blue = seekbar_blue.getProgress();

            // Each channel is padded to two hex digits so the string is always six characters for
            // values 0..255. For example red=5 gives "5" and then "05", green=255 gives "ff", and
            // blue=16 gives "10", producing "05ff10".
            String rStr = Integer.toHexString(red);
            String gStr = Integer.toHexString(green);
            String bStr = Integer.toHexString(blue);

            if (rStr.length() == 1)
                rStr = "0" + rStr;
            if (gStr.length() == 1)
                gStr = "0" + gStr;
            if (bStr.length() == 1)
                bStr = "0" + bStr;

            String color = rStr + gStr + bStr;
            colorEt.setText(color);
        });

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Attributes are set after show so the wrap-content size is applied to the displayed
        // window.
        dialog.show();
        dialog.getWindow().setAttributes(p);
    }
}
