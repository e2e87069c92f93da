/*
 * Moves the owner's carousel on by one page, wrapping to 0 after the last page, then asks
 * autoScrollHandler to show that page.
 */
package com.weldator.recommend.activity;

final class AutoSlideTask
  implements Runnable
{
  final ProductFragment owner;

  private AutoSlideTask(ProductFragment owner)
  {
    this.owner = owner;
  }

  AutoSlideTask(ProductFragment owner, byte unused)
  {
    this(owner);
  }

  public final void run()
  {
    // Example: with imageCount 4, page 3 becomes 0; an imageCount of 0 makes the modulo throw
    // ArithmeticException.
    this.owner.currentPage = ((owner.currentPage + 1) % owner.imageCount);
    this.owner.autoScrollHandler.obtainMessage().sendToTarget();
  }
}
