package com.obdera.times.basset2.all.puzzle;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.enjoymob.talkidewfewfew.R;

public class MainImpl {

	/**
	 * The four levels, in the order that PuzzleActivity maps to rows x columns.
	 */
	public ArrayAdapter<CharSequence> getLevelAdapter(Context context) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.levels,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
