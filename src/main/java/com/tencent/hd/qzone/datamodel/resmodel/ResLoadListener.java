/*
 * Per-task outcome callbacks from the ResLoaderCustomer loop; ResLoader implements them.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

public interface ResLoadListener
{
  public abstract boolean onLoadSuccess(ResTask task);

  public abstract boolean onLoadError(ResTask task, int errorCode);

  public abstract void onLoadException(ResTask task, Exception exp);
}
