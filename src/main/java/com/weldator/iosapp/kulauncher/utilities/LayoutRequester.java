package com.weldator.iosapp.kulauncher.utilities;

final class LayoutRequester
implements Runnable
{
  final HorizontalListView listView;

  LayoutRequester(HorizontalListView paramListView)
  {
    this.listView = paramListView;
  }

  public final void run()
  {
    this.listView.requestLayout();
  }
}
