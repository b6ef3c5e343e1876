/*
 * This manual run schedules a notification from system properties key, message and seconds, with
 * defaults 1, "Hello" and 60. It prints the delay before the alarm is due, fires the alarm at once
 * and prints the posted title and text.
 */
package com.lantario;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        int key = Integer.getInteger("key", 1);
        new LocalNotification().sendNotification(System.getProperty("message", "Hello"), Long.getLong("seconds", 60), key);
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The delay is rounded to whole seconds, so the default 60 s alarm prints "Alarm due in 60
        // s".
        System.out.println("Alarm due in " + Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0) + " s");
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if nothing was posted under the key, and the next line then throws.
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(key);
        System.out.println("Notification " + key + ": " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
    }
}
