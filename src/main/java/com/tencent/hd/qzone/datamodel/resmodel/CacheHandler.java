/*
 * Marker interface with no methods; BitmapLoaderCustomer implements it and sets itself as
 * cacheHandler.
 */
package com.tencent.hd.qzone.datamodel.resmodel;

public interface CacheHandler
{
}
