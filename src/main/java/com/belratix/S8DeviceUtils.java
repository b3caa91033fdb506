/*
 * Reads device identifiers and locale strings through the Context given to the constructor; each
 * call queries the system again, so nothing is cached.
 */
package com.belratix;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class S8DeviceUtils
{
    Context mContext = null;
    public S8DeviceUtils(Context context)
    {
    	mContext = context;
    }    
    
    public String getASID()
    {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);    
    }

    public String getADID()
    {
        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
    
    public String getLocaleCode()
    {
        // Locale.toString joins language and country with an underscore, e.g. "en_US", while
        // getLanguageCode returns only "en".
        return Locale.getDefault().toString();
    }
    
    public String getLanguageCode()
    {
        return Locale.getDefault().getLanguage();
    }
}
