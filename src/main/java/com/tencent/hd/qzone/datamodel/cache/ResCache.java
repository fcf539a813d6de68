/*
 * Empty abstract base for memory caches; ImageCache extends it.
 */
package com.tencent.hd.qzone.datamodel.cache;

public abstract class ResCache
{
  public ResCache()
  { 
  }

}
