/*
 * Button handler for a main-activity alert that only dismisses the dialog.
 */
package com.obdera.times.basset2.all.main;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainDismissListener(MainActivity activity) {

		this.activity = activity;
	}

	/**
	 * The activity reference is kept but not used.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
