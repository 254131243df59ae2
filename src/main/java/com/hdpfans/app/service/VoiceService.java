/*
 * Runs a sticky service whose only work on each start command is to post a low-importance
 * notification, so that it can stay in the foreground.
 */
package com.hdpfans.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Started as a foreground service on TV boxes, so it calls startForeground as soon as it starts.
 */
public class VoiceService extends Service {
    public static final String channelId = "voice";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From API 26 on, a notification must name a registered channel, so the channel is created
        // on each start before the builder uses its id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, "Voice", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        // startForeground needs a non-zero notification id and a notification with a small icon.
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_btn_speak_now).setContentTitle("Voice").build());
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // passed then may be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
