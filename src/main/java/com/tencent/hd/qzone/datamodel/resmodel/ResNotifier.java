/*
 * Failure callback; ResLoader.notifyFailure calls it on each registered notifier.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

public interface ResNotifier
{
  public abstract void onLoadException(ResTask task, Exception exception);
}
