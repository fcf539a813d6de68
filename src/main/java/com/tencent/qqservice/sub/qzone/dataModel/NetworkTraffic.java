/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqservice.sub.qzone.dataModel;

public class NetworkTraffic {
}
