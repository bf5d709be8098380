/* Stand-in for Tencent MTA statistics (stubs/): plain, reports nothing. */
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static void trackCustomEvent(Context context, String event, String... args) {
	}
}
