/*
 * Replaces the audio of a video with audio from a chosen source and then opens the result screen.
 * Started without an info extra, it reads the video and audio paths from the intent and runs at
 * once. With info, it waits for the user to pick a video (request 102) and an audio source
 * (request 101), and shows the run button only once both are set. processReplaceAudio runs FFmpeg
 * in an Observable bound to the activity lifecycle, with a loading dialog shown while it works.
 */
package com.cyrovia.md5.app.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.media.ffmpeg.FFmpegRunner;
import app.ui.rx.LifecycleUtil;
import media.ffmpeg.FfmpegCommands;
import media.ffmpeg.MediaPathUtils;
import app.core.DonateHelper;
import app.common.util.ToastUtil;
import app.common.util.ProgressDialogHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.lx.md5.R;
import com.cyrovia.md5.APP;
import com.cyrovia.md5.app.select.SelectMediaActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

public class ReplaceAudioActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A null value selects the intent-driven mode in onCreate; otherwise its mHintId becomes the
	 * title.
	 */
	public DemoInfo info;

	public View handleBtn;
	public TextView videoPathTv;
	public TextView audioPathTv;
	public String srcAudio;
	public String srcVideo;
	/**
	 * The last clicked view, handed to ToastUtil.startActivityIntent when the result screen opens.
	 */
	public View clickedView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_editor);
		findViewById(R.id.selectVideo).setOnClickListener(this);
		findViewById(R.id.selectAudio).setOnClickListener(this);
		findViewById(R.id.selectAudioFromVideo).setOnClickListener(this);
		handleBtn = findViewById(R.id.replaceAudioBtn);
		handleBtn.setOnClickListener(this);
		videoPathTv = findViewById(R.id.videoEditText);
		audioPathTv = findViewById(R.id.audioEditText);
        info = (DemoInfo) getIntent().getSerializableExtra("info");
		if(info==null){
			setTitle("音频合成");
			// The two extras have different naming patterns: srcVideo for the video and audioSrc
			// for the audio.
			srcVideo=getIntent().getStringExtra("srcVideo");
			srcAudio=getIntent().getStringExtra("audioSrc");
			processReplaceAudio();
		}else {
			setTitle(info.mHintId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_replace_audio, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_intro) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this)
					.setTitle("说明")
					.setMessage("此功能会将视频中的音频(声音)部分替换为选择的音频文件内容，最终时长以原视频时长为准")
					.setPositiveButton("知道了",null);
			new DonateHelper().addDonateButton(builder,this);
			builder.show();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An audio file and a video used as the audio source share request 101, so either one
		// replaces srcAudio.
		if(resultCode==RESULT_OK && (requestCode == 101 || requestCode==102)){
			String path=SelectMediaActivity.obtainRs(data);
			if(requestCode == 101){
				srcAudio=path;
				audioPathTv.setText("选择的音频源:"+srcAudio);
			}else {
				srcVideo=path;
				videoPathTv.setText("选择的视频:"+srcVideo);
			}
			// Stays hidden until both paths are set, in whichever order they were picked.
			if(!TextUtils.isEmpty(srcAudio)&& !TextUtils.isEmpty(srcVideo)){
				handleBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		clickedView = v;
		switch (v.getId()){
			case R.id.selectVideo :{
				SelectMediaActivity.selectVideo(ReplaceAudioActivity.this,102);
				break;
			}
			case R.id.selectAudioFromVideo:{
				// Here a video is picked as the audio source; its path goes to srcAudio through
				// request 101.
				SelectMediaActivity.selectVideo(ReplaceAudioActivity.this,101);
				break;
			}
			case R.id.selectAudio:{
				SelectMediaActivity.selectAudio(ReplaceAudioActivity.this,101);
				break;
			}
			case R.id.replaceAudioBtn:
				processReplaceAudio();
				break;
		}
	}

	public final void processReplaceAudio() {
		// Guards the intent-driven mode, where either extra may be missing.
		if(TextUtils.isEmpty(srcVideo)|| TextUtils.isEmpty(srcAudio)){
			ToastUtil.showShortToastIn(APP.context,"请选择音视频文件");
			return;
		}

		// Created outside the emitter and filled inside it, so the result screen receives
		// srcVideo, srcAudio, rsVideo and exeRs together.
		final Bundle bundle=new Bundle();
		bundle.putString("srcVideo",srcVideo);
		bundle.putString("srcAudio",srcAudio);
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
			String rsPath = MediaPathUtils.getMp4Path();
			String[] params = FfmpegCommands.replaceAudio(srcVideo,srcAudio,rsPath);
			// FFmpeg runs inside this call; its return code is passed on in the bundle and not
			// checked here.
			int exeRs = FFmpegRunner.execute(params);
			bundle.putString("rsVideo",rsPath);
			bundle.putInt("exeRs",exeRs);
			// 100 is the only value this emitter sends, and it marks the finished run for the
			// subscriber.
			e.onNext(100);
			e.onComplete();
        })
                .compose(LifecycleUtil.bindUntilEvent(ReplaceAudioActivity.this,ActivityEvent.DESTROY))
            .doOnSubscribe((Consumer<Disposable>) disposable -> ProgressDialogHelper.showLoading(ReplaceAudioActivity.this))
            .doFinally(() -> ProgressDialogHelper.dismiss())
                .subscribe(percent -> {
                    // 最终结果
                    if (percent == 100) {
                        if (bundle == null || bundle.getString("rsVideo") == null) {
                            ToastUtil.showShortToastIn(getApplicationContext(), "处理失败");
                        } else {
                            openResult(bundle);
                        }
                    } else {
                        // 处理中
                        ProgressDialogHelper.getDialog().setMessage("当前进度:" + String.valueOf(percent) + "%");
                    }
                });

	}

	public final void openResult(Bundle bundle) {
		Intent intent =new Intent(this,EditorResultActivity.class);
        intent.putExtras(bundle);
        // Starts the result activity with clickedView passed along to the helper.
        ToastUtil.startActivityIntent(this,clickedView,intent);
	}
}
