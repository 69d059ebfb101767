/*
 * Closes the info dialog when the view this listener is attached to is clicked.
 */
package com.obdera.times.basset2.all.main;

import android.view.View;

class InfoDismissListener implements View.OnClickListener {

	final InfoDialog dialog;

	InfoDismissListener(InfoDialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
