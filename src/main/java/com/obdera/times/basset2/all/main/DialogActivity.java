/*
 * Shows the apps string array as plain text items in a full-screen Gallery; clicks go to
 * MarketItemClickListener and selections to PictureSelectListener, each built with this activity.
 */
package com.obdera.times.basset2.all.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.enjoymob.talkidewfewfew.R;

import java.util.Arrays;
import java.util.List;

/**
 * More apps: the twelve apps of MarketItemClickListener; a click opens one's store page.
 */
public class DialogActivity extends Activity {

	List<String> mLibraryList;
	int pictureIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arrays.asList gives a fixed-size list backed by the array, so adding or removing items
		// throws.
		mLibraryList = Arrays.asList(getResources().getStringArray(R.array.apps));
		Gallery gallery = new Gallery(this);
		gallery.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mLibraryList));
		gallery.setOnItemClickListener(new MarketItemClickListener(this));
		gallery.setOnItemSelectedListener(new PictureSelectListener(this));
		setContentView(gallery);
	}
}
