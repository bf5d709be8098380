/* Stand-in for the Tencent MID service (stubs/): plain; no device id service is here, so a request fails. */
package com.tencent.mid.api;

public interface MidCallback {
	void onSuccess(Object mid);

	void onFail(int errCode, String msg);
}
