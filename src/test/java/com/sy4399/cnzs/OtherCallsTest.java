package com.sy4399.cnzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;
import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OtherCallsTest extends AppTestBase {

	private void goOffline() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String alertMessage() {
		AlertDialog dialog = alert();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void checkNetStateAlwaysLoadsAndWarnsWhenOffline() {
		launch();
		activity.CheckNetState();
		idle();
		assertEquals("", lastMessage("Main Camera.InitLoginLoading"));
		assertNull(alertMessage());
		goOffline();
		int before = unityMessages().size();
		activity.CheckNetState();
		idle();
		assertEquals("Main Camera.InitLoginLoading()", unityMessages().get(before));
		assertEquals("检测版本信息失败，请确保您的网络通畅，并重试！", alertMessage());
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(alertMessage());
	}

	@Test
	public void checkNetStateOtherRetriesWhileOffline() {
		launch();
		activity.CheckNetStateOther();
		idle();
		assertNull(alertMessage());
		goOffline();
		activity.CheckNetStateOther();
		idle();
		AlertDialog first = alert();
		assertEquals("平台登陆失败，请确保您的网络通畅，并重试！", alertMessage());
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(first.isShowing());
		assertTrue(alert() != first && alert().isShowing());
	}

	@Test
	public void setDebugShowsToastsOnlyForTrueInAnyCase() {
		launch();
		int toasts = ShadowToast.shownToastCount();
		activity.setDebug("false");
		activity.logout();
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		activity.setDebug("TrUe");
		activity.logout();
		idle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callbacksGoToTheNamedObject() {
		launch();
		activity.setAndroidCallbackUnityObjectName("hud");
		activity.checkUpdate();
		idle();
		assertEquals("未发现新版本", lastMessage("hud.FnSdkNotNewVersion"));
	}

	@Test
	public void supportedFunctionsOnYybAreLogoutAlone() {
		launch();
		activity.initSupportFuncCallBackUnity();
		idle();
		assertEquals(String.join("\u0001", "hideFloatBar", "false", "logout", "true", "showBBS", "false", "showFloatBar", "false",
				"showGameCenter", "false", "showPlatformExitDialog", "false", "showUserCenter", "false", "switchUser", "false"),
				lastMessage("driver.FnSdkInitSupprotFunction"));
	}

	@Test
	public void unsupportedPlatformViewsAndSpecialApisShowNothing() {
		launch();
		ShadowDialog.reset();
		int toasts = ShadowToast.shownToastCount();
		activity.showUserCenter();
		activity.showBBS();
		activity.showGameCenter();
		activity.showFloatBar();
		activity.hideFloatBar();
		activity.qihooRegRealName();
		activity.qihooQueryAntiAddiction();
		activity.ucShowVipPage();
		activity.momoGetFriendList();
		activity.momoGetUserInfo();
		activity.momoGetUserInfo("u2");
		activity.momoGetShareWithUiItent();
		activity.momoShareToFeed();
		activity.momoShareToFriend();
		activity.momoShowUserCenterLogo();
		activity.momoHideUserCenterLogo();
		activity.momoShowUserCenter();
		activity.momoFeedback();
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void exitDialogCancelsOrExits() {
		launch();
		activity.showExitDialog();
		idle();
		assertEquals("确定退出吗？", alertMessage());
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());
		activity.showExitDialog();
		idle();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void releaseSdkAndExitAppFinishesAndKillsTheProcess() {
		launch();
		ShadowProcess.clearKilledProcesses();
		activity.releaseSDKAndExitApp();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void logCallsReachTheLogManagerWithTheFinishedLoginsUid() {
		launch();
		ShadowLog.clear();
		activity.logLoginFinish("u9");
		activity.logSelectServer("10", "name", "3");
		activity.logCreateRole("r1", "role", "3", "s3");
		activity.logEnterGame("r1", "role", "10", "3", "s3");
		activity.logRoleLevel("11", "3");
		idle();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fnsdk")) {
			if (item.type == Log.INFO) {
				lines.add(item.msg);
			}
		}
		assertEquals(List.of("log login_finish: u9", "log select_server: 10, u9, name, 3", "log create_role: role, u9, 3",
				"log enter_game: r1, role, 10, 3, s3", "log role_level: 11, u9, 3"), lines);
	}
}
