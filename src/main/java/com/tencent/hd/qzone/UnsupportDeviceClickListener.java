package com.tencent.hd.qzone;

import android.content.Intent;
import android.view.View;

/**
 * 重试: opens the login screen again, which checks the screen once more.
 */
class UnsupportDeviceClickListener implements View.OnClickListener {
    final UnsupportDeviceActivity activity;

    UnsupportDeviceClickListener(UnsupportDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, QzoneLoginActivity.class));
        activity.finish();
    }
}
