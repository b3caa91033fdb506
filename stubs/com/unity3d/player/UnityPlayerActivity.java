// A plain stand-in for Unity's UnityPlayerActivity, the game's activity: an empty Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
