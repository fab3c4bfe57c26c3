/*
 * Posts and cancels notifications described by NoticEnum, using MyApp's context. show builds a
 * PendingIntent from the app's launch intent and creates a low-importance channel on API 26 and
 * above. It then posts an ongoing notification under the constant's id. hide cancels by that same
 * id, so it must receive the same constant that show was given.
 */
package com.lin.xiahssmartcut.Notic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lin.xiahssmartcut.AD.MyApp;
import com.lin.xiahssmartcut.R;

/**
 * Shows and hides the ongoing notification of a NoticEnum; tapping it opens the app.
 */
public class NoticManager {
    private static final String CHANNEL_ID = "xiahs_notic";
    private static NoticManager instance;

    public static NoticManager getInstance() {
        if (instance == null) {
            instance = new NoticManager();
        }
        return instance;
    }

    public void show(NoticEnum noticEnum) {
        Context context = MyApp.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The launcher intent brings the app's task to the front, or starts it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT updates a matching existing PendingIntent instead of making a new
        // one. FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the notice id as request code gives each constant its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noticEnum.getId(), intent, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so calling
            // show again is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "截图通知", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.floaticon)
                .setContentTitle(noticEnum.getTitle())
                .setContentText(noticEnum.getContent())
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        // Posting again under the same id replaces the notification shown.
        manager.notify(noticEnum.getId(), builder.build());
    }

    public void hide(NoticEnum noticEnum) {
        NotificationManager manager = (NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(noticEnum.getId());
    }
}
