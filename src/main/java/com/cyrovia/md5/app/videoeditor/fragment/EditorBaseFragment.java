/*
 * Shared flow for the single-file editor screens. initView starts a media picker, and
 * onActivityResult keeps the chosen path or closes the host activity when none is usable. The
 * handle button then runs the subclass's processVideo inside an Observable while a progress dialog
 * is shown. The resulting Bundle goes to EditorBaseResultCallback. Subclasses supply showFilePath
 * and processVideo and may replace the picker.
 */
package com.cyrovia.md5.app.videoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;
import app.videoeditor.callback.listener.EditorBaseResultCallback;
import media.ffmpeg.ExportResultUtils;
import media.ffmpeg.FfmpegCommands;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.pellarex.baselib.base.BaseFragment;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.io.File;

public abstract class EditorBaseFragment extends BaseFragment {
    /**
     * Request code shared by every subclass's picker so onActivityResult can recognise the result.
     */
    public int SELECT_VIDEO = 333;
    public String filePath;
    public TextView filePathTv;

    @Override
    public void initListener() {
        View handleBtn = rootView.findViewById(R.id.handleBtn);
        // Some layouts have no handleBtn, so the listener is attached only when one exists.
        if (handleBtn != null) {
            handleBtn.setOnClickListener(this::onHandleClick);
        }
    }

    public void onHandleClick(View v) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            Bundle bundle = new Bundle();
            // Progress reporting is hooked up before processVideo runs, using the source duration
            // so FFmpeg progress can be turned into a fraction.
            ExportResultUtils.observeProgress((ObservableEmitter<Bundle>) (ObservableEmitter) emitter, bundle, FfmpegCommands.getDurationMs(filePath));
            String dst = processVideo(bundle);
            // Written after processVideo, so these two keys override any same-named values the
            // subclass put in the bundle.
            bundle.putString("srcVideo", filePath);
            bundle.putString("rsVideo", dst);
            emitter.onNext(bundle);
            emitter.onComplete();
        }).compose(LifecycleUtil.bindUntilEvent(this, FragmentEvent.DESTROY))
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    ProgressDialogHelper.showProgress(getActivity(), "正在处理...");
                })
                .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(new EditorBaseResultCallback(this, null));
    }


    public abstract void showFilePath();

    public abstract String processVideo(Bundle extra);

    @Override
    public void initView() {
        filePathTv = rootView.findViewById(R.id.filePathTv);
        SelectMediaActivity.selectVideo(this, SELECT_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_VIDEO && resultCode == Activity.RESULT_OK) {
            filePath = SelectMediaActivity.obtainRs(data);
        }
        // Runs for any request code: with no stored path or a path whose file is gone, the host
        // activity is closed.
        if (filePath == null || !new File(filePath).exists()) {
            getActivity().finish();
        } else {
            showFilePath();
        }
    }

    public boolean usePresenter() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
