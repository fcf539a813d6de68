/*
 * Loads one friend's profile and avatar off the UI thread, then posts a ProfileUpdateTask that
 * applies them to the item view. The profile and bitmap are written here and are read only by that
 * task, after runOnUiThread.
 */
package com.tencent.hd.qzone.friendlist;

import android.graphics.Bitmap;

import cannon.Profile;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.Friend;

class ProfileLoadThread extends Thread {
    final FriendItemView itemView;
    // The row may be given another friend while this runs; the load keeps to the one it started with.
    final Friend friend;
    Profile profile;
    Bitmap avatarBitmap;

    ProfileLoadThread(FriendItemView itemView) {
        super();
        this.itemView = itemView;
        this.friend = itemView.friend;
    }
    
    @Override
    public void run() {
        profile = QZServiceImpl.getInstance().getProfile(PadBase.getInstance().getMsgHandler(),
                LoginData.getInstance().getUin(), friend.uin);
        // When no profile is held, the service is asked for one. This load still carries on with a
        // null profile, so the update task clears the info text.
        if (profile == null) {
            // 好友的资料没有，向服务层请求
            QZServiceImpl.getInstance().requestUserInfo(PadBase.getInstance().getMsgHandler(),
                    LoginData.getInstance().getUin(), friend.uin);
        }

        avatarBitmap = QZonePortraitData.getInstance().loadPortrait(
                PadBase.getInstance().getMsgHandler(), friend.uin);
        itemView.activity.runOnUiThread(new ProfileUpdateTask(this));
    }
}
