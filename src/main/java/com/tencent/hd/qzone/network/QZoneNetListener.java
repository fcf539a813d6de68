/*
 * Callbacks a net task calls: onPrepare on each attempt, then onResponse on success or onError on
 * failure, then onFinish and onComplete once.
 */
package com.tencent.hd.qzone.network;

import android.os.Bundle;

public interface QZoneNetListener {
    public void onPrepare();
    public void onResponse(byte[] data, int length);
    public void onFinish();
    public void onComplete(Bundle bundle);
    public void onError(Bundle bundle, int responseCode, String info);
}
