/*
 * Controls playback of one video on a DLNA renderer. onCreate turns the "title" and "link" extras
 * into a remote item (for http links) or a queried local video item and stores it in MediaManager.
 * loadCurrentItem then reads both items back into fields and labels. Buttons and seek bars call
 * ControlManager with callback objects that hold this activity and use the static accessors to
 * read or write volume and progress and show toasts. Renderer updates arrive as MediaEvent on the
 * main thread and set the shared CastState, the labels and the seek bars, and play() picks its
 * action from that CastState.
 */
package com.cyrovia.md5.app.dlna;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.cast.PauseCastCallback;
import app.cast.StopCastCallback;
import app.cast.SeekCastCallback;
import app.cast.VolumeSeekListener;
import app.cast.ProgressSeekListener;
import app.cast.MuteCastCallback;
import app.cast.SetVolumeCastCallback;
import app.cast.PlayLocalCallback;
import app.cast.PlayRemoteCallback;
import app.cast.PlayCastCallback;
import app.media2.MediaItemProvider;
import com.yanbo.lib_screen.entity.RemoteItem;
import com.yanbo.lib_screen.entity.TransportInfo;
import com.yanbo.lib_screen.entity.VolumeInfo;
import com.yanbo.lib_screen.event.MediaEvent;
import com.yanbo.lib_screen.manager.MediaManager;
import app.util2.AppInfo;
import app.util2.Prefs;
import com.yanbo.lib_screen.utils.TimeUtil;

import com.lx.md5.R;
import com.cyrovia.md5.base.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanbo.lib_screen.manager.ControlManager;
import com.yanbo.lib_screen.service.SystemService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.support.model.item.Item;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPlayActivity extends ToolbarActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView urlView;
    public SeekBar progressSeekBar;
    public TextView volumeView;

    public SeekBar volumeSeekBar;

    public TextView playTimeView;

    public TextView maxTimeView;

    public TextView playButton;
    public ImageButton stopButton;
    public ImageView previousView;
    public ImageView nextView;

    /**
     * Starting volume. volume then follows every value sent through setVolume or written back by
     * setCurrentVolume.
     */
    public int defaultVolume = 10;
    public int volume = defaultVolume;

    // is curr device mute
    public boolean muted = false;

    /**
     * Filled by loadCurrentItem from MediaManager. play() casts localItem whenever it is non-null,
     * even if remoteItem is also set.
     */
    public Item localItem;
    public RemoteItem remoteItem;

    /**
     * Position used by the forward and backward buttons, in the unit TimeUtil converts.
     * setCurrentProgress also writes it.
     */
    public int currentProgress = 0;

    // Accessors used by the cast callbacks and seek listeners.
    public static void callSetVolume(MediaPlayActivity activity, int volume) {
        activity.setVolume(volume);
    }

    /**
     * Returns the value it stored, so a caller can assign it and use it in one expression.
     */
    public static int setCurrentProgress(MediaPlayActivity activity, int progress) {
        activity.currentProgress = progress;
        return progress;
    }

    public static void callSeekTo(MediaPlayActivity activity, int secs) {
        activity.seekTo(secs);
    }

    public static int setCurrentVolume(MediaPlayActivity activity, int volume) {
        activity.volume = volume;
        return volume;
    }

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, MediaPlayActivity.class);
        activity.startActivity(intent);
    }

    public final void toggleMute() {
        // The flag is re-read from ControlManager rather than trusted from the field, and the
        // opposite state is requested. MuteCastCallback handles the renderer's answer.
        muted = ControlManager.getInstance().isMute();
        ControlManager.getInstance().muteCast(!muted, new MuteCastCallback(this));
    }

    public final void seekTo(int secs) {
        // seekCast takes a position string, so the numeric position goes through
        // TimeUtil.toTimeString, the inverse of the fromTimeString used to size the progress bar.
        String positon = TimeUtil.toTimeString(secs);
        ControlManager.getInstance().seekCast(positon, new SeekCastCallback(this));
    }

    public final void initListener() {
        initVolumeSeekBar();
        initProgressSeekBar();
        findViewById(R.id.volumeAdd).setOnClickListener(v -> {
            // Steps by one from the bar's current progress rather than from the volume field. No
            // bounds are applied before setVolume.
            int v1 = volumeSeekBar.getProgress() + 1;
            setVolume(v1);
        });
        findViewById(R.id.volumeReduce).setOnClickListener(v -> {
            int v12 = volumeSeekBar.getProgress() - 1;
            setVolume(v12);
        });

        findViewById(R.id.forwardBtn).setOnClickListener(v -> {
            int progress = progressSeekBar.getProgress();
            currentProgress = progress;
            // Worked example: progress 100 and max 120 give 130, which is clamped to 120 before
            // seeking. The backward button mirrors this, so progress 20 gives -10, clamped to 0.
            currentProgress += 30;
            if (currentProgress > progressSeekBar.getMax()) {
                currentProgress = progressSeekBar.getMax();
            }
            Log.e("MediaPlayActivity", "initListener: currProgress:" + currentProgress);
            // The time label changes at once, before the renderer reports its new position through
            // a MediaEvent.
            playTimeView.setText(TimeUtil.toTimeString(currentProgress));
            seekTo(currentProgress);
        });

        findViewById(R.id.backwardBtn).setOnClickListener(v -> {
            int progress = progressSeekBar.getProgress();
            currentProgress = progress;
            currentProgress -= 30;
            if (currentProgress < 0) {
                currentProgress = 0;

            }
            Log.e("MediaPlayActivity", "initListener: currProgress:" + currentProgress);
            playTimeView.setText(TimeUtil.toTimeString(currentProgress));
            seekTo(currentProgress);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_media_play);
        // Registered before anything else so renderer events reach onEventBus. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title", "");
            String link = bundle.getString("link", "");
            // Any link starting with "http" is cast by URL. Every other value is treated as a
            // local file path and looked up through MediaItemProvider.
            if (link.startsWith("http")) {
                RemoteItem build = new RemoteItem(title, "", title, 0L, "", "", link);
                MediaManager.getInstance().setRemoteItem(build);
            } else {
                List<String> files = new ArrayList<>();
                files.add(link);
                ArrayList<Item> videoList = new MediaItemProvider(this).queryVideoItems(files);
                // Only the first queried item is kept. When the query returns null, MediaManager
                // keeps whatever local item it already held.
                if (videoList != null) {
                    MediaManager.getInstance().setLocalItem(videoList.get(0));
                }
            }
        }

        titleView = (TextView) findViewById(R.id.text_content_title);
        urlView = (TextView) findViewById(R.id.text_content_url);

        volumeView = (TextView) findViewById(R.id.img_volume);
        volumeSeekBar = (SeekBar) findViewById(R.id.seek_bar_volume);
        progressSeekBar = (SeekBar) findViewById(R.id.seek_bar_progress);
        playTimeView = (TextView) findViewById(R.id.text_play_time);
        maxTimeView = (TextView) findViewById(R.id.text_play_max_time);
        stopButton = (ImageButton) findViewById(R.id.img_stop);
        previousView = (ImageView) findViewById(R.id.img_previous);
        playButton = (TextView) findViewById(R.id.img_play);
        nextView = (ImageView) findViewById(R.id.img_next);

        playButton.setOnClickListener(this);
        nextView.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        volumeView.setOnClickListener(this);
        // loadCurrentItem writes into the views and setMax, so it must run after the findViewById
        // calls above.
        loadCurrentItem();
        initListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dlna_device, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The device item opens the same device picker that onResume shows. The call still falls
        // through to the superclass.
        if (id == R.id.action_device) {
            BottomDeviceSheetDialog devices = new BottomDeviceSheetDialog();
            devices.show(getSupportFragmentManager(), "device");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that unregistering never runs for an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so views are updated directly. TRANSITIONING changes only the
     * shared state. PLAYING switches the button to its pause label. PAUSED_PLAYBACK, STOPPED and
     * any unknown state switch it to its play label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MediaEvent event) {

        TransportInfo transportInfo = event.getTransportInfo();

        if (null != transportInfo) {
            if (!TextUtils.isEmpty(transportInfo.getState())) {
                if (transportInfo.getState().equals("TRANSITIONING")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
                } else if (transportInfo.getState().equals("PLAYING")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.PLAYING);
                    playButton.setText("暂停");
                } else if (transportInfo.getState().equals("PAUSED_PLAYBACK")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.PAUSED);
                    playButton.setText("播放");
                } else if (transportInfo.getState().equals("STOPPED")) {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                    playButton.setText("播放");
                } else {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
                    playButton.setText("播放");
                }
            }

            // set the max duration and progress
            String durationStr = transportInfo.getMediaDuration();
            // Duration and position are parsed by the same TimeUtil.fromTimeString, so the bar's
            // max and progress share one unit with seekTo.
            long duration = 0;
            if (!TextUtils.isEmpty(durationStr)) {
                maxTimeView.setText(durationStr);
                duration = TimeUtil.fromTimeString(durationStr);
                progressSeekBar.setMax((int) duration);
            }
            if (!TextUtils.isEmpty(transportInfo.getPosition())) {
                long progress = TimeUtil.fromTimeString(transportInfo.getPosition());
                progressSeekBar.setProgress((int) progress);
                playTimeView.setText(transportInfo.getPosition());
            }
        }

        VolumeInfo volumeInfo = event.getVolumeInfo();
        if (null != volumeInfo) {
            // Volume reports are ignored while stopped, so the mute label and volume bar keep
            // their last values.
            if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED) {
                return;
            }

            // A volume of 0 counts as muted even when the renderer's mute flag is false. The
            // shared mute flag follows this label.
            if (volumeInfo.isMute() || volumeInfo.getVolume() == 0) {
                volumeView.setText("静音");
                ControlManager.getInstance().setMute(true);
            } else {
                volumeView.setText("声音");
                ControlManager.getInstance().setMute(false);
            }
            volumeSeekBar.setProgress((int) volumeInfo.getVolume());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // check if the cast service is alive
        if (!AppInfo.isServiceRunning(this, SystemService.class.getName())) {
            MediaManager.getInstance().startCastService();
        }

        if (ControlManager.getInstance().needsDeviceSelection()) {
            BottomDeviceSheetDialog devices = new BottomDeviceSheetDialog();
            devices.show(getSupportFragmentManager(), "device");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play:
                play();
                break;
            case R.id.img_stop:
                stop();
                break;
            case R.id.img_volume:
                toggleMute();
                break;
            default:
                break;
        }
    }

    public final void play() {
        // STOPED starts a new cast and adds one to the stored "dlna_count". PAUSED resumes,
        // PLAYING pauses, and any other state (TRANSITIONING) only shows a wait toast.
        if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED) {
            int playCount = (int) Prefs.get("dlna_count", 0);
            Prefs.put("dlna_count", playCount + 1);
            if (null != localItem)
                playLocalItem();
            else
                playRemoteItem();
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.PAUSED) {
            resume();
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.PLAYING) {
            pause();
        } else {
            Toast.makeText(getBaseContext(), "正在连接设备，稍后操作", Toast.LENGTH_SHORT).show();
        }
    }

    public final void setVolume(int volume) {
        // The field is updated before the renderer confirms. SetVolumeCastCallback receives the
        // result.
        this.volume = volume;
        ControlManager.getInstance().volumeCast(volume, new SetVolumeCastCallback(this));
    }

    public final void stop() {
        // cancelCast runs first, and then resetPlayState sends stopCast to the renderer.
        ControlManager.getInstance().cancelCast();
        resetPlayState();
    }

    public final void playLocalItem() {
        // Moving to TRANSITIONING before casting makes further play taps hit the toast branch
        // until the renderer reports a real state.
        ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
        ControlManager.getInstance().castLocalItem(localItem, new PlayLocalCallback(this));
    }

    public final void playRemoteItem() {
        ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING);
        ControlManager.getInstance().castRemoteItem(remoteItem, new PlayRemoteCallback(this));
    }

    public final void pause() {
        ControlManager.getInstance().pauseCast(new PauseCastCallback(this));
    }

    public final void resume() {
        ControlManager.getInstance().playCast(new PlayCastCallback(this));
    }

    public final void loadCurrentItem() {
        String duration = "";
        // Both items can be set at once. The remote block runs second, so its duration wins and
        // the title view is hidden.
        localItem = MediaManager.getInstance().getLocalItem();
        remoteItem = MediaManager.getInstance().getRemoteItem();

        // load item
        if (null != localItem) {
            String data = localItem.getFirstResource().getValue();
            duration = localItem.getFirstResource().getDuration();
            titleView.setText("" + localItem.getTitle());
            urlView.setVisibility(View.GONE);
        }

        if (null != remoteItem) {
            String url = remoteItem.getUrl();
            duration = remoteItem.getDuration();
            titleView.setVisibility(View.GONE);
            urlView.setText(url);
        }

        // An empty duration leaves maxTimeView and the bar's max unchanged until onEventBus
        // receives a media duration.
        if (!TextUtils.isEmpty(duration)) {
            maxTimeView.setText(duration);
            progressSeekBar.setMax((int) TimeUtil.fromTimeString(duration));
        }
    }

    public final void initProgressSeekBar() {
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public final void initVolumeSeekBar() {
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    public final void showToast(String msg) {
        // Posts to the UI thread, so callbacks may call it from any thread.
        runOnUiThread(() -> Toast
                .makeText(getBaseContext(), msg, Toast.LENGTH_SHORT)
                .show());
    }

    public final void resetPlayState() {
        ControlManager.getInstance().stopCast(new StopCastCallback(this));
    }

    /**
     * Read-side accessors for the callback and listener classes, which reach the activity's state
     * only through these static methods.
     */
    public static int getCurrentProgress(MediaPlayActivity activity) {
        return activity.currentProgress;
    }

    public static boolean isMuted(MediaPlayActivity activity) {
        return activity.muted;
    }

    public static int getCurrentVolume(MediaPlayActivity activity) {
        return activity.volume;
    }

    public static int getDefaultVolume(MediaPlayActivity activity) {
        return activity.defaultVolume;
    }

    public static void callShowToast(MediaPlayActivity activity, String msg) {
        activity.showToast(msg);
    }
}
