/*
 * Closes the rate dialog without opening anything when its close button is clicked.
 */
package com.obdera.times.basset2.all.main;

import android.view.View;

class RateCloseListener implements View.OnClickListener {

	final RateDialog dialog;

	RateCloseListener(RateDialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
