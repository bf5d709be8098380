/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoFriendListListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoGetUserInfoListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.MomoShareListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.QihooRegRealNameListener;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter.UCShowVipPageListener;
import com.lanvelor.fnsdk.platform.FNFactory;

import java.io.File;

/** The game's entry to the special APIs: each call is handed on to the platform's special adapter. */
public class SsjjFNSpecial {
	private static SsjjFNSpecial instance;
	private final SsjjFNSpecialAdapter adapter = FNFactory.newSpecialAdapter();

	public static synchronized SsjjFNSpecial getInstance() {
		if (instance == null) {
			instance = new SsjjFNSpecial();
		}
		return instance;
	}

	public boolean isSurportApi(String api) {
		return adapter.isSurportApi(api);
	}

	public void qihooRegRealName(Activity activity, QihooRegRealNameListener listener) {
		adapter.qihooRegRealName(activity, listener);
	}

	public void qihooQueryAntiAddiction(Activity activity, QihooQueryAntiAddictionListener listener) {
		adapter.qihooQueryAntiAddiction(activity, listener);
	}

	public void ucShowVipPage(Activity activity, UCShowVipPageListener listener) {
		adapter.ucShowVipPage(activity, listener);
	}

	public void momoGetFriendList(int requestType, MomoFriendListListener listener) {
		adapter.momoGetFriendList(requestType, listener);
	}

	public void momoGetUserInfo(MomoGetUserInfoListener listener) {
		adapter.momoGetUserInfo(listener);
	}

	public void momoGetUserInfo(String otherUserId, MomoGetUserInfoListener listener) {
		adapter.momoGetUserInfo(otherUserId, listener);
	}

	public void momoGetShareWithUiItent(Activity activity, int sceneId, String text, String imagePath, String callbackInfo,
			MomoShareListener listener) {
		adapter.momoGetShareWithUiItent(activity, sceneId, text, imagePath, callbackInfo, listener);
	}

	public void momoShareToFeed(Activity activity, String msg, File file, String callbackInfo, MomoShareListener listener) {
		adapter.momoShareToFeed(activity, msg, file, callbackInfo, listener);
	}

	public void momoShareToFriend(Activity activity, String friendUserId, String text, String callbackInfo,
			MomoShareListener listener) {
		adapter.momoShareToFriend(activity, friendUserId, text, callbackInfo, listener);
	}

	public void momoShowUserCenterLogo(Activity activity, int orientation) {
		adapter.momoShowUserCenterLogo(activity, orientation);
	}

	public void momoHideUserCenterLogo(Activity activity) {
		adapter.momoHideUserCenterLogo(activity);
	}

	public void momoShowUserCenter(Activity activity) {
		adapter.momoShowUserCenter(activity);
	}

	public void momoFeedback(Activity activity) {
		adapter.momoFeedback(activity);
	}
}
