/*
 * Watches the clipboard from a foreground service and queues each newly copied link for download.
 * onCreate registers a non-exported DownloadRequestReceiver for the quick-download action,
 * subscribes to EventBus and installs a clipboard listener. The listener takes the first http or
 * https URL, skips ones already in allUrls and submits a QuickDownTask to a five-thread pool.
 * DownloadEvent results reach downRs, which files each URL under success or failure and shows the
 * running counts as a toast and a notification. onStartCommand requires a non-null intent and a
 * live HomeActivity before going foreground; onDestroy undoes each registration and stops the
 * pool.
 */
package com.cyrovia.md5.app.parse.down;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import app.ui.activity.ActivityStack;
import app.parse.down.DownloadEvent;
import app.parse.down.DownloadRequestReceiver;
import app.parse.down.QuickDownTask;
import app.common.util.ToastUtil;
import app.common.util.ClipboardUtil;
import app.common.util.SignatureCheck;

import com.lx.md5.R;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.home.HomeActivity;
import com.cyrovia.md5.app.parse.shortvideo.ParseShortVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

public class QuickDownService extends Service {


    public final int notificationId = 379;
    /**
     * At most five QuickDownTasks run at once; later submissions wait in the pool's queue.
     */
    public ExecutorService pool = Executors.newFixedThreadPool(5);
    /**
     * allUrls holds every accepted link and doubles as the duplicate filter. successUrls and
     * failedUrls fill as events arrive, so allUrls minus both gives the in-progress count.
     */
    public List<String> allUrls = new ArrayList<>();
    public List<String> successUrls = new ArrayList<>();
    public List<String> failedUrls = new ArrayList<>();

    public ClipboardManager.OnPrimaryClipChangedListener clipListener;

    public BroadcastReceiver receiver = new DownloadRequestReceiver(this);

    public static List getAllUrls(QuickDownService service) {
        return service.allUrls;
    }

    public static ExecutorService getPool(QuickDownService service) {
        return service.pool;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter("com.cyrovia.md.broadcast.quickdown");
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
        // cannot deliver this broadcast. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        EventBus.getDefault().register(this);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipListener != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }
        clipListener = () -> {
            try {
                Log.d("QuickDownService", "onPrimaryClipChanged() called with");
                String clipText = ClipboardUtil.getClipText();
                // Empty clips and clips without a URL are ignored without any message.
                if (!TextUtils.isEmpty(clipText)) {
                    Pattern pattern = Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                    Matcher matcher = pattern.matcher(clipText);
                    if (matcher.find()) {
                        clipText = matcher.group();
                        // Links are compared as exact strings. The same link copied twice gives
                        // the duplicate toast, but a variant that differs in any character is
                        // queued again.
                        if (!allUrls.contains(clipText)) {
                            allUrls.add(clipText);
                            pool.submit(new QuickDownTask(clipText));
                            Log.w("QuickDownService", "onPrimaryClipChanged: " + clipText);
                        } else {
                            ToastUtil.showShortToast("任务重复");
                        }
                    }
                }
            } catch (Exception e) {
                // Failures while reading or submitting are only logged, so the listener stays
                // installed for later copies.
                e.printStackTrace();
            }
        };
        clipboard.addPrimaryClipChangedListener(clipListener);
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        SignatureCheck.logDebug("QuickDownService", "onDestroy() called");
        stopForeground(true);
        ActivityStack.getInstance().popActivity(ParseVideoActivity.class);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        }
        // Interrupts running tasks and drops queued ones. The clipboard listener is removed before
        // this, so nothing new is submitted to the stopped pool.
        pool.shutdownNow();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SignatureCheck.logDebug("QuickDownService", "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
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
            // The foreground notification starts only after both checks pass; the listener itself
            // was already installed in onCreate.
            startForeground(notificationId, buildNotification("监听复制操作..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Service.START_REDELIVER_INTENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downRs(DownloadEvent event) {
        if (event.getSuccess()){
            successUrls.add(event.getUrl());
        }else {
            failedUrls.add(event.getUrl());
        }
        // With 5 accepted, 2 succeeded and 1 failed, the in-progress count is 5 - 2 - 1 = 2,
        // giving 进行中2个，成功2个，失败1个.
        String msg = String.format("进行中%d个，成功%d个，失败%d个",allUrls.size()-successUrls.size()-failedUrls.size(),successUrls.size(),failedUrls.size());
        ToastUtil.showShortToast(msg);
        Notification notification = buildNotification(msg);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id replaces the foreground notification with the updated counts.
        notificationManager.notify(notificationId, notification);
    }

    public final Notification buildNotification(String msg) {
        // Tapping the notification opens ParseShortVideoActivity with the extra from=service.
        Intent intent = new Intent(this, ParseShortVideoActivity.class);
        intent.putExtra("from", "service");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the notification id as text, "379", so it stays separate from the
            // batch service's "369" channel.
            NotificationChannel channel = new NotificationChannel(notificationId+"", "去水印快速下载", NotificationManager.IMPORTANCE_DEFAULT);
            //关闭震动声音
            channel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, notificationId+"")
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle("快速下载")
                    .setContentText(msg)
                    .setSmallIcon(R.mipmap.icon)
                    .setStyle(new Notification.BigTextStyle()
                            .setBigContentTitle("快速下载")
                            .bigText(msg))
                    .setNumber(1)
                    .setAutoCancel(true)//点击后清除通知
                    .build();
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon))
                    .setContentTitle("快速下载")
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
        // On Android O and later the silent channel decides the sound, so this default applies
        // only to older versions.
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }
}
