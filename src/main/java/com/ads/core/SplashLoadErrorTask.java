/*
 * Posted by SplashAdLoadTask to the UI handler; it passes the exception and its message to the
 * callback, if one is set.
 */
package com.ads.core;

final class SplashLoadErrorTask
  implements Runnable
{
  private SplashAdLoadTask task;
  private Exception error;

  SplashLoadErrorTask(SplashAdLoadTask paramSplashAdLoadTask, Exception paramException)
  {
    this.task = paramSplashAdLoadTask;
    this.error = paramException;
  }

  public final void run()
  {
    if (this.task.callback != null)
      this.task.callback.onAdError(this.error, this.error.getMessage());
  }
}
