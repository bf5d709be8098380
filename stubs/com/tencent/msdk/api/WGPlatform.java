/* Sign-in stand-in for Tencent MSDK (stubs/): no QQ or WeChat here; written for this project from its callers. */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.msdk.consts.EPlatform;

import java.util.UUID;

/**
 * MSDK's entry. A login is answered to the observer on the main looper, as MSDK answers once QQ or
 * WeChat hands back; the last successful login is kept as the local login until WGLogout.
 */
public class WGPlatform {
	private static final String TAG = "MSDK";
	private static WGPlatformObserver observer;
	private static LoginRet localLogin;

	public static boolean IsDifferentActivity(Activity activity) {
		return false;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		Log.i(TAG, "Initialized qqAppId=" + baseInfo.qqAppId + " wxAppId=" + baseInfo.wxAppId);
	}

	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	/** The observer the game set, which hears every notify */
	public static WGPlatformObserver getObserver() {
		return observer;
	}

	public static boolean handleCallback(Intent intent) {
		Log.i(TAG, "handleCallback " + intent);
		return intent != null;
	}

	/** Answers the kept login, or flag -2 (no local login, QQ) when there is none. */
	public static void WGLoginWithLocalInfo() {
		LoginRet ret = localLogin;
		if (ret == null) {
			ret = new LoginRet();
			ret.flag = -2;
			ret.platform = EPlatform.ePlatform_QQ.val();
			ret.desc = "no local login";
		}
		notifyLogin(ret);
	}

	/** Logs in by that platform: a new openId with its tokens (QQ: types 1 and 2, WeChat: 3 and 5). */
	public static void WGLogin(EPlatform platform) {
		LoginRet ret = new LoginRet();
		ret.flag = 0;
		ret.platform = platform.val();
		ret.open_id = newToken();
		ret.pf = platform == EPlatform.ePlatform_QQ ? "qq_m_qq-android" : "wechat_wx-android";
		ret.pf_key = newToken();
		long expiration = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
		if (platform == EPlatform.ePlatform_QQ) {
			ret.token.add(new TokenRet(1, newToken(), expiration));
			ret.token.add(new TokenRet(2, newToken(), expiration));
		} else {
			ret.token.add(new TokenRet(3, newToken(), expiration));
			ret.token.add(new TokenRet(5, newToken(), expiration));
		}
		localLogin = ret;
		notifyLogin(ret);
	}

	public static void WGLogout() {
		localLogin = null;
	}

	public static boolean WGRefreshWXToken() {
		return localLogin != null && localLogin.platform == EPlatform.ePlatform_Weixin.val();
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onDestory(Activity activity) {
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static void notifyLogin(final LoginRet ret) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "OnLoginNotify platform=" + ret.platform + " flag=" + ret.flag);
				if (observer != null) {
					observer.OnLoginNotify(ret);
				}
			}
		});
	}
}
