/*
 * Robolectric tests drive LocalNotification.sendNotification and NotificationReceiver against
 * shadowed AlarmManager and NotificationManager instead of a device. Each test first installs a
 * live Activity as UnityPlayer.currentActivity and refreshes both shadows. It then schedules,
 * fires the pending alarm by hand, drains the main looper and reads what was posted under the
 * given key.
 */
package com.lantario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startGame() {
        // The setup call runs create, start and resume, so the Activity is live before any test
        // schedules anything.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * This fires the alarm's PendingIntent directly rather than advancing the clock. Idling the
     * looper delivers the broadcast, and a key with no posted notification throws on the read.
     */
    private String fireAndRead(int key) throws Exception {
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return notifications.getNotification(key).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void schedulesWakeupAlarmSecondsAhead() {
        // Capture the time before scheduling; the 1000 ms tolerance absorbs elapsed time, so 90 s
        // must land within now+90000 ± 1000.
        long now = System.currentTimeMillis();
        new LocalNotification().sendNotification("Hello", 90, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 90000, alarm.getTriggerAtMs(), 1000);
    }

    @Test
    public void firedAlarmPostsMessageUnderKeyWithAppIcon() throws Exception {
        new LocalNotification().sendNotification("Hello", 90, 7);
        assertEquals("Hello", fireAndRead(7));
        Notification n = notifications.getNotification(7);
        assertEquals("タイトルだよ！！", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getApplicationInfo().icon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
        // The request code matches the key, so notifications with different keys keep separate
        // PendingIntents.
        assertEquals(7, shadowOf(n.contentIntent).getRequestCode());
        assertEquals(Intent.ACTION_MAIN, shadowOf(n.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void reusedKeyLeavesOneAlarmAndOneNotification() throws Exception {
        new LocalNotification().sendNotification("first", 60, 3);
        fireAndRead(3);
        new LocalNotification().sendNotification("second", 120, 3);
        // Rescheduling key 3 replaces the earlier alarm rather than adding a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("second", fireAndRead(3));
        assertEquals(1, notifications.size());
    }

    @Test
    public void intentWithoutKeyPostsUnderIdZero() {
        // The receiver is called directly with only a MESSAGE extra, and the missing key falls
        // back to id 0.
        new NotificationReceiver().onReceive(context, new Intent().putExtra("MESSAGE", "m"));
        assertNotNull(notifications.getNotification(0));
    }
}
