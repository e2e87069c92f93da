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
   * obj. paramVector must be non-null.
   */
  public final void onAppsReady(Vector paramVector)
  {
    Log.e("recommend", "app  = "+paramVector.size());
    for(int i=0;i<paramVector.size();i++){
    Log.e("recommend", "app  = "+((App)paramVector.get(i)).name);
  }
    Message localMessage = this.owner.handler.obtainMessage();
    localMessage.what = 1;
    localMessage.obj = paramVector;
    this.owner.handler.sendMessage(localMessage);
  }
}
