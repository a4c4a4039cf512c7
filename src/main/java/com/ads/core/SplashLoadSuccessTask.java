/*
 * Delivers the splash task's chosen binder and rebuilt ad bean to its callback, if one is set.
 */
package com.ads.core;

final class SplashLoadSuccessTask
  implements Runnable
{
  private SplashAdLoadTask task;

  SplashLoadSuccessTask(SplashAdLoadTask paramSplashAdLoadTask)
  {
    this.task = paramSplashAdLoadTask;
  }

  public final void run()
  {
    if (this.task.callback != null)
      this.task.callback.onAdLoaded(this.task.adView, this.task.adBean);
  }
}
