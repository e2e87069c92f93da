/*
 * OneWordFetcher posts this to the receiver's handler after a fetch, and it asks the home screen
 * to show the fetched text.
 */
package com.weldator.iosapp.kulauncher.utilities;

import com.weldator.iosapp.kulauncher.Application;

final class HomeRefreshTask
implements Runnable
{
  final OneWordFetcher task;

  HomeRefreshTask(OneWordFetcher fetcher)
  {
    this.task = fetcher;
  }

  public final void run()
  {
    Application.getInstance().getHome().showOneWord();
  }
}
