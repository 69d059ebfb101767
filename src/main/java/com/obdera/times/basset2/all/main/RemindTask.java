/*
 * Timer job for RemindService. Each run increments the service's counter and posts a notification
 * when the count reaches 2, 4, 8, 16, 32 or 64. At 64 it resets the saved preferences to a count
 * of 32.
 */
package com.obdera.times.basset2.all.main;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.enjoymob.talkidewfewfew.R;

import java.util.Random;
import java.util.TimerTask;

class RemindTask extends TimerTask {

	final RemindService service;

	RemindTask(RemindService service) {
		this.service = service;
	}

	/**
	 * Builds a notification that opens MainActivity when tapped and posts it under id 1, so each
	 * new reminder replaces the previous one.
	 */
	private void showNotification() {

		Intent i = new Intent(service, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK // 从Service启动Activity，需要在新任务中启动。
				| Intent.FLAG_ACTIVITY_SINGLE_TOP); // 若该元件(Activity)已经位在发起之任务的最上层，避免此一状况发生，好仍然使用它。

		// Request code 0 and no flags. This PendingIntent's tap launches the intent built above.
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, i,
				0);

		// The content text is picked with nextInt(7), which gives 0 to 6, exactly the indexes
		// randomText maps to a string.
		Notification notification = new Notification.Builder(service).setSmallIcon(R.drawable.icon)
				.setTicker(service.tickerText).setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
				.setContentTitle(service.contentTitle)
				.setContentText(service.randomText(new Random().nextInt(7)))
				.setContentIntent(contentIntent).build();
		service.mNotificationManager.notify(1, notification);

	}

	@Override
	public void run() {
		service.notifTime++;
		boolean enoughtTime = false;
		// Counts that are not listed just advance. For example, starting from 1, the first run
		// notifies at 2, the second is silent at 3 and the third notifies at 4.
		switch (service.notifTime) {
		case 2:
			showNotification();
			break;
		case 4:
			showNotification();
			break;
		case 8:
			showNotification();
			break;
		case 16:
			showNotification();
			break;
		case 32:
			showNotification();
			break;
		case 64:
			showNotification();
			enoughtTime = true;
			break;

		}

		// clear removes every key in "Basset", including closeTime and isStopActivity, before
		// "time" is set to 32. notifTime stays at 64, so a later onDestroy matches no range and
		// keeps this 32.
		if (enoughtTime) {
			service.sharedPreferences = service.getSharedPreferences("Basset", 
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = service.sharedPreferences.edit();
			editor.clear();
			editor.putInt("time", 32);
			editor.commit();
		}

	}

}
