/*
 * Starts PushService with the Robolectric clock set to a chosen time of day. Checks which local
 * notifications the service posts and what day it stores in its preferences.
 */
package com.sy4399.cnzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Moves the clock on to the next hour:minute and starts PushService then. */
	private static void startAt(int hour, int minute) {
		// For example, with the clock at 19:30, startAt(18, 0) first gives 18:00:10 today. That is
		// not later than now, so a day is added and the clock jumps to 18:00:10 tomorrow.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(ShadowSystem.currentTimeMillis());
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, 10);
		if (at.getTimeInMillis() <= ShadowSystem.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_YEAR, 1);
		}
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
	}

	private Notification waitForNotification(int id) throws InterruptedException {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls up to 40 times at 50 ms each (two seconds), because the notification may be posted
		// after startCommand returns.
		for (int i = 0; i < 40 && shadowOf(nm).getNotification(id) == null; i++) {
			Thread.sleep(50);
		}
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void messageIsPostedAtItsTime() throws Exception {
		// The 18:00 message uses id 2 and opens MainActivity when tapped.
		startAt(18, 0);
		Notification n = waitForNotification(2);
		assertNotNull(n);
		assertEquals("cnzs", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("为什么！这时候居然也有鸡腿！", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noonMessageOnlyOnTheDayAfterTheFirstStart() throws Exception {
		startAt(12, 0);
		// The first start posts nothing for id 0 and sets SEC_DAY to the day after today, so only
		// the next day's start posts it.
		assertNull(waitForNotification(0));
		Time now = new Time();
		now.setToNow();
		assertEquals(now.yearDay + 1, context.getSharedPreferences("PushService", 0).getInt("SEC_DAY", 0));
		startAt(12, 0); // the next day

		assertNotNull(waitForNotification(0));
	}
}
