package com.belratix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The AlarmReceiver is the receiver registered with the underlying OS to receive local notification events.
 * Our local notifications are actually implemented as alarm events that trigger at a preset time.
 * When the local notification is triggered, this group of code will present the notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
	public AlarmReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// These keys are the extras that scheduleNotification puts on the alarm intent.
		String title = intent.getExtras().getString(S8DeviceNotifications.NOTIFICATION_TITLE_FIELD);
		String message = intent.getExtras().getString(S8DeviceNotifications.NOTIFICATION_MSG_FIELD);
		S8DeviceNotifications.PresentNotification(context, title, message);
	}
}
