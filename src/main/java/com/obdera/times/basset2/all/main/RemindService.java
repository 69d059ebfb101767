/*
 * Background service that sends reminder notifications on a daily timer. onStart loads the saved
 * counter "time" into notifTime and schedules a RemindTask. The task increments notifTime and
 * notifies at certain counts. onDestroy turns the counter reached into a starting count, which the
 * next start loads.
 */
package com.obdera.times.basset2.all.main;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Timer;

public class RemindService extends Service {

	/**
	 * Reminder counter shared with RemindTask. The task increments it on the timer thread.
	 */
	public int notifTime = 0;
	String contentText01 = "You have a long time no and I play!";
	String contentText02 = "what are you doing? Come and play with me for a while!";
	String contentText03 = "So boring! Play with me for a while!";
	String contentText04 = "Has your place, have been in my company!";
	String contentText05 = "With you, I'm very happy!";
	String contentText06 = "You have long time to care your Talking Basset , he miss you so much!";
	String contentText07 = "I miss you so much!";
	String tickerText = "Talking Basset remind news";
	String contentTitle = "Talking Basset";
	NotificationManager mNotificationManager;
	SharedPreferences sharedPreferences;
	boolean isStartActivity;
	private Timer timer;

	/**
	 * Maps 0 to 6 onto the seven reminder texts. Any other index returns null.
	 */
	final String randomText(int index) {
		String remindText = null;
		switch (index) {
		case 0:
			remindText = contentText01;
			break;
		case 1:
			remindText = contentText02;
			break;
		case 2:
			remindText = contentText03;
			break;
		case 3:
			remindText = contentText04;
			break;
		case 4:
			remindText = contentText05;
			break;
		case 5:
			remindText = contentText06;
			break;
		case 6:
			remindText = contentText07;
			break;
		}
		return remindText;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered, so the service can only be started.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}

	@Override
	public void onDestroy() {
		// 根据关闭时间和已提醒次数，保存下次提醒的起始计数
		super.onDestroy();
		if (timer != null)
			timer.cancel();
		sharedPreferences = getSharedPreferences("Basset",
				Context.MODE_PRIVATE);
		boolean isStopActivity = sharedPreferences.getBoolean("isStopActivity", false);
		long closeTime = sharedPreferences.getLong("closeTime", 0);
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// If an activity stop was flagged and closeTime is less than 1382400000 ms ago, the flag
		// is cleared and the count restarts at 1. When closeTime is missing it reads 0, so now
		// minus 0 exceeds the limit.
		if (isStopActivity && now - closeTime < 1382400000) {

			editor.putBoolean("isStopActivity", false);
			editor.putInt("time", 1);
		} else if (notifTime >= 1 && notifTime <= 2) {

			// Each range maps to the power of two just below the next notification count. For
			// example, notifTime 6 saves 4, and after a restart the runs reach 5, 6, 7 and then
			// notify at 8. notifTime 0, or 64 and above, leaves "time" unchanged.
			editor.putInt("time", 1);

		} else if (notifTime >= 3 && notifTime <= 4) {

			editor.putInt("time", 2);

		} else if (notifTime >= 5 && notifTime <= 8) {

			editor.putInt("time", 4);

		} else if (notifTime >= 9 && notifTime <= 16) {

			editor.putInt("time", 8);

		} else if (notifTime >= 17 && notifTime <= 32) {

			editor.putInt("time", 16);

		} else if (notifTime >= 33 && notifTime <= 63) {

			editor.putInt("time", 32);
		}

		editor.commit();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		sharedPreferences = getSharedPreferences("Basset",
				Context.MODE_PRIVATE);
		// Without a saved value the count starts at 1, so the first run raises it to 2 and
		// notifies.
		notifTime = sharedPreferences.getInt("time", 1);
		// A sticky restart passes no intent, and a starter may put no extra; both read as false.
		isStartActivity = intent != null && intent.getBooleanExtra("isStartActivity", false);

		// Cancelling the previous timer means a repeated start leaves only one schedule running.
		if (timer != null)
			timer.cancel();
		// Each task holds this service and works directly on its notifTime and
		// mNotificationManager.
		timer = new Timer();
		timer.schedule(new RemindTask(this), 1800000L, 24 * 60 * 60 * 1000L); // 延时半个小时，间隔一天
	}

}
