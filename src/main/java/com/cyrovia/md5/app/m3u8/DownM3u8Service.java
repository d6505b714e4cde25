/*
 * Foreground service that creates m3u8 download tasks with Aria and reports on them through a
 * single notification. onCreate posts the foreground notification and registers with Aria;
 * onDestroy unregisters. onStartCommand reads m3u8Url and title from the intent. It skips URLs
 * that already have a download record. Otherwise it creates a task saving to the title plus .mp4
 * and posts a ValueHolder event. showProgress, showFailure and showComplete each replace the same
 * notification, and showComplete stops the service once no incomplete task remains.
 */
package com.cyrovia.md5.app.m3u8;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import app.m3u8.M3u8Options;
import app.md5.data.ValueHolder;
import media.ffmpeg.MediaPathUtils;
import app.common.util.ToastUtil;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.lx.md5.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class DownM3u8Service extends Service {

    /**
     * Every notification this service shows uses this id, so each update replaces the previous one
     * instead of stacking.
     */
    public int notificationId = 1110;

    public final Notification buildNotification(String content) {

        Intent notificationIntent = new Intent(this, M3U8Activity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String title = getResources().getString(R.string.app_name);
        Notification notification;
        // From Android 8 every notification needs a channel. The "m3u8" channel is created on each
        // call with its sound cleared, and creating an existing channel again does not add a
        // duplicate. Older versions use the channel-less builder, which adds a large icon and a
        // timestamp instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("m3u8", "m3u8_down", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(notificationChannel);

            notification = new Notification.Builder(this, "m3u8")
                    .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.icon)
                    .setStyle(new Notification.BigTextStyle().setBigContentTitle(title).bigText(content))
                    .setNumber(1)
                    .setAutoCancel(true)
                    .build();
        } else {

            notification = new Notification.Builder(getApplicationContext())
                    .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .build();

        }
        return notification;
    }

    public void showProgress(DownloadTask task) {
        Log.d(TAG, "running() called with: task = [" + task + "]");
        // Text is the task name, the progress label and the percent. For example, task "clip" at
        // 42 gives "clip下载进度42%".
        Notification notification = buildNotification(task.getTaskName() + "下载进度" + task.getEntity().getPercent() + "%");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);
    }

    /**
     * The service cannot be bound; callers start it with startService or startForegroundService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the activity.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = buildNotification("下载中...");
        // Only this first notification gets the default sound flag; later ones from
        // buildNotification do not set it.
        notification.defaults |= Notification.DEFAULT_SOUND;
        // DowningFragment starts this service with startForegroundService on Android 8 and later.
        // That start requires startForeground, so it is called in onCreate before any command is
        // handled.
        startForeground(notificationId, notification);
        // Registration here is paired with unRegister in onDestroy.
        Aria.download(this).register();
    }

    @Override
    public void onDestroy() {
        Aria.download(this).unRegister();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");

        if (intent != null) {
            String m3u8Url = intent.getStringExtra("m3u8Url");
            String title = intent.getStringExtra("title");
            // A start without a URL or title creates nothing. DowningFragment's start sends only
            // m3u8Url, so that start ends here and just brings the service up.
            if (TextUtils.isEmpty(m3u8Url) || TextUtils.isEmpty(title)) {
                return START_REDELIVER_INTENT;
            }
            intent.getStringExtra("thumb");
            Log.e(TAG, "onStartCommand: m3u8Url:" + m3u8Url + "," + title);

            List<DownloadEntity> downloadEntities = Aria.download(this).getDownloadEntity(m3u8Url);
            // Existence is checked by URL alone, so the same URL with a different title is still
            // reported as an existing task.
            if (downloadEntities != null && downloadEntities.size() > 0) {//判断下载记录
                ToastUtil.showLongToast("任务已存在");
            } else {//没有下载记录，创建下载任务
                String directory = MediaPathUtils.getPath();
                // The file name is the title plus ".mp4". For example, title "clip" saves to
                // clip.mp4 inside the directory returned by MediaPathUtils.getPath().
                File file = new File(directory, title + ".mp4");
                HttpOption option = new HttpOption();
                option.addHeader("Accept", "*/*");

                Aria.download(this)
                        .load(m3u8Url) //读取下载地址
                        .setFilePath(file.getPath()) //设置文件保存的完整路径
                        .ignoreFilePathOccupy()//忽略记录的文件路径被占用，
                        .option(option)
                        .m3u8VodOption(new M3u8Options().createVodOption(m3u8Url))
                        .create();

                // Posted on the default EventBus only after a new task was created, not when the
                // URL already had a record.
                EventBus.getDefault().post(new ValueHolder(1));
            }
        }

        // With redelivery, a restarted service receives the last intent again. Because the URL
        // then already has a record, the repeat only shows the "exists" toast and creates no
        // second task.
        return Service.START_REDELIVER_INTENT;
    }

    private static final String TAG = "DownM3u8Service";

    /**
     * 下载失败时提示，并更新Notification显示栏
     */
    public void showFailure(DownloadTask task, Exception e) {
        Log.d(TAG, "taskFail() called with: task = [" + task + "], e = [" + e + "]");

        if (e != null)
            ToastUtil.showLongToast("下载失败：" + e.getMessage());

        if (null != task) {
            try {
                Notification notification = buildNotification(task.getTaskName() + "下载失败");
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.notify(notificationId, notification);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 任务完成
     */
    public void showComplete(DownloadTask task) {
        Log.d(TAG, "taskComplete() called with: task = [" + task + "]");

        Notification notification = buildNotification(task.getTaskName() + "下载完成");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(notificationId, notification);

        List<DownloadEntity> downloadEntities = Aria.download(this).getAllNotCompleteTask();
        if (downloadEntities == null || downloadEntities.size() == 0) {
            stopSelf();
            ToastUtil.showLongToast("全部下载完毕");
        }
    }
}
