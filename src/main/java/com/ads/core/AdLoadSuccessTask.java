/*
 * Hands the task's chosen binder and rebuilt ad bean to its callback, if one is set.
 */
package com.ads.core;

final class AdLoadSuccessTask
  implements Runnable
{
  private AdLoadTask task;

  AdLoadSuccessTask(AdLoadTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    if (this.task.callback != null)
      this.task.callback.onAdLoaded(this.task.adView, this.task.adBean);
  }
}
