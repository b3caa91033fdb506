// A plain stand-in for the Unity engine's UnityPlayer: it only logs what the game would be sent.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String methodName, String message)
	{
		Log.d("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
