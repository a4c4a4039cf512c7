/*
 * Reports a failed ad load to the owning task's callback, if one is set, with the exception and
 * its message.
 */
package com.ads.core;

final class AdLoadErrorTask
  implements Runnable
{
  private AdLoadTask task;
  private Exception error;

  AdLoadErrorTask(AdLoadTask task, Exception error)
  {
    this.task = task;
    this.error = error;
  }

  public final void run()
  {
    if (this.task.callback != null)
      this.task.callback.onAdError(this.error, this.error.getMessage());
  }
}
