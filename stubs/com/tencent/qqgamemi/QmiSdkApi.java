/* Stand-in for the QQ game floating window QMi (stubs/): plain, shows nothing. */
package com.tencent.qqgamemi;

import android.app.Activity;

public class QmiSdkApi {
	public static void showQMi(Activity activity, String platform) {
	}

	public static void hideQMi(Activity activity) {
	}
}
