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
		// These keys must match the "title" and "message" extras that scheduleNotification puts on
		// the alarm intent. Renaming one side alone yields null text.
		String title = intent.getExtras().getString("title");
		String message = intent.getExtras().getString("message");
		S8DeviceNotifications.PresentNotification(context, title, message);
	}
}
