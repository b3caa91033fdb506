/*
 * Drives S8DeviceNotifications under Robolectric against a freshly built UnityPlayerActivity, then
 * inspects the shadow alarm and notification managers and the log lines the Unity stub writes.
 * Scheduling is checked by firing the pending alarm and idling the main looper, so the
 * notification is posted before the assertions run. The token tests check that a numeric project
 * number gives a stable token, that removing it changes the next one, and that an empty id fails.
 */
package com.belratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class S8DeviceNotificationsTest
{
	Activity activity;
	S8DeviceNotifications notifications;
	ShadowAlarmManager alarms;
	NotificationManager notificationManager;
	
	/**
	 * Runs before each test, so every test starts with a new activity and, since Robolectric
	 * resets its shadows between tests, no alarms or notifications left over.
	 */
	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		notifications = new S8DeviceNotifications(activity);
		alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * The UnityPlayer stub logs each UnitySendMessage under tag Unity as object.method(message),
	 * so onSuccessfulToken sent to DeviceEventReceiver.OnHandleAndroidEvent appears here as
	 * DeviceEventReceiver.OnHandleAndroidEvent(onSuccessfulToken).
	 */
	static List<String> sentToGame()
	{
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			sent.add(item.msg);
		return sent;
	}
	
	@Test
	public void dueAlarmShowsNotificationThroughAlarmReceiver()
	{
		long now = System.currentTimeMillis();
		notifications.scheduleNotification(3, 90, "Old", "old text");
		notifications.scheduleNotification(3, 90, "Oven", "The bread is ready");
		// Scheduling index 3 twice leaves one alarm, so a repeated index replaces the earlier one,
		// and the notification later shows the second title and text.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The delay is in seconds: 90 gives a trigger near now + 90000 ms, with 5000 ms allowed
		// for the time spent scheduling.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - (now + 90000)) < 5000);
		
		// fireAlarm sends the alarm's pending intent, and idling the main looper delivers that
		// broadcast, so the notification exists before it is read.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		
		Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
		assertEquals("Oven", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The bread is ready", notification.extras.getString(Notification.EXTRA_TEXT));
		// A zero app icon would let the next assertion pass without proving anything, so it is
		// ruled out first.
		assertNotEquals(0, activity.getApplicationInfo().icon);
		assertEquals(activity.getApplicationInfo().icon, notification.getSmallIcon().getResId());
		// Tapping the notification must open the Unity activity.
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, shadowOf(notificationManager).size());
		assertTrue(sentToGame().contains("DeviceEventReceiver.OnHandleAndroidEvent(onPresentNotification)"));
	}
	
	@Test
	public void cancelNotificationRemovesOnlyThatIndex()
	{
		notifications.scheduleNotification(1, 60, "One", "first");
		notifications.scheduleNotification(2, 60, "Two", "second");
		// Cancelling index 1 removes only that alarm, and cancelling index 9, which was never
		// scheduled, changes nothing and must not throw.
		notifications.cancelNotification(1);
		notifications.cancelNotification(9);
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Two", shadowOf(notificationManager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
	}
	
	@Test
	public void presentNotificationWithoutContextShowsOneAndCancelAllClearsThem()
	{
		// PresentNotification is static and takes no context, yet it posts at once, with no alarm,
		// through the activity's notification manager.
		S8DeviceNotifications.PresentNotification("Shop", "New cakes");
		assertEquals(1, shadowOf(notificationManager).size());
		assertEquals("New cakes", shadowOf(notificationManager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		notifications.cancelAllRemoteNotification();
		assertEquals(0, shadowOf(notificationManager).size());
	}
	
	@Test
	public void tokenForProjectNumberAndFailureForEmptyId()
	{
		String token = notifications.getNotificationToken("123456789012");
		assertNotEquals("", token);
		assertEquals("123456789012", S8DeviceNotifications.ProjectId());
		// Asking again with the same project number gives the same token, and ProjectId holds the
		// last id passed.
		assertEquals(token, notifications.getNotificationToken("123456789012"));
		assertTrue(sentToGame().contains("DeviceEventReceiver.OnHandleAndroidEvent(onSuccessfulToken)"));
		
		// An empty id returns an empty token, sets ProjectId to empty and reports onFailedToken to
		// the game.
		assertEquals("", notifications.getNotificationToken(""));
		assertEquals("", S8DeviceNotifications.ProjectId());
		assertTrue(sentToGame().contains("DeviceEventReceiver.OnHandleAndroidEvent(onFailedToken)"));
	}
	
	@Test
	public void removeNotificationTokenMakesTheNextTokenDiffer()
	{
		String token = notifications.getNotificationToken("123456789012");
		notifications.removeNotificationToken();
		assertNotEquals(token, notifications.getNotificationToken("123456789012"));
	}
}
