/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * A platform's adapter for the special APIs of some platforms. SsjjFNSpecial hands each call on
 * to it; what a platform does not override is unsupported and does nothing.
 */
public class SsjjFNSpecialAdapter {

	public interface QihooRegRealNameListener {
		void onCompleted(String isRegister);
	}

	public interface QihooQueryAntiAddictionListener {
		void onCompleted(String antiAddiction);
	}

	public interface UCShowVipPageListener {
		void onExitPage();

		void onFailed();
	}

	public interface MomoFriendListListener {
		void onFriendListSuccess(ArrayList<MomoUserInfo> friendList);

		void onFriendListFailed();
	}

	public interface MomoGetUserInfoListener {
		void onGetInfoSuccess(MomoUserInfo userInfo);

		void onGetInfoFailed();
	}

	public interface MomoShareListener {
		void onShareSuccess();

		void onShareFailed();

		void onShareCancel();
	}

	public static class MomoUserInfo {
		public String userId;
		public String name;

		@Override
		public String toString() {
			return "userId = " + userId + "\nname = " + name;
		}
	}

	public boolean isSurportApi(String api) {
		return false;
	}

	public void qihooRegRealName(Activity activity, QihooRegRealNameListener listener) {
	}

	public void qihooQueryAntiAddiction(Activity activity, QihooQueryAntiAddictionListener listener) {
	}

	public void ucShowVipPage(Activity activity, UCShowVipPageListener listener) {
	}

	public void momoGetFriendList(int requestType, MomoFriendListListener listener) {
	}

	public void momoGetUserInfo(MomoGetUserInfoListener listener) {
	}

	public void momoGetUserInfo(String otherUserId, MomoGetUserInfoListener listener) {
	}

	public void momoGetShareWithUiItent(Activity activity, int sceneId, String text, String imagePath, String callbackInfo,
			MomoShareListener listener) {
	}

	public void momoShareToFeed(Activity activity, String msg, File file, String callbackInfo, MomoShareListener listener) {
	}

	public void momoShareToFriend(Activity activity, String friendUserId, String text, String callbackInfo,
			MomoShareListener listener) {
	}

	public void momoShowUserCenterLogo(Activity activity, int orientation) {
	}

	public void momoHideUserCenterLogo(Activity activity) {
	}

	public void momoShowUserCenter(Activity activity) {
	}

	public void momoFeedback(Activity activity) {
	}
}
