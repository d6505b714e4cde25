/*
 * Runs a foreground batch download of the URLs held in the static urls list when the service
 * starts. onStartCommand needs a non-null intent and a live HomeActivity in ActivityStack. It then
 * downloads up to six URLs at a time on the io scheduler into /sdcard/Download/md5. Back on the
 * main thread it scans each result and posts a DownloadCounter through EventBus. The service is
 * registered on EventBus itself, so updateNum receives those counters, refreshes the notification
 * and stops the service after the last item. onDestroy cancels the stream, clears urls and
 * unregisters.
 */
package com.cyrovia.md5.app.parse.down;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.ui.activity.ActivityStack;
import app.parse.down.DownloadCounter;
import app.common.util.ToastUtil;
import app.common.util.FileUtils;
import app.common.util.SignatureCheck;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.lx.md5.R;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.reactivestreams.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class DownloadService extends Service {

    /**
     * Must be filled before the service starts, since onStartCommand reads it and no intent extra.
     * onDestroy clears it, so each batch needs it refilled.
     */
    public static ArrayList<String> urls;
    public int counter = 0;
    public final int notificationId = 369;
    /**
     * Kept so onDestroy can cancel the running download stream.
     */
    public Subscription subscription;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SignatureCheck.logDebug("DownloadService", "onDestroy() called");
        stopForeground(true);
        ActivityStack.getInstance().popActivity(ParseVideoActivity.class);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscription != null) {
            subscription.cancel();
        }
        if (urls != null) {
            urls.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SignatureCheck.logDebug("DownloadService", "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        try {
            if (intent == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            final Activity mainActivity = ActivityStack.getInstance().findActivity(HomeActivity.class);
            if (mainActivity == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            // _urls is the same list object, not a copy, so clearing urls in onDestroy also
            // empties it. A null urls makes fromIterable throw; the catch below logs it, and the
            // service never goes foreground.
            final ArrayList<String> _urls = urls;
            final ArrayList<String> records = new ArrayList<>();
            Log.e("DownloadService", "onStartCommand: " + _urls);
            // parallel(6) with runOn(io) downloads up to six URLs at once. sequential() merges the
            // results as they finish, not in input order.
            Flowable.fromIterable(_urls)
                    .parallel(6)
                    .runOn(Schedulers.io())
                    .map(s -> {
                        // The name comes from the URL's hashCode, which may be negative, so a
                        // given URL always maps to the same file name.
                        String name = s.hashCode() + ".mp4";
                        File path = new File("/sdcard/Download/md5");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        File file = new File(path, name);
                        // A file already larger than 500 * 1024 = 512000 bytes counts as done and
                        // is returned without downloading.
                        if (file.exists() && file.length() > 500 * 1024) {
                            return file;
                        }
                        // Downloads to a ".0" temp name and renames only when the result exceeds
                        // 10 bytes. Otherwise the final file may not exist, yet it is still
                        // returned and counted.
                        File file1 = new File(path, name + ".0");
                        File file2 = FileUtils.downloadFile(s, file1.getParent(), file1.getName());
                        if (file2 != null && file2.length() > 10) {
                            file2.renameTo(file);
                        }
                        return file;
                    }).sequential()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> Log.d("DownloadService", "onComplete() called"))
                    .doOnError(e -> {
                        Log.d("DownloadService", "onError() called with: e = [" + e + "]");
                        e.printStackTrace();
                    })
                    .doOnSubscribe(s -> {
                        Log.d("DownloadService", "onSubscribe() called with: s = [" + s + "]");
                        subscription = s;
                    })
                    .subscribe(file -> {
                        Log.d("DownloadService", "download one over: file = [" + file + "]");
                        // Only files over 10 * 1024 bytes go to the media scanner, so missing or
                        // tiny results are counted but not scanned.
                        if (file.length() > 10 * 1024) {
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
                        }
                        // records is touched only here, after observeOn(mainThread), so the
                        // parallel rails never share it.
                        records.add(file.getAbsolutePath());
                        EventBus.getDefault().post(new DownloadCounter(_urls.size(), records.size()));
                    }, e -> stopSelf());
            startForeground(notificationId, buildNotification("下载中..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The system resends the last intent if the process is killed, but the URL list comes only
        // from the static field, never from the intent.
        return Service.START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNum(DownloadCounter counter) {
        // With current 3 and total 5 the text reads 已下载3/5个. When the two match, a toast shows,
        // the service stops one second later and the text becomes the completion message.
        String msg = String.format("已下载%d/%d个", counter.current, counter.total);
        if (counter.current == counter.total) {
            ToastUtil.showLongToast("下载完成,相册里查看");
            Observable.timer(1, TimeUnit.SECONDS)
                    .subscribe(aLong -> {
                        stopSelf();
                    });
            msg = "下载完成";
        }
        Notification notification = buildNotification(msg);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing notificationId replaces the foreground notification instead of adding another.
        notificationManager.notify(notificationId, notification);
    }

    public final Notification buildNotification(String msg) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("from", "service");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates it, so building a
            // notification on every refresh adds no duplicate channels.
            NotificationChannel channel = new NotificationChannel("369", "down", NotificationManager.IMPORTANCE_DEFAULT);
            //关闭震动声音
            channel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, "369")
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle("批量下载")
                    .setContentText(msg)
                    .setSmallIcon(R.mipmap.icon)
                    .setStyle(new Notification.BigTextStyle()
                            .setBigContentTitle("批量下载")
                            .bigText(msg))
                    .setNumber(1)
                    .setAutoCancel(true)//点击后清除通知
                    .build();
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon))
                    .setContentTitle("批量下载")
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
        // From Android O the channel, whose sound is cleared, decides the sound, so this default
        // sound matters only on older versions.
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }
}
