/*
 * Turns a tap on ProfileView's avatar into a message with code 400, sent to the PadBase
 * singleton's handler. The message carries the profile's uin under the key "uin". Taps are ignored
 * while uin is still 0.
 */
package com.tencent.hd.qzone.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.framework.PadBase;

class ProfileClickListener implements View.OnClickListener {
    final ProfileView profileView;

    ProfileClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View view) {
        if (this.profileView.uin != 0L) {
            Bundle data = new Bundle();
            data.putLong("uin", this.profileView.uin);
            Message localMessage = PadBase.getInstance().getHandler().obtainMessage();
            localMessage.what = 400;
            localMessage.setData(data);
            PadBase.getInstance().getHandler().sendMessage(localMessage);
        }
        return;
    }
}
