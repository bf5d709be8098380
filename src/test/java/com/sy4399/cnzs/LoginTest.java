/*
 * Drives MainActivity's login paths: the QQ and WeChat buttons of the choice dialog, the back key
 * on that dialog, logout and switch user, and result flags fed straight to the MSDK login
 * observer. Each test checks what Unity would receive, read from the logged Unity messages.
 */
package com.sy4399.cnzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * Launches the app, starts a login so the choice dialog shows, then taps the named button,
	 * fn_qq_login or fn_weixin_login.
	 */
	private void loginBy(String button) {
		launch();
		activity.InitSDKAndLogin();
		idle();
		tap(button);
	}

	/**
	 * Hands the observer a login result as MSDK would, then runs the main looper so the activity
	 * has reacted before the caller checks.
	 */
	private static void notifyLogin(EPlatform platform, int flag) {
		LoginRet ret = new LoginRet();
		ret.platform = platform.val();
		ret.flag = flag;
		WGPlatform.getObserver().OnLoginNotify(ret);
		idle();
	}

	/**
	 * The choice dialog is told apart from other dialogs by its fn_qq_login view.
	 */
	private static boolean choiceDialogShowing() {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.fn_qq_login) != null;
	}

	@Test
	public void qqLoginFromInitSdkAndLoginThroughTheChoiceDialog() throws Exception {
		loginBy("fn_qq_login");
		assertFalse(choiceDialogShowing());
		// Limit -1 keeps trailing empty fields, so a user info whose last values are empty still
		// counts six.
		assertEquals(6, lastMessage("Main Camera.InitUserInfo").split(",", -1).length);
		// Limit 4 splits only on the first three "?", so a "?" inside the JSON in part 3 stays
		// whole. Part 1 is the platform id and part 2 the openId.
		String[] login = lastMessage("Main Camera.SDKLoginComplete").split("\\?", 4);
		assertEquals("154", login[1]);
		JSONObject ext = new JSONObject(login[3]);
		assertEquals(login[2], ext.getString("openId"));
		assertEquals("1", ext.getString("loginType"));
		assertFalse(ext.getString("qqPayToken").isEmpty());
		// fnpidraw carries the platform id from FNConfigYYB, not the rewritten 154.
		assertEquals("YOUR_PLATFORM_ID", ext.getString("fnpidraw"));
	}

	@Test
	public void backOnTheChoiceDialogCancelsOnceAndAsksAgain() {
		launch();
		activity.InitSDKAndLogin();
		idle();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(dialog.isShowing());
		// one cancel asks once more: a single new choice dialog
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.fn_qq_login) != null).count());
		assertTrue(choiceDialogShowing());
	}

	@Test
	public void initSdkAndSwitchUserLogsInSinceYybHasNoSwitch() {
		launch();
		activity.InitSDKAndSwitchUser();
		idle();
		assertTrue(choiceDialogShowing());
	}

	@Test
	public void logoutAndSwitchUserReportLogoutAndForgetTheLogin() {
		loginBy("fn_qq_login");
		activity.logout();
		idle();
		assertEquals("", lastMessage("Main Camera.SDKLoginOutComplete"));
		activity.login();
		idle();
		assertTrue(choiceDialogShowing());
		tap("fn_qq_login");
		int before = unityMessages().size();
		activity.switchUser();
		idle();
		assertEquals("Main Camera.SDKLoginOutComplete()", unityMessages().get(before));
	}

	@Test
	public void weChatLoginCarriesTheWeChatTokensAndIsKeptForTheNextLogin() throws Exception {
		loginBy("fn_weixin_login");
		JSONObject ext = new JSONObject(lastMessage("Main Camera.SDKLoginComplete").split("\\?", 4)[3]);
		assertEquals("2", ext.getString("loginType"));
		assertFalse(ext.getString("wxAccessToken").isEmpty());
		assertFalse(ext.getString("wxRefreshToken").isEmpty());
		assertEquals("", ext.getString("qqAccessToken"));
		String openId = ext.getString("openId");
		// Forgetting the dialogs already shown lets choiceDialogShowing see only a dialog that the
		// second login opens.
		ShadowDialog.reset();
		activity.login();
		idle();
		assertFalse(choiceDialogShowing());
		assertTrue(lastMessage("Main Camera.SDKLoginComplete").contains("?" + openId + "?"));
	}

	@Test
	public void failuresSendAnEmptyLoginAndCancelsLogInAgain() {
		launch();
		// Each pair is a platform selector (2 means QQ, anything else WeChat) and a flag. Every
		// flag here must send an empty SDKLoginComplete and a toast that starts with the failure
		// text.
		int[][] failures = { { 2, 1004 }, { 2, 1005 }, { 2, 1002 }, { 2, 1003 }, { 1, 2000 }, { 1, 2001 }, { 1, 2006 }, { 1, 2008 }, { 1, -1 } };
		for (int[] failure : failures) {
			int before = unityMessages().size();
			notifyLogin(failure[0] == 2 ? EPlatform.ePlatform_QQ : EPlatform.ePlatform_Weixin, failure[1]);
			assertEquals("flag " + failure[1], "Main Camera.SDKLoginComplete()", unityMessages().get(before));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登陆失败"));
		}
		// Flag 1001 goes to QQ, and 2002 and 2003 go to WeChat. Each must show the choice dialog
		// again.
		for (int cancel : new int[] { 1001, 2002, 2003 }) {
			ShadowDialog.reset();
			notifyLogin(cancel == 1001 ? EPlatform.ePlatform_QQ : EPlatform.ePlatform_Weixin, cancel);
			assertTrue("flag " + cancel, choiceDialogShowing());
		}
	}

	@Test
	public void anInvalidTokenMakesTheNextLoginAskInsteadOfUsingTheKeptOne() {
		loginBy("fn_qq_login");
		// The test treats flag 1000 on QQ as an invalid token: after it, login must ask through
		// the dialog and send nothing to Unity.
		notifyLogin(EPlatform.ePlatform_QQ, 1000);
		int before = unityMessages().size();
		activity.login();
		idle();
		assertTrue(choiceDialogShowing());
		assertEquals(before, unityMessages().size());
	}
}
