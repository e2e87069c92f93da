/*
 * Fetches a count from an address stored in the default preferences and formats it into the parent
 * activity's status text. It then posts an update to the activity's handler, and if anything
 * throws it posts the fixed default text instead.
 */
package com.weldator.iosapp.kulauncher.activity;

import java.text.DecimalFormat;

import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.AppUtils;

final class WordCounterRunnable implements Runnable {

	WordCounterRunnable(SettingsActivity4Launcher parent) {
		host = parent;
	}

	final SettingsActivity4Launcher host;

	public void run() {
		try {
			String result = AppUtils.fetchUrl(PreferenceManager.getDefaultSharedPreferences(host).getString("conf_counter_url", "http://counter.example/oneword/counter?display=1"));
			// The fetch signals failure with this string; in that case nothing is posted and the
			// shown text stays as it was.
			if (result.equals("getHttpData error") == false) {
				int num = Integer.parseInt(result);
				// Groups digits in threes, so 1234567 becomes 1,234,567.
				DecimalFormat format = new DecimalFormat(",###");
				result = format.format(num);
				host.statusText = host.getResources().getString(R.string.ios_word_tip_2);
				host.statusText = String.format(host.statusText, result);
				host.handler.post(new UpdateWordTextRunnable(this));
			}
		} catch (Exception e) {
			host.handler.post(new DefaultTextRunnable(this));
		}
	}

}
