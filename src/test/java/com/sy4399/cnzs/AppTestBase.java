package com.sy4399.cnzs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.tencent.msdk.api.WGPlatform;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Launches MainActivity as Android does, each test with the SDK's singletons new. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MainActivity activity;

	@Before
	public void resetSdk() throws Exception {
		setStatic(SsjjFNSDK.class, "instance", null);
		setStatic(SsjjFNSpecial.class, "instance", null);
		setStatic(AndroidCallbackUnity.class, "mAndroidCallbackUnity", null);
		setStatic(WGPlatform.class, "localLogin", null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_PHONE_STATE);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected MainActivity launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for background work until the condition holds, running the main looper; 15 s at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Clicks the view of that id name in the dialog on screen. */
	protected static void tap(String idName) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		int id = dialog.getContext().getResources().getIdentifier(idName, "id", "com.sy4399.cnzs");
		dialog.findViewById(id).performClick();
		idle();
	}

	/** The last message sent to Unity by that method, or null */
	protected static String lastMessage(String objectAndMethod) {
		String found = null;
		for (String m : unityMessages()) {
			if (m.startsWith(objectAndMethod + "(")) {
				found = m.substring(objectAndMethod.length() + 1, m.length() - 1);
			}
		}
		return found;
	}

	/** The messages sent to Unity, as "object.method(message)" */
	protected static List<String> unityMessages() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.type == Log.INFO && item.msg.startsWith("UnitySendMessage ")) {
				out.add(item.msg.substring("UnitySendMessage ".length()));
			}
		}
		return out;
	}
}
