/*
 * Callback that FrameLayoutDetectsSoftKeyboard calls with true when its height shrinks.
 */
package com.tencent.hd.qzone.view.util;

public interface SoftKeyboardShowStateListener {
	void onKeyboardStateChanged(boolean isVisible);
}
