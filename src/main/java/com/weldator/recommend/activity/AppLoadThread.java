/*
 * Runs app loading off the UI thread: run passes RecommendManager.postAddRecommend the context,
 * the launch intent and a callback that sends the loaded apps back through handler as message
 * what=1.
 */
package com.weldator.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.weldator.recommend.RecommendManager;

final class AppLoadThread extends Thread
{
  final RecommendUtils outer;
  final Handler handler;
  final Context context;
  final Intent intent;

  AppLoadThread(RecommendUtils outer, Handler handler, Context context, Intent intent)
  {
    this.outer = outer;
    this.handler = handler;
    this.context = context;
    this.intent = intent;
  }

  public final void run()
  {
    AppLoadCallback callback = new AppLoadCallback(this);
    RecommendManager.postAddRecommend(this.context,callback,this.intent);
  }
}
