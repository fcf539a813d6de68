/*
 * Stand-in for the location SDK's callback interface (an outside library no registry serves):
 * the answers LbsEngine gives, on its own threads.
 */
package com.tencent.lbs.plugin;

import com.tencent.lbs.plugin.model.AddressData;
import com.tencent.lbs.plugin.model.PoiData;

public interface LbsNotification {
  /** A fix was found (a positive type) or not (0). */
  void onLocationNotification(int lbsType);

  void onResponseCurPosition(int requestType, AddressData data);

  void onResponseError(int errorType, int errorCode, String errorMessage);

  void onResponsePoiList(int requestType, PoiData data);

  void onResponseSearchPoiList(int requestType, PoiData data);
}
