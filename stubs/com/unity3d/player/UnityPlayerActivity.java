/* Engine stand-in for Unity (stubs/): the game engine is not rebuilt; written for this project from its callers. */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** The activity that runs the game: it makes itself UnityPlayer.currentActivity. */
public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
