/*
 * Shown by QzoneLoginActivity when the screen size is not supported. It displays a dialog layout
 * whose retry button is wired to UnsupportDeviceClickListener.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 该Activity为宽高比设备不支持时的提示类
 */
public class UnsupportDeviceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.un_support_device_dialog);
        View btn = findViewById(R.id.un_support_retry);
        btn.setOnClickListener(new UnsupportDeviceClickListener(this));
    }
}
