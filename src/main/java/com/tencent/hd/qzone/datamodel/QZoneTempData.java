/*
 * Holds one mutable static int, defaultCode, starting at -1.
 */
package com.tencent.hd.qzone.datamodel;

public class QZoneTempData {

	public static int defaultCode = -1;

}
