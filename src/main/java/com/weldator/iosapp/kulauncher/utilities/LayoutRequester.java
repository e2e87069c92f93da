/*
 * Runnable that requests a layout pass on a HorizontalListView, so the request can be posted to
 * run later.
 */
package com.weldator.iosapp.kulauncher.utilities;

final class LayoutRequester
implements Runnable
{
  final HorizontalListView listView;

  LayoutRequester(HorizontalListView list)
  {
    this.listView = list;
  }

  public final void run()
  {
    this.listView.requestLayout();
  }
}
