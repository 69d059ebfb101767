/*
 * Closes the about dialog when the view this listener is attached to is clicked.
 */
package com.obdera.times.basset2.all.main;

import android.view.View;

/**
 * Holds the dialog it closes and calls dismiss on each click.
 */
class AboutCloseListener implements View.OnClickListener {

	final AboutDialog dialog;

	AboutCloseListener(AboutDialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
