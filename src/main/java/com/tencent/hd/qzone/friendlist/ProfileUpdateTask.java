package com.tencent.hd.qzone.friendlist;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.ImageUtil;

class ProfileUpdateTask implements Runnable{
    final ProfileLoadThread loader;

    ProfileUpdateTask(ProfileLoadThread loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        // Runs on the UI thread after the loader thread has set profile and avatarBitmap; a row
        // given another friend since then is left to that friend's load.
        if (loader.itemView.friend != loader.friend) {
            return;
        }
        loader.itemView.profile = loader.profile;
        loader.itemView.avatarBitmap = loader.avatarBitmap;
        if (loader.itemView.profile != null) {
            loader.itemView.showProfile(loader.itemView.profile);
        } else {
            // 没有资料时清空信息
            loader.itemView.infoView.setText("");
        }
        // friend_avatar_normal is used when no bitmap was loaded.
        ImageUtil.setImageOrDefault(loader.itemView.activity, 
                loader.itemView.avatar, loader.itemView.avatarBitmap, R.drawable.friend_avatar_normal);
    }
}
