/*
 * Posts push notifications and keeps the icon badge count. showNotification builds a
 * high-importance notification whose tap opens the given intent. markUnread and markRead add or
 * drop an id in an in-memory set and send the set's size to BadgeHelper; the set starts empty in
 * each process.
 */
package com.lorleren.doc.ui.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorleren.doc.R;
import com.lorleren.doc.ui.badge.BadgeHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送消息的通知栏通知；未读的通知数显示在桌面角标上
 */
public class NotifyManager {
    /**
     * Every notification uses this one channel; channelName only sets the channel's label.
     */
    private static final String CHANNEL_ID = "push";
    private static NotifyManager instance;
    private Context context;
    private NotificationManager manager;
    //未读的通知id
    private Set<Integer> unreadIds = new HashSet<>();

    private NotifyManager(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotifyManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyManager(context.getApplicationContext());
        }
        return instance;
    }

    //同一个 notifyId 的新通知替换旧的
    public void showNotification(String title, String content, String channelName, Intent intent, int notifyId) {
        // Channels exist from Android 8 on. Creating one whose id already exists adds no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, channelName,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notifyId as the request code keeps one PendingIntent per id. FLAG_UPDATE_CURRENT puts
        // the newest intent's extras into it, so a second message for id 5 opens with its own
        // data.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(notifyId, notification);
    }

    public void markUnread(int notifyId) {
        // The set counts each id once: marking id 5 unread twice still gives a badge of 1.
        unreadIds.add(notifyId);
        BadgeHelper.getInstance(context).setBadge(unreadIds.size());
    }

    public void markRead(int notifyId) {
        unreadIds.remove(notifyId);
        BadgeHelper.getInstance(context).setBadge(unreadIds.size());
    }
}
