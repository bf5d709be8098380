/*
 * Posts local notifications at fixed times of day. onCreate fills msgList from a five-row table.
 * onStartCommand stores the next day-of-year under SEC_DAY once and starts one PullNotify thread.
 * That thread repeatedly posts any active entry matching the current hour and minute. It then
 * sleeps the seconds pushTimeStill returns until the next entry's time, until onDestroy interrupts
 * it.
 */
package com.sy4399.cnzs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PushService extends Service {
	private final String TAG = "PushService";
	private final String KEY = "SEC_DAY";
	private List<PushMes> msgList;
	Thread t;
	private Context context;

	public PushService() {
		super();
	}

	@Override
	public void onCreate() {

		Log.i(TAG, "onCreate()");
		context = YXCSDroid.getContext();
		super.onCreate();
		msgList = new ArrayList<PushMes>();
		// 设置推送信息
		ConfigTime();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Recorded only when absent, so a later restart keeps the first value; a first start on
		// yearDay 40 stores 41.
		if (!sp.contains(KEY)) {
			Time time = new Time();
			time.setToNow();

			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(KEY, time.yearDay + 1);
			editor.commit();
		}

		// One loop thread per service instance; repeated start commands reuse it.
		if (t == null) {
			t = new Thread(new PullNotify());
			t.start();
		}
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		// the next start of the service makes a new thread
		if (t != null) {
			t.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Each row is active flag, notification id, title, text, hour, minute; pushTimeStill relies on
	 * the rows being in ascending time order.
	 */
	private void ConfigTime() {
		String[][] config = new String[][] {
				{
						"true",
						"0",
						getString(R.string.app_name),
						"第二天推送.... 体力值满了,赶紧来玩游戏吧,亲!",
						"12", "0" },
				{
						"true",
						"1",
						getString(R.string.app_name),
						"没有ｗｉｆｉ也要看！壕居然是这样送鸡腿的！",
						"12", "30" },
				{ "true", "2", getString(R.string.app_name),
						"为什么！这时候居然也有鸡腿！", "18", "0" },
				{
						"false",
						"3",
						getString(R.string.app_name),
						"test推送.... 体力值满了,赶紧来玩游戏吧,亲!",
						"20", "0" },
				{
						"true",
						"4",
						getString(R.string.app_name),
						"岁月流淌，发现生活中的美，让我们吃着鸡腿静静思考．．",
						"22", "0" } };

		for (int i = 0; i < config.length; i++) {
			PushMes pushMes = new PushMes();

			pushMes.setActive(Boolean.parseBoolean(config[i][0]));
			pushMes.setId(Integer.parseInt(config[i][1]));
			pushMes.setTitle(config[i][2]);
			pushMes.setPushContent(config[i][3]);
			pushMes.setHour(Integer.parseInt(config[i][4]));
			pushMes.setMinute(Integer.parseInt(config[i][5]));
			msgList.add(i, pushMes);
		}

	}

	class PullNotify implements Runnable {

		@Override
		public void run() {
			while (true) {
				long sleepTime = checkPushMes();

				System.out.println("PullNotify sleepTime = " + sleepTime);

				sleepTime *= 1000;
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					return;
				}
			}

		}

		private long checkPushMes() {
			Time curTime = new Time();
			curTime.setToNow();
			checkSecDay(curTime.yearDay, curTime.hour);

			PushMes pushMes;
			for (int i = 0; i < msgList.size(); i++) {
				pushMes = msgList.get(i);

				if (pushMes.isActive() && pushMes.getHour() == curTime.hour
						&& pushMes.getMinute() == curTime.minute) {
					NotifyMSg(pushMes);
					// Uses thirty seconds into the matched minute, so the sleep reaches the next
					// entry instead of the same minute: at 12:00, 43230 seconds gives 45000 -
					// 43230 = 1770 until 12:30.
					return pushTimeStill(curTime.hour * 60 * 60 + curTime.minute
							* 60 + 30);
				}
			}
			return pushTimeStill(curTime.hour * 60 * 60 + curTime.minute * 60
					+ curTime.second);
		}

		private void checkSecDay(int curDay, int hour) {
			int secDay = 0;
			SharedPreferences info = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
			if (info.contains(KEY)) {
				secDay = info.getInt(KEY, secDay);
			}

			// && binds before ||, so entry 0 is active all of the stored day, or after hour 12 of
			// the day before; with 41 stored, day 40 at 13:00 and any time on day 41 qualify, day
			// 42 does not.
			msgList.get(0)
					.setActive(
							curDay == secDay || curDay + 1 == secDay
									&& hour > 12);
		}

		/**
		 * Returns seconds from cur to the next entry's time, wrapping from the last entry to the
		 * first on the next day: at 23:00, 86400 + 43200 - 82800 = 46800. At or before the first
		 * entry's time nothing matches, so it polls again after 30 seconds.
		 */
		private long pushTimeStill(long cur) {
			PushMes pushMesMin;
			PushMes pushMesMax;
			long min_time;
			long max_time;
			for (int i = 0; i < msgList.size(); i++) {
				pushMesMin = msgList.get(i);
				min_time = pushMesMin.getHour() * 60 * 60 + pushMesMin.getMinute() * 60;

				if (i < msgList.size() - 1) {
					pushMesMax = msgList.get(i + 1);
					max_time = pushMesMax.getHour() * 60 * 60
							+ pushMesMax.getMinute() * 60;

					if (min_time < cur && cur <= max_time) {
						return max_time - cur;
					}
				} else {
					pushMesMax = msgList.get(0);
					max_time = pushMesMax.getHour() * 60 * 60
							+ pushMesMax.getMinute() * 60;

					if (min_time < cur) {
						return 24 * 60 * 60 + max_time - cur;
					}
				}

			}
			return 30;
		}

		private void NotifyMSg(final PushMes pushMes) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("key", "1");
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, 0, intent, 0);

					NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					builder.setAutoCancel(true);

					builder.setContentTitle(pushMes.getTitle());
					builder.setContentText(pushMes.getPushContent());
					builder.setDefaults(Notification.DEFAULT_SOUND);
					builder.setSmallIcon(R.drawable.ic_launcher);

					builder.setContentIntent(pendingIntent);

					// The id comes from the entry, so a later notification for the same entry
					// replaces the earlier one; tapping opens MainActivity with extra key=1 and
					// dismisses it.
					nm.notify(pushMes.getId(), builder.build());
				}
			}).start();

		}

	}
}
