/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * A platform's adapter. SsjjFNSDK hands each call on to it; what a platform does not override is
 * unsupported and does nothing, but for the log calls, which reach the log manager.
 */
public abstract class SsjjFNAdapter {

	public boolean isSurportFunc(String func) {
		return false;
	}

	protected static boolean isIn(String func, String... funcs) {
		for (String f : funcs) {
			if (f.equals(func)) {
				return true;
			}
		}
		return false;
	}

	public abstract void init(Activity activity, SsjjFNInitListener initListener);

	public void setUserListener(SsjjFNUserListener listener) {
	}

	public void login(Activity activity) {
	}

	public void logout(Activity activity) {
	}

	public void switchUser(Activity activity) {
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
	}

	public void showUserCenter(Activity activity) {
	}

	public void showBBS(Activity activity) {
	}

	public void showGameCenter(Activity activity) {
	}

	public void showFloatBar(Activity activity) {
	}

	public void hideFloatBar(Activity activity) {
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	public void exit(SsjjFNExitListener exitListener) {
		exitListener.onCompleted();
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void logLoginFinish(String uid) {
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	public void logSelectServer(String roleLevel, String roleName, String serverId) {
		SsjjFNLogManager.getInstance().logSelectServer(roleLevel, "", roleName, serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		SsjjFNLogManager.getInstance().logCreateRole(roleName, "", serverId);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		SsjjFNLogManager.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, "", serverId);
	}
}
