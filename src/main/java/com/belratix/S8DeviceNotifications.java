package com.belratix;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Calendar;

@SuppressLint("NewApi")
public class S8DeviceNotifications
{
	final static String TAG = "S8";
	
	public static final String	NOTIFICATION_TITLE_FIELD = "title";
	public static final String	NOTIFICATION_MSG_FIELD = "message";
	static String mProjectId;
	
	static Context mContext = null;
	
	public S8DeviceNotifications(Context context)
	{
		// Static, so the most recently constructed instance sets the context that every instance
		// and the context-free PresentNotification use.
		mContext = context;
	}
	
	/**
	 * This method constructs an intent that can be used to set up a local notification
	 * event to be received by {@link com.belratix.AlarmReceiver AlarmReceiver}.
	 * <br>
	 * <br><i>Apps should not call this method directly.</i>
	 * @return an intent to be used for local notifications.
	 */
	private Intent CreateLocalNotificationIntent()
	{
		// Scheduling and cancelling must build the same action so their PendingIntents match.
		// Extras are not part of that match.
		return new Intent(mContext.getPackageName() + ".notify");
	}
	
	/**
	 * This method schedules a local notification event bound to a specific index at a given
	 * number of seconds into the future.  Seconds may be set to zero for immediate notification.
	 * @param index The notification index to be used to cancel the event if it is no longer necessary to present to the user.
	 * @param seconds The number of seconds from now to the time the notification should be presented to the user.
	 * @param title The title to show in the notification.
	 * @param message The message to show along with the title in the notification.
	 */
	public void scheduleNotification(int index, int seconds, String title, String message)
	{
		// time when notification triggers
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        // For example, seconds = 90 puts the alarm 90,000 ms after now. Zero or negative values
        // make it due at once.
        c.add(Calendar.SECOND, seconds);
        long alarmTime = c.getTimeInMillis();
        
		Intent intent = CreateLocalNotificationIntent();
		intent.putExtra(NOTIFICATION_TITLE_FIELD, title);
		intent.putExtra(NOTIFICATION_MSG_FIELD, message);
		// The index is the request code. FLAG_UPDATE_CURRENT means rescheduling an index that is
		// still pending replaces its title and message rather than adding a second alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
	}
	
	/**
	 * This method cancels a pending local notification event.  If there is no event bound to the index, nothing happens.
	 * @param index The notification index to be used to cancel the event.
	 */
	public void cancelNotification(int index)
	{
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = CreateLocalNotificationIntent();
		// Rebuilds the same action and index as scheduleNotification. No extras are needed because
		// they are ignored when matching.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}
	
	public static String ProjectId()
	{
		return mProjectId;
	}
	
	/**
	 * This method fetches the Google GCM token to be used with remote notifications.
	 * If successful, it raises the onSuccessfulToken event to Unity otherwise it raises
	 * onFailedToken and returns an empty string.
	 * @param projectId The projectId number as assigned by Google for this application.
	 */
	public String getNotificationToken(String projectId)
	{
		String token = "";
		// Stored before fetching, so ProjectId() returns it even if the fetch fails.
		mProjectId = projectId;
		Log.d(TAG, "---------------- Fetching token with project id: " + mProjectId);
		InstanceID instanceID = InstanceID.getInstance(mContext);
		try {
			// This call can block on the network.
			token = instanceID.getToken(mProjectId, "GCM", null);
			Log.d(TAG, "---------------- Successful");
			CallbackToUnity("onSuccessfulToken");
		} catch (IOException e) {
			Log.d(TAG, "---------------- IOException thrown while fetching token:" + e.getMessage());
			CallbackToUnity("onFailedToken");
			token = "";
		}
		return token;
	}
	
	public void removeNotificationToken()
	{
		InstanceID instanceID = InstanceID.getInstance(mContext);
		try {
			// Deleting the instance ID invalidates the tokens issued for it.
			instanceID.deleteInstanceID();
		} catch (IOException e) {
			Log.d(TAG, "---------------- IOException thrown while removing token:" + e.getMessage());
			// Doing nothing here will safeguard our app
			// from creating a crash.
		}
	}
	
	/**
	 * This method removes all currently presented remote notifications.
	 */
	public void cancelAllRemoteNotification()
	{
		NotificationManager mNM = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancelAll();
	}
	
	// Use this one if you don't have the context of the current app, e.g. from the service
    public static void PresentNotification(String title, String message)
    {
    	// Uses the context saved by the last constructor call. It stays null until an instance
    	// exists.
    	PresentNotification(mContext, title, message);
    }
    
	/**
	 * This method presents a notification.  Message handling for both Remote notifications
	 * and Local notifications uses this method.
	 * @param context The Context used to present the notification.
	 * @param title The title to show in the notification.
	 * @param message The message to show along with the title in the notification.
	 */
    public static void PresentNotification(Context context, String title, String message)
    {
    	NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Class<?> activityClass;
    	try {
    		// Tapping the notification opens this activity. If the class cannot be loaded, no
    		// notification is shown.
    		activityClass = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerActivity");
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    		return;
    	}
    	PackageManager pm = context.getPackageManager();
    	ApplicationInfo applicationInfo;
    	try {
    		applicationInfo = pm.getApplicationInfo(
    				context.getPackageName(), PackageManager.GET_META_DATA);
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    		return;
    	}
    	int icon = applicationInfo.icon;
    	// The millisecond time truncated to int is both the notification id and the request code.
    	// Each call therefore adds a new notification instead of replacing the previous one.
    	int id = (int)System.currentTimeMillis();
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, id, new Intent(context, activityClass), 0);
    	Notification notification = new Notification.Builder(context)
    		.setContentTitle(title)
    		.setSmallIcon(icon)
    		.setContentText(message)
    		.setContentIntent(pendingIntent)
    		.setAutoCancel(true)
    		.build();
    	mNM.notify(id, notification);
    	CallbackToUnity("onPresentNotification");
    }
	
    public static void CallbackToUnity(String msg)
    {
		try
		{
			// UnsatisfiedLinkError is caught so that a missing native Unity player only logs
			// instead of crashing the notification path.
			UnityPlayer.UnitySendMessage("DeviceEventReceiver", "OnHandleAndroidEvent", msg);
		}
		catch(UnsatisfiedLinkError ex)
		{
			Log.e(TAG, "---------- UnitySendMessage failed" + ex.getMessage());
		}
    }
}
