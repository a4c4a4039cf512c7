package com.ads.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorrodor.activity.NotificationActivity;
import com.dorrodor.init.SdkInit;
import com.dorrodor.newthree.PushBean;
import com.dorrodor.receiver.PushReciver;
import com.dorrodor.service.PushService;

/**
 * Delivers stored pushes: PushReciver gets each one as a broadcast and shows it as a notification.
 */
public final class PushNotifier {
    private static final String CHANNEL_ID = "dorrodor_push";

    /**
     * Takes the oldest unread push (takeUnreadPush marks it read) and sends it to PushReciver as
     * "com.dorrodor.push" with the bean under "PUSHDATA". The intent names the receiver, so it
     * also reaches a manifest receiver on Android 8 and later.
     */
    public static void sendPushNotification(PushDao dao, PushService service) {
        PushBean push = dao.takeUnreadPush();
        if (push != null) {
            Intent intent = new Intent("com.dorrodor.push");
            intent.setClass(service, PushReciver.class);
            intent.putExtra("PUSHDATA", push);
            service.sendBroadcast(intent);
        }
    }

    /**
     * Shows the push with the config's ic_luncher icon. A tap opens NotificationActivity with
     * "url" = link and "push_Id" = pushId.
     */
    public static void showNotification(PushBean push) {
        Context context = SdkInit.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("url", push.link);
        intent.putExtra("push_Id", push.pushId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) push.messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // beer and flash switch the sound and the lights (read from their names).
        int defaults = (push.beer == 1 ? Notification.DEFAULT_SOUND : 0) | (push.flash == 1 ? Notification.DEFAULT_LIGHTS : 0);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(SdkInit.getConfig().getIc_luncher())
                .setContentTitle(push.title)
                .setContentText(push.content)
                .setContentIntent(pendingIntent)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
        manager.notify((int) push.messageId, notification);
    }
}
