/*
 * Callback that ShakeDetector calls for each reading that counts as a shake.
 */
package com.weldator.recommend.activity;

public abstract interface ShakeListener
{
  public abstract void onShake();
}
