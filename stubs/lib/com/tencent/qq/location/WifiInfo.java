/*
 * Stand-in for the location SDK's access-point record (outside library): the scanned access
 * point's hardware address, "aa:bb:cc:dd:ee:ff".
 */
package com.tencent.qq.location;

public class WifiInfo {

  private final String mac;

  public WifiInfo(String mac) {
    this.mac = mac;
  }

  public String getMac() {
    return mac;
  }
}
