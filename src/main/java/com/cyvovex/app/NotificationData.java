/*
 * Wraps the system notification manager so callers can post an ongoing notification under a chosen
 * id and cancel it later by that id. The context and the manager are static, so each construction
 * replaces them for every instance, and clearNotification works once any instance has been built.
 */
package com.cyvovex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationData {

    private static Context _context;
    public static NotificationManager mNotificationManager;
    NotificationManager manager;
    Notification notification;


    public NotificationData(Context context) {
        _context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }



    public void clearNotification(int ID_Notification) {

        // Cancels by id through the static manager, so a notification posted with the same id is
        // removed.
        mNotificationManager.cancel(ID_Notification);

    }


    public void setNotification(int smallIcon, String title, String message, Context mCtx, int ID_Notification, String typeC) {


        // The manager comes from the static context, while the PendingIntent and the builder use
        // mCtx.
        manager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent("com.rj.notitfications.SECACTIVITY");
        PendingIntent intent = PendingIntent.getActivity(mCtx, 1, notifyIntent, 0);
        Notification.Builder builder = new Notification.Builder(mCtx);
        // Ongoing and not auto-cancelled, so the notification stays until it is cancelled by its
        // id; the badge number is fixed at 100.
        builder.setAutoCancel(false);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(smallIcon);
        builder.setContentIntent(intent);
        builder.setOngoing(true);
        builder.setNumber(100);
        notification = builder.build();
        manager.notify(ID_Notification, notification);

    }

}
