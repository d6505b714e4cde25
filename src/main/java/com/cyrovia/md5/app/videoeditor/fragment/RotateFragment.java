/*
 * Rotates a chosen video by 90, 180 or 270 degrees using FfmpegCommands.setRotation. The radio
 * group keeps the angle field current. A handle click is gated on VIP status before the base
 * handler runs. processVideo writes to a new mp4 path, stores the exit code under "exeRs" and
 * returns that path.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.mvp.BasePresenter;
import app.invite.VipChecker;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.core.UpgradeDialog;
import app.common.util.FileUtils;

import com.lx.md5.R;

public class RotateFragment extends EditorBaseFragment {
    public RadioGroup radioGroup;
    /**
     * Starts at 90 and changes only when one of the three known radio ids is checked; any other id
     * leaves it as it was.
     */
    public int angle=90;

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
        return R.layout.fragment_rotate;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId== R.id.rb90){
                angle=90;
            }else if(checkedId== R.id.rb180){
                angle=180;
            }else if(checkedId== R.id.rb270){
                angle=270;
            }

        });
    }

    @Override
    public void initView() {
        super.initView();

        radioGroup = rootView.findViewById(R.id.radioGroup);
    }

    @Override
    public void showFilePath() {
        filePathTv.setText("文件路径:\n" + FileUtils.stripRootPrefix(filePath));
    }

    /**
     * Non-VIP users get the upgrade dialog, and super.onHandleClick is reached only for VIP users.
     */
    @Override
    public void onHandleClick(View view) {
        VipChecker vipChecker=new VipChecker();
        if(!vipChecker.isVip()){
            UpgradeDialog upgradeDialog = new UpgradeDialog(getActivity());
            upgradeDialog.show(getActivity(),false);
            return;
        }
        super.onHandleClick(view);

    }

    @Override
    public String processVideo(Bundle bundle) {
        String rs=MediaPathUtils.getMp4Path();
        // The angle is passed as a string, e.g. 270 becomes "270".
        bundle.putInt("exeRs", FFmpegRunner.run( FfmpegCommands.setRotation(filePath, angle + "", rs)));

        return rs;
    }
}
