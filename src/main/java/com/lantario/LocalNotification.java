/*
 * Schedules a one-shot broadcast to NotificationReceiver a given number of seconds from now,
 * carrying the message and key as intent extras for the receiver to post.
 */
package com.lantario;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification {

    /**
     * seconds is a delay from now, not an absolute time. primary_key names this alarm.
     */
    public void sendNotification(String message, long seconds, int primary_key){
        Log.i("Unity", "SendNotificationStart");
        Activity activity = UnityPlayer.currentActivity;
        Context context = activity.getApplicationContext();

        //セットするインテント
        Intent intent = new Intent( context, NotificationReceiver.class);
        intent.putExtra("MESSAGE",message);
        // These extra names must match the ones NotificationReceiver reads, and the same key
        // becomes the request code below.
        intent.putExtra("PRIMARY_KEY",primary_key);

        //通知の日時をセットするカレンダークラス
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        //指定した秒数後の日時にする
        date.add(Calendar.SECOND,(int)seconds);

        //id(primary_key)をrequestCodeにすると一意に認識してくれる
        PendingIntent sender = PendingIntent.getBroadcast(context, primary_key, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Reusing a key yields the same PendingIntent with updated extras, so the earlier alarm
        // for that key is replaced rather than duplicated.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps; seconds = 60 targets
        // one minute after the call.
        alarmManager.set( AlarmManager.RTC_WAKEUP,date.getTimeInMillis(), sender );
    }
}
