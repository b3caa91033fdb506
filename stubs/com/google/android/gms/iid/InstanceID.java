// A small working replacement for Google's instance-ID service (play-services-iid), which no
// registry here serves. A random instance id is kept in the app's SharedPreferences; a token is
// derived from it, the sender and the scope, and changes once the id is deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InstanceID
{
	static final String ID_KEY = "instance_id";
	
	SharedPreferences mPrefs;
	
	InstanceID(Context context)
	{
		mPrefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}
	
	public static InstanceID getInstance(Context context)
	{
		return new InstanceID(context);
	}
	
	/**
	 * This stub computes the token locally, with no network request, whereas Google's getToken
	 * contacts its servers and blocks.
	 */
	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException
	{
		if (authorizedEntity == null || !authorizedEntity.matches("[0-9]+"))
			throw new IOException("INVALID_SENDER");
		String id = mPrefs.getString(ID_KEY, null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			mPrefs.edit().putString(ID_KEY, id).commit();
		}
		byte[] seed = (id + "|" + authorizedEntity + "|" + scope).getBytes(StandardCharsets.UTF_8);
		return id + ":" + UUID.nameUUIDFromBytes(seed);
	}
	
	public void deleteInstanceID() throws IOException
	{
		mPrefs.edit().remove(ID_KEY).commit();
	}
}
