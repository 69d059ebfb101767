/*
 * Handles the positive choice of an exit prompt. It records the close time in the "Basset"
 * preferences, starts the reminder service with the isStartActivity flag set, and then ends the
 * whole process.
 */
package com.obdera.times.basset2.all.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class ExitClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitClickListener(MainActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// The "Basset" preferences file is the same one RemindService reads, so closeTime set here
		// feeds its onDestroy check.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"Basset", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("closeTime", System.currentTimeMillis());
		// commit writes synchronously, so the close time is stored before the process ends two
		// lines later.
		editor.commit();
		Intent i = new Intent(activity, RemindService.class);
		i.putExtra("isStartActivity", true);
		activity.startService(i);
		System.exit(0);
	}
}
