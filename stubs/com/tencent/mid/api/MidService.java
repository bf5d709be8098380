/* Stand-in for the Tencent MID service (stubs/): plain; no device id service is here, so a request fails. */
package com.tencent.mid.api;

import android.content.Context;

public class MidService {
	public static void enableDebug(boolean enable) {
	}

	public static void requestMid(Context context, MidCallback callback) {
		callback.onFail(-1, "no MID service");
	}

	public static boolean isMidValid(String mid) {
		return mid != null && mid.length() > 0;
	}
}
