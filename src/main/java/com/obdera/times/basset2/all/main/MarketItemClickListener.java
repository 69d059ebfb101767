/*
 * Opens an app store listing for the tapped entry of a list in the dialog activity, and records
 * the tapped position as the current picture index.
 */
package com.obdera.times.basset2.all.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MarketItemClickListener implements AdapterView.OnItemClickListener {

	final DialogActivity activity;

	MarketItemClickListener(DialogActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// pictureIndex is stored before the bounds check, so even an out-of-range position is
		// recorded.
		activity.pictureIndex = position;
		// Positions at or beyond mLibraryList's size open nothing. Positions inside the list but
		// above 11 also match no branch, so they open nothing either.
		if (position < activity.mLibraryList.size()) {
			// The ifs are separate rather than chained, but a position equals at most one
			// constant. For example, position 3 passes the bounds check and reaches only the
			// dragon1 branch.
			if (position == 0) {
				// A VIEW intent with a market details URI goes to whatever app handles that
				// scheme. If none does, startActivity throws, and nothing here catches it.
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id="
								+ "com.example.apps.monkey1"));
				activity.startActivity(mIntent);
			}

			if (position == 1) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.basset2"));
				activity.startActivity(mIntent);
			}

			if (position == 2) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.chick1"));
				activity.startActivity(mIntent);
			}

			if (position == 3) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.dragon1"));
				activity.startActivity(mIntent);
			}

			if (position == 4) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.pony1"));
				activity.startActivity(mIntent);

			}

			if (position == 5) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.calf1"));
				activity.startActivity(mIntent);
			}

			if (position == 6) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.sheep1"));
				activity.startActivity(mIntent);
			}

			if (position == 7) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.snake1"));
				activity.startActivity(mIntent);
			}

			if (position == 8) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id=" + "com.example.apps.mouse1"));
				activity.startActivity(mIntent);
			}

			if (position == 9) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id="
								+ "com.example.apps.rabbit1"));
				activity.startActivity(mIntent);
			}

			if (position == 10) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id="
								+ "com.example.apps.piggy1"));
				activity.startActivity(mIntent);
			}

			if (position == 11) {
				Intent mIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("market://details?id="
								+ "com.example.apps.calf1"));
				activity.startActivity(mIntent);
			}

		}

	}

}
