/* Sign-in stand-in for Tencent MSDK (stubs/): no QQ or WeChat here; written for this project from its callers. */
package com.tencent.msdk.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** A push message's activity: opens the game's launch activity with the message's extras, and finishes. */
public class BaseForwardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			if (getIntent().getExtras() != null) {
				launch.putExtras(getIntent().getExtras());
			}
			startActivity(launch);
		}
		finish();
	}
}
