/*
 * Runs a DeepParser in a foreground service on the URL, thread count and wait time passed in the
 * start intent, and reports progress in one notification. onCreate registers the service on the
 * default EventBus. onStartCommand posts the notification, replaces any running parser and saves
 * the URL to Prefs. Each IntHolder event then rebuilds the notification with the new count.
 * Tapping the notification reopens DeepParseActivity with the current URL. onDestroy removes the
 * notification, pops ParseVideoActivity, unregisters from the bus and destroys the parser.
 */
package com.cyrovia.md5.app.parse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import app.ui.activity.ActivityStack;
import app.util2.Prefs;
import app.data.response.IntHolder;
import app.parse.DeepParser;
import app.common.util.SignatureCheck;

import com.lx.md5.R;
import com.cyrovia.md5.app.ParseVideoActivity;
import com.cyrovia.md5.app.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BgService extends Service {

    /**
     * On Android O and later this id is also the channel id, as the string "117". startForeground
     * and notify both use it, so each count update replaces the foreground notification instead of
     * adding a new one.
     */
    public final int notificationId = 117;
    public DeepParser downloader;
    /**
     * Set in onStartCommand before buildNotification runs, so the tap intent always carries the
     * URL of the current run.
     */
    public String url;  //解析地址
    public int parsedCount = 0;


    /**
     * The notification opens DeepParseActivity with extras from="service" and url. The O+ branch
     * creates the channel before building because that Builder constructor needs a channel id. It
     * also adds FLAG_IMMUTABLE to the PendingIntent, which the older branch does not.
     */
    public final Notification buildNotification(String text) {
        Intent intent = new Intent(this, DeepParseActivity.class);
        intent.putExtra("from", "service");
        intent.putExtra("url", url);
        // The activity is launched from a service context rather than an activity, so it needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notificationId + "", "talvivo",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The channel is silent, so frequent count updates do not play a sound on O and later.
            mChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            notification = new Notification.Builder(this, notificationId + "")
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setContentTitle("深度爬取")
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.icon)
                    .setStyle(new Notification.BigTextStyle().setBigContentTitle("深度爬取").bigText(text))
                    .setNumber(1)
                    .setAutoCancel(true)
                    .build();

        } else {
            Notification.Builder notificationBuilder = new Notification.Builder(this.getApplicationContext());

            notificationBuilder.setContentIntent(
                    PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setLargeIcon(
                            BitmapFactory
                                    .decodeResource(getResources(),
                                            R.mipmap.icon))
                    .setContentTitle("深度爬取")
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText(text)
                    .setWhen(System.currentTimeMillis());

            notification = notificationBuilder.build();

        }

        // This is set on both branches, but on O and later the silent channel decides whether a
        // sound plays.
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SignatureCheck.logDebug("BgService", "onDestroy() called");
        // Passing true removes the progress notification along with the foreground state.
        stopForeground(true);

        ActivityStack.getInstance().popActivity(ParseVideoActivity.class);


        // The guard prevents EventBus from failing if the service is destroyed before onCreate
        // registered it.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (downloader != null) {
            downloader.destroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SignatureCheck.logDebug("BgService", "onStartCommand() called with" +
                ": intent = [" + intent +
                "], flags = [" + flags +
                "], startId = [" + startId + "]");
        try {
            // A null intent, or no HomeActivity left in ActivityStack, stops the service at once
            // without starting a parser.
            if (intent == null || ActivityStack.getInstance().findActivity(HomeActivity.class) == null) {
                stopSelf();
                return START_NOT_STICKY;
            }

            Bundle extras = intent.getExtras();
            // These defaults (empty URL, 1 thread, 2000 ms) are the same starting values that
            // DeepParseActivity sends.
            url = extras.getString("url", "");
            int threadNum = extras.getInt("threadNum", 1);
            int waitTime = extras.getInt("waitTime", 2000);

            Notification notification = buildNotification("爬取中...");
            // The notification is posted before the parser starts, so the service is already in
            // the foreground while it works.
            startForeground(notificationId, notification);

            // A second start command while a run is active destroys the old parser, so only one
            // runs at a time.
            if (downloader != null) {
                downloader.destroy();
            }
            downloader = new DeepParser();
            downloader.start(url, threadNum, waitTime);
            Prefs.put("last_parse_url",url);
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return START_NOT_STICKY;
        }
        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the run restarts with the same extras.
        return START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the main thread. An IntHolder with value 12, for example, becomes the text "已爬取12个"
     * under the same notification id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNum(IntHolder intHolder) {
        Notification notification = buildNotification(String.format("已爬取%d个", intHolder.value));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

}
