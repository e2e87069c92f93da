package com.weldator.iosapp.kulauncher.utilities;

import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.Application;
import com.weldator.iosapp.kulauncher.Home;

final class OneWordFetcher
implements Runnable
{
  final OneWordReceiver receiver;

  OneWordFetcher(OneWordReceiver paramReceiver)
  {
    this.receiver = paramReceiver;
  }

  public final void run()
  {
    String str = AppUtils.fetchUrl(PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).getString("conf_oneword_url", "http://www.launcher.example/oneword/"));
    Home.oneWord = new OneWord(str);
    this.receiver.handler.post(new HomeRefreshTask(this));
  }
}
