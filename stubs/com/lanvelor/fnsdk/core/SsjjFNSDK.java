/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.platform.FNFactory;

/** The game's entry to the FN SDK: each call is handed on to the platform's adapter. */
public class SsjjFNSDK {
	private static SsjjFNSDK instance;
	private final SsjjFNAdapter adapter;

	private SsjjFNSDK() {
		adapter = FNFactory.newAdapter();
		// The platform id and tag as configured, before the adapter's init rewrites them
		SsjjFNLogManager.fnPlatId = FNConfig.fn_platformId;
		SsjjFNLogManager.fnPlatTag = FNConfig.fn_platformTag;
	}

	public static synchronized SsjjFNSDK getInstance() {
		if (instance == null) {
			instance = new SsjjFNSDK();
		}
		return instance;
	}

	public void init(Activity activity, SsjjFNInitListener listener) {
		adapter.init(activity, listener);
	}

	public boolean isSurportFunc(String func) {
		return adapter.isSurportFunc(func);
	}

	public void setUserListener(SsjjFNUserListener listener) {
		adapter.setUserListener(listener);
	}

	public void login(Activity activity) {
		adapter.login(activity);
	}

	public void logout(Activity activity) {
		adapter.logout(activity);
	}

	public void switchUser(Activity activity) {
		adapter.switchUser(activity);
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		adapter.pay(activity, productInfo, listener);
	}

	public void showUserCenter(Activity activity) {
		adapter.showUserCenter(activity);
	}

	public void showBBS(Activity activity) {
		adapter.showBBS(activity);
	}

	public void showGameCenter(Activity activity) {
		adapter.showGameCenter(activity);
	}

	public void showFloatBar(Activity activity) {
		adapter.showFloatBar(activity);
	}

	public void hideFloatBar(Activity activity) {
		adapter.hideFloatBar(activity);
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		adapter.showPlatformExitDialog(listener);
	}

	public void exit(SsjjFNExitListener listener) {
		adapter.exit(listener);
	}

	/** The update server is not rebuilt here: the check always finds no new version. */
	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
		listener.onNotNewVersion();
	}

	public void onNewIntent(Intent intent) {
		adapter.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		adapter.onActivityResult(requestCode, resultCode, data);
	}

	public void onStart() {
		adapter.onStart();
	}

	public void onResume() {
		adapter.onResume();
	}

	public void onStop() {
		adapter.onStop();
	}

	public void onRestart() {
		adapter.onRestart();
	}

	public void onPause() {
		adapter.onPause();
	}

	public void onDestroy() {
		adapter.onDestroy();
	}

	public void logLoginFinish(String uid) {
		adapter.logLoginFinish(uid);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		adapter.logSelectServer(roleLevel, userName, serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		adapter.logCreateRole(roleId, roleName, serverId, serverName);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		adapter.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		adapter.logRoleLevel(roleLevel, serverId);
	}
}
