/*
 * Handles any message, whatever its contents, by moving the owner's pager to currentPage on this
 * handler's thread.
 */
package com.weldator.recommend.activity;

import android.os.Handler;
import android.os.Message;

final class PageSwitchHandler extends Handler
{
  final ProductFragment owner;

  PageSwitchHandler(ProductFragment owner)
  {
    this.owner = owner;
  }

  public final void handleMessage(Message msg)
  {
    owner.pager.setCurrentItem(owner.currentPage);
  }
}
