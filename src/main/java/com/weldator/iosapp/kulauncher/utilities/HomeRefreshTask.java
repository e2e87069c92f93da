package com.weldator.iosapp.kulauncher.utilities;

import com.weldator.iosapp.kulauncher.Application;

final class HomeRefreshTask
implements Runnable
{
  final OneWordFetcher task;

  HomeRefreshTask(OneWordFetcher paramOneWordFetcher)
  {
    this.task = paramOneWordFetcher;
  }

  public final void run()
  {
    Application.getInstance().getHome().showOneWord();
  }
}
