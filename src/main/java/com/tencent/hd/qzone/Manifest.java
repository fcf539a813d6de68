/*
 * Holds the app's permission constants; the nested class declares none.
 */
package com.tencent.hd.qzone;

public final class Manifest {

	public static final class permission {
	}
}
