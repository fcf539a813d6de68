package com.tencent.hd.qzone.framework;

import android.os.Handler;

/**
 * A screen's handler of request replies, kept in QzoneUiHandlerManager while the screen lives.
 */
public class QzoneCustomedHandler extends Handler {
}
