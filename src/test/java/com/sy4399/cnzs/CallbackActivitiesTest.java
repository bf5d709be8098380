/*
 * Starts each MSDK callback activity on its own and checks that it finishes at once after passing
 * its work on. The two WeChat entry activities must log a handleCallback line under the MSDK tag,
 * and the push forward activity must start MainActivity.
 */
package com.sy4399.cnzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallbackActivitiesTest {

	@Test
	public void callbackActivitiesHandTheirIntentOnAndFinish() {
		for (Class<? extends Activity> type : new Class[] { com.tencent.tmgp.mgd.wxapi.WXEntryActivity.class,
				com.tencent.tmgp.yzlm.wxapi.WXEntryActivity.class }) {
			// The log is cleared for each activity, so get(0) is that activity's first MSDK line.
			ShadowLog.clear();
			assertTrue(Robolectric.buildActivity(type).setup().get().isFinishing());
			assertTrue(ShadowLog.getLogsForTag("MSDK").get(0).msg.startsWith("handleCallback"));
		}
		Activity forward = Robolectric.buildActivity(com.tencent.tmgp.mgd.push.ForwardActivity.class).setup().get();
		assertTrue(forward.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(forward).getNextStartedActivity().getComponent().getClassName());
	}
}
