/* Engine stand-in for Unity (stubs/): the game engine is not rebuilt; written for this project from its callers. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/** The activity Unity runs in */
	public static Activity currentActivity;

	/** Sends a message to a method of a game object: here one log line naming all three. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
