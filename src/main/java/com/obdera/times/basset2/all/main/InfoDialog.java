/*
 * Shows the info layout in a dialog titled with the info string, and hands this dialog to the
 * InfoDismissListener set on the info view.
 */
package com.obdera.times.basset2.all.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.enjoymob.talkidewfewfew.R;

/**
 * The info text; a click on it closes the dialog.
 */
public class InfoDialog extends Dialog {

	InfoDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.info);
		setContentView(R.layout.info);
		// The content view must be set first, or findViewById finds nothing.
		findViewById(R.id.info).setOnClickListener(new InfoDismissListener(this));
	}
}
