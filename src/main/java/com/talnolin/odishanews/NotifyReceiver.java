/*
 * Posts a notification with a fixed title and text on every broadcast it receives. Tapping the
 * notification opens the Home activity. It always uses notification id 0, so each new broadcast
 * replaces the previous notification instead of adding another.
 */
package com.talnolin.odishanews;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("Service started", "Reminder service" + intent.getDataString());
        int icon = R.drawable.odisha_icon;
        CharSequence tickerText = "Odisha News";
        CharSequence contentTitle = tickerText;
        CharSequence contentText = "click to read today's news";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The PendingIntent uses request code 0 and no flags; every notification carries the same
        // intent to open Home.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(icon)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Home.class), 0))
                .build();

        // Set the notification to auto-cancel. This means that the notification will disappear after the user clicks it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // These defaults and the auto-cancel flag are applied to the already built Notification
        // object, adding sound, lights and vibration on top of what the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Send the notification.
        // Will display the notification in the notification bar
        notificationManager.notify(0, notification);

    }


}
