/* Billing stand-in for Tencent Unipay (stubs/): no payment is made here; written for this project from its callers. */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.util.Log;

import com.tencent.unipay.request.UnipayGameRequest;

/**
 * Unipay's entry. Nothing is paid here: LaunchPay answers unpaid (resultCode -1) from a
 * background thread, unless a test has set the next answer with setNextResponse.
 */
public class UnipayPlugAPI {
	private static UnipayResponse nextResponse;
	private String env;
	private String offerId;

	public UnipayPlugAPI(Context context) {
	}

	/** Only for tests: the answer of the next LaunchPay */
	public static synchronized void setNextResponse(UnipayResponse response) {
		nextResponse = response;
	}

	private static synchronized UnipayResponse takeResponse() {
		UnipayResponse response = nextResponse;
		nextResponse = null;
		if (response == null) {
			response = new UnipayResponse();
			response.resultCode = -1;
			response.payState = -1;
			response.resultMsg = "未支付";
		}
		return response;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public void setLogEnable(boolean enable) {
	}

	public void LaunchPay(UnipayGameRequest request, final IUnipayServiceCallBackPro callBack) {
		Log.i("Unipay", "LaunchPay env=" + env + " offerId=" + offerId + " openId=" + request.openId + " openKey="
				+ request.openKey + " zoneId=" + request.zoneId + " saveValue=" + request.saveValue + " resId="
				+ request.resId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					callBack.UnipayCallBack(takeResponse());
				} catch (Exception e) {
					Log.e("Unipay", "UnipayCallBack failed", e);
				}
			}
		}).start();
	}
}
