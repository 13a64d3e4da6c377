/** Stand-in for Kongzue DialogV2's Notification (not served by any registry): posts a system notification. */
package com.kongzue.dialog.v2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class Notification {

    private static final String CHANNEL_ID = "message";

    /**
     * showTime and type are ignored in this stub, unlike DialogV2, where they set how long the
     * notice shows and its style.
     */
    public static void show(Context context, int id, String title, String message, int showTime, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new android.app.Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
