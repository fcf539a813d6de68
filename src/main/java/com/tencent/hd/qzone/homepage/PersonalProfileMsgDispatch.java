/*
 * Updates a PersonalProfile from handler messages and always returns null.
 */
package com.tencent.hd.qzone.homepage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import cannon.Profile;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.hd.qzone.R;

class PersonalProfileMsgDispatch extends ImMsgDispatch{
	final PersonalProfile profile;
	
	PersonalProfileMsgDispatch(final PersonalProfile profile){
		this.profile = profile;
	}
	
	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
        case 900:
            // Code 900 asks QZServiceImpl for the profile of the viewed uin on behalf of the
            // logged-in user. Only a non-null result is passed to PersonalProfile.access$800.
            Profile localProfile = QZServiceImpl.getInstance().getProfile(
            		PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), this.profile.uin);
            if (localProfile != null){
            	PersonalProfile.access$800(this.profile, localProfile);
			}
			break;
        case 66303:
            // Code 66303 reloads the portrait for the viewed uin and hands it to
            // setImageOrDefault, with profile_avatar_default as the fallback drawable.
            Bitmap bitmap = QZonePortraitData.getInstance().loadPortrait(
            		PadBase.getInstance().getHandler(), this.profile.uin);
            ImageUtil.setImageOrDefault(this.profile.context, 
            		this.profile.avatarView, bitmap, R.drawable.profile_avatar_default);
			break;
		default:
			break;
		}
        
		return null;
	}
}
