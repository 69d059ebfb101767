/*
 * Keeps the dialog activity's pictureIndex in step with the item selected in a selection widget.
 */
package com.obdera.times.basset2.all.main;

import android.view.View;
import android.widget.AdapterView;

class PictureSelectListener implements AdapterView.OnItemSelectedListener {

	final DialogActivity activity;

	PictureSelectListener(DialogActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// position is the zero-based index of the selected item.
		activity.pictureIndex = position;

	}

	/**
	 * Leaves pictureIndex at its last value when the selection clears.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
