/*
 * Handles the alarm broadcast from LocalNotification and posts a notification built from its
 * extras. The key serves as both the notification id and the launch PendingIntent's request code,
 * so a repeated key replaces the shown notification; tapping it opens the app's launch activity
 * and dismisses it.
 */
package com.lantario;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String message = intent.getStringExtra("MESSAGE");
        // A missing key falls back to 0, sharing id 0 with alarms scheduled under key 0.
        int primary_key = intent.getIntExtra("PRIMARY_KEY",0);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this key before creating a
        // fresh one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, primary_key, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);

        //通知に使うアイコンを取得
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without the application info there is no icon, so no notification is posted.
            return;
        }
        int app_icon = ai.icon;

        // The launcher icon resource serves as the small icon and, decoded here, as the large one.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),app_icon);

        NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(context);
        notification_builder.setContentIntent(pendingIntent);
        notification_builder.setTicker("通知がとどきました");
        notification_builder.setSmallIcon(app_icon); // 通知に使用する画像(すべて白&透明じゃないと軽く死ねる)
        notification_builder.setContentTitle("タイトルだよ！！");
        notification_builder.setContentText(message);
        notification_builder.setLargeIcon(bitmap);
        notification_builder.setWhen(System.currentTimeMillis());
        // DEFAULT_ALL turns on the default sound, vibration and lights.
        notification_builder.setDefaults(Notification.DEFAULT_ALL);
        notification_builder.setAutoCancel(true);

        NotificationManager notificationmanager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        //プライマリーキーを入れる(DatabaseIDで一意のものを渡すといい)
        notificationmanager.notify(primary_key, notification_builder.build());
    }
}
