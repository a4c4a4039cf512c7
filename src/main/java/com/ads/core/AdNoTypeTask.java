/*
 * Reports a missing ad type to the callback, if one is set, as a new RuntimeException plus the
 * same text.
 */
package com.ads.core;

final class AdNoTypeTask
  implements Runnable
{
  private AdLoadTask task;

  AdNoTypeTask(AdLoadTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    if (this.task.callback != null)
      this.task.callback.onAdError(new RuntimeException("adBean.getType() == null view will be not bind'"), "adBean.getType() == null view will be not bind'");
  }
}
