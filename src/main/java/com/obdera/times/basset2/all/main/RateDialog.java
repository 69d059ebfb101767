/*
 * Dialog that asks the user to rate the app. It inflates the rate layout and wires the rate button
 * to RateClickListener and the close button to RateCloseListener.
 */
package com.obdera.times.basset2.all.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.enjoymob.talkidewfewfew.R;

public class RateDialog extends AlertDialog {
	
	Button btnRate;
	Button btnClose;
	MainActivity mContext;
	View dialogView;
	protected RateDialog(Context context) {
		super(context);
		// The cast throws a ClassCastException unless the context passed in is a MainActivity.
		mContext = (MainActivity)context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dialogView = getLayoutInflater().inflate(R.layout.rate, null);
		setContentView(dialogView);

		// The views are looked up after setContentView, because before that the dialog has no
		// content and the lookups would return null.
		btnRate = findViewById(R.id.rateBtn);
		btnRate.setOnClickListener(new RateClickListener(this));
		
		btnClose = findViewById(R.id.closeBtn);
		btnClose.setOnClickListener(new RateCloseListener(this)); 
	}
}
