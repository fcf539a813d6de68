package com.tencent.hd.qzone.friendlist;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class ProfileLoadThread extends Thread {
    final FriendItemView itemView;

    ProfileLoadThread(FriendItemView itemView) {
        super();
        this.itemView = itemView;
    }
    
    @Override
    public void run() {
        // Fields written here are read by ProfileUpdateTask on the UI thread.
        itemView.profile = QZServiceImpl.getInstance().getProfile(PadBase.getInstance().getMsgHandler(),
                LoginData.getInstance().getUin(), itemView.friend.uin);
        // When no profile is cached the info stays empty for this run; the request is sent anyway.
        if (itemView.profile == null) {
            // 好友的资料没有，向服务层请求
            QZServiceImpl.getInstance().requestUserInfo(PadBase.getInstance().getMsgHandler(),
                    LoginData.getInstance().getUin(), itemView.friend.uin);
        }

        // Avatar loads even when the profile is missing.
        itemView.avatarBitmap = QZonePortraitData.getInstance().loadPortrait(
                PadBase.getInstance().getMsgHandler(), itemView.friend.uin);
        itemView.activity.runOnUiThread(new ProfileUpdateTask(this));
    }
}
