package com.weldator.recommend.activity;

import android.os.Message;
import android.util.Log;

import com.weldator.recommend.App;
import com.weldator.recommend.RecommendCallback;

import java.util.Vector;

final class AppLoadCallback
  implements RecommendCallback
{
  final AppLoadThread owner;

  AppLoadCallback(AppLoadThread owner)
  {
    this.owner = owner;
  }

  /**
   * May run off the UI thread, so the result is handed over as message what=1 with the Vector in
   * obj. apps must be non-null.
   */
  public final void onAppsReady(Vector apps)
  {
    Log.e("recommend", "app  = "+apps.size());
    for(int i=0;i<apps.size();i++){
    Log.e("recommend", "app  = "+((App)apps.get(i)).name);
  }
    Message resultMessage = this.owner.handler.obtainMessage();
    resultMessage.what = 1;
    resultMessage.obj = apps;
    this.owner.handler.sendMessage(resultMessage);
  }
}
