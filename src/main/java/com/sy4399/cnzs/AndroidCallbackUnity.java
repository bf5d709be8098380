/*
 * Lazily created singleton that passes a function name and string argument to the named Unity
 * GameObject via UnityPlayer.UnitySendMessage.
 */
package com.sy4399.cnzs;

import com.unity3d.player.UnityPlayer;

public class AndroidCallbackUnity {

	private static AndroidCallbackUnity mAndroidCallbackUnity = null;

	/**
	 * Default target object name, used until Init replaces it.
	 */
	private String mGameObjectName = "driver";

	public static AndroidCallbackUnity getInstance() {
		if (mAndroidCallbackUnity == null) {
			mAndroidCallbackUnity = new AndroidCallbackUnity();
		}
		return mAndroidCallbackUnity;
	}

	public void Init(String gameObjectName) {
		mGameObjectName = gameObjectName;
	}

	public void Callback(String functionName, String params) {
		UnityPlayer.UnitySendMessage(mGameObjectName, functionName, params);
	}
}
