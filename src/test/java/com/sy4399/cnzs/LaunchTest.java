/*
 * A plain launch must send Unity the rewritten platform id and tag (154 and yyb) and a
 * no-new-version message, and it must start PushService.
 */
package com.sy4399.cnzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchInitsTheSdkAndAsksForPushService() {
		launch();
		assertTrue(unityMessages().toString(), unityMessages().contains("Main Camera.SetPlatformInfo(154,yyb)"));
		assertTrue(unityMessages().contains("driver.FnSdkNotNewVersion(未发现新版本)"));
		assertEquals(PushService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}
}
