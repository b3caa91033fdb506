/*
 * Checks the device facts that S8DeviceUtils reports, with the locale set to French-Canadian. The
 * Android ID and telephony device ID planted through Robolectric must come back unchanged.
 */
package com.belratix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class S8DeviceUtilsTest
{
	@Test
	@Config(qualifiers = "fr-rCA")
	public void deviceFacts()
	{
		Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
		shadowOf((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		
		S8DeviceUtils utils = new S8DeviceUtils(activity);
		assertEquals("a1b2c3d4e5f60789", utils.getASID());
		assertEquals("356938035643809", utils.getADID());
		assertEquals("fr_CA", utils.getLocaleCode());
		assertEquals("fr", utils.getLanguageCode());
	}
}
