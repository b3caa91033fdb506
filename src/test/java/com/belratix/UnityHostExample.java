/*
 * Replays one session of game calls against S8DeviceNotifications and S8DeviceUtils and prints
 * what happens instead of asserting. Two notifications are scheduled and one is cancelled. The
 * remaining alarm is fired and the main looper idled so that its notification is posted. Then a
 * token and the device facts are fetched, and every message the Unity stub logged is printed.
 */
package com.belratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Does what the game's script does, with Robolectric as the Android host. Not a test: run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run()
	{
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		S8DeviceNotifications notifications = new S8DeviceNotifications(activity);
		S8DeviceUtils utils = new S8DeviceUtils(activity);
		
		notifications.scheduleNotification(1, 60, "Bakery", "Your croissants are ready");
		notifications.scheduleNotification(2, 3600, "Bakery", "A free cake is waiting");
		// Cancelling index 2 leaves only the 60-second alarm, so one alarm is pending and one
		// notification, Your croissants are ready, is shown.
		notifications.cancelNotification(2);
		// Android delivers the remaining alarm to AlarmReceiver when it is due.
		ShadowAlarmManager alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		System.out.println("alarms pending: " + alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The broadcast runs on the main looper, so nothing is posted until it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			System.out.println("notification shown: " + n.extras.getString(Notification.EXTRA_TITLE)
					+ " / " + n.extras.getString(Notification.EXTRA_TEXT));
		
		System.out.println("token: " + notifications.getNotificationToken("123456789012"));
		System.out.println("ASID: " + utils.getASID() + ", ADID: " + utils.getADID()
				+ ", locale: " + utils.getLocaleCode() + ", language: " + utils.getLanguageCode());
		// This is printed last so that it includes what the alarm and token calls sent to the
		// game.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			System.out.println("sent to the game: " + item.msg);
	}
}
