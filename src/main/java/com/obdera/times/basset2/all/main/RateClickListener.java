/*
 * Sends the user to the store page for this app's own package and then closes the rate dialog.
 */
package com.obdera.times.basset2.all.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {

	final RateDialog dialog;

	RateClickListener(RateDialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(View v) {
		try {
			// The package name comes from the dialog's context, so the link always targets the
			// running app.
			Uri uri = Uri.parse("market://details?id="
					+ dialog.getContext().getPackageName());
			// The empty catch swallows any failure, such as no app handling the market scheme. The
			// dismiss below runs either way.
			dialog.mContext.startActivity(new Intent(
					Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
		}

		dialog.dismiss();
	}

}
