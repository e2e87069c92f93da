/*
 * Runs the background step of the one-word refresh. It reads the source address from the default
 * preferences, falling back to a built-in default, fetches its text and stores it in Home.oneWord.
 * It then posts HomeRefreshTask to the receiver's handler, so the home screen updates on that
 * handler's thread.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;

final class OneWordFetcher
implements Runnable
{
  final OneWordReceiver receiver;

  OneWordFetcher(OneWordReceiver oneWordReceiver)
  {
    this.receiver = oneWordReceiver;
  }

  public final void run()
  {
    String text = AppUtils.fetchUrl(PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).getString("conf_oneword_url", "http://www.launcher.example/oneword/"));
    Home.oneWord = new OneWord(text);
    this.receiver.handler.post(new HomeRefreshTask(this));
  }
}
