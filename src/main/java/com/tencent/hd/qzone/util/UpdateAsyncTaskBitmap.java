/*
 * Pending bitmap load: an index (-1 when unset), its task and a load counter.
 */
package com.tencent.hd.qzone.util;

public class UpdateAsyncTaskBitmap {
	int index = -1;
	ImageLoader.AsycBitmap task = null;
	int loadCount = 0;
}
