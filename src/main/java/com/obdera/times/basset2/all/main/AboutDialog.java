/*
 * Shows the about layout in a dialog titled with the about string, and hands this dialog to the
 * AboutCloseListener set on the about view.
 */
package com.obdera.times.basset2.all.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.enjoymob.talkidewfewfew.R;

/**
 * The about text; a click on it closes the dialog.
 */
public class AboutDialog extends Dialog {

	AboutDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about);
		setContentView(R.layout.about);
		// The content view must be set first, or findViewById finds nothing.
		findViewById(R.id.about).setOnClickListener(new AboutCloseListener(this));
	}
}
