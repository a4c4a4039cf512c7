/*
 * Tells the splash task's callback, if one is set, that no ad type was found, using a new
 * RuntimeException whose message repeats the text.
 */
package com.ads.core;

final class SplashNoTypeTask
  implements Runnable
{
  private SplashAdLoadTask task;

  SplashNoTypeTask(SplashAdLoadTask paramSplashAdLoadTask)
  {
    this.task = paramSplashAdLoadTask;
  }

  public final void run()
  {
    if (this.task.callback != null)
      this.task.callback.onAdError(new RuntimeException("adBean.getType() == null view will be not bind'"), "adBean.getType() == null view will be not bind'");
  }
}
