/*
 * Fills a profile panel for one uin: avatar, nickname, zodiac line, gender and age, and two level
 * badges. setUin binds any profile the service already holds, then asks the server for user info.
 * The dispatch on the shared handler is registered at construction, removed by onPause, and
 * registered again by setUin when missing. access$800 lets other package classes call the private
 * bindProfile.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cannon.Profile;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.hd.qzone.R;

public class PersonalProfile {
	private View rootView;
	long uin;
	Context context;
	
	private TextView visitCountView;
	private TextView likeCountView;
	
	
	private TextView nicknameView;
	private TextView locationView;
	private TextView infoView;
	ImageView avatarView;
	
	private ImMsgDispatch msgDispatch = new PersonalProfileMsgDispatch(this);

	/**
	 * 构造函数
	 * @param ctx 上下文
	 * @param rootView 显示个人资料的View
	 * @param uin 当前查看的用户Uin
	 **/
	public PersonalProfile(Context ctx, View rootView, long uin) 
	{
		this.context = ctx;
		this.rootView = rootView;
		this.uin = uin;
		PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		//初始化显示内容的部件
		this.avatarView = (ImageView) this.rootView.findViewById(R.id.personal_avatar);
		this.nicknameView = (TextView) this.rootView.findViewById(R.id.personal_nickname);
		this.locationView = (TextView) this.rootView.findViewById(R.id.personal_location);
		this.infoView = (TextView) this.rootView.findViewById(R.id.personal_info);
		this.visitCountView = (TextView) this.rootView.findViewById(R.id.personal_visit_count);
		this.likeCountView = (TextView) this.rootView.findViewById(R.id.personal_like_count);		
		// Building a profile therefore already sends a server request.
		this.setUin(uin);
	}	
		
	/**当个人信息加载完毕后调用**/
	private void bindProfile(Profile profile)
	{		
		// 绑定个人头像，若本地未完成加载则显示默认头像
		Bitmap avatarImg = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getHandler(), uin);
		// The default avatar drawable is passed along as the fallback image.
		ImageUtil.setImageOrDefault(context, this.avatarView, avatarImg, R.drawable.profile_avatar_default);
		// 若昵称为空，则使用Uin显示昵称
		String nickname = profile.nickname;
		// A null or blank nickname falls back to the profile's uin, so "   " shows as the number.
		if (nickname == null || nickname.trim().equalsIgnoreCase(""))
		{
			nickname = String.valueOf(profile.uin);
		}
		this.nicknameView.setText(nickname);

		// The location view shows the zodiac name derived from astro.
		this.locationView.setText(StringUtil.zodiacName(profile.astro));
		// 绑定用户基本信息
		this.infoView.setText(StringUtil.genderName(profile.gender) + "，"
				+ (int)profile.getAge() + "岁");
		
		// A level of zero or less hides the badge rather than showing 0; vipLevel 3 shows "3".
		if(profile.vipLevel > 0)
		{
			this.visitCountView.setVisibility(View.VISIBLE);		
			this.visitCountView.setText(String.valueOf(profile.vipLevel));
		}
		else
		{
			this.visitCountView.setVisibility(View.GONE);
		}
		// The same rule applies to sqqlevel in the second badge.
		if(profile.sqqlevel > 0)
		{
			this.likeCountView.setVisibility(View.VISIBLE);
			this.likeCountView.setText(String.valueOf(profile.sqqlevel));
		}
		else
		{
			this.likeCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Static bridge so other classes in the package can call the private bindProfile.
	 */
	static void access$800(PersonalProfile personalProfile, Profile profile)
	{
		personalProfile.bindProfile(profile);
	}
	

	/**父窗口释放时调用**/
	public void onPause()
	{
		PadBase.getInstance().getHandler().unregisterDispatch(msgDispatch);
	}
	
	/**手动修改当前查看用户的Uin**/
	public void setUin(long uin) {
		// Defaults to true, so with a null dispatch nothing is registered.
		boolean dispatchRegistered = true;
		if(this.msgDispatch != null)
			dispatchRegistered = PadBase.getInstance().getHandler().hasDispatch(msgDispatch);
		if(!dispatchRegistered)
		{
			PadBase.getInstance().getHandler().registerDispatch(msgDispatch);
		}		
		this.uin = uin;
		Profile profile = QZServiceImpl.getInstance().getProfile(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), this.uin);
		// Only an already available profile is bound now; otherwise the views keep their earlier
		// values.
		if(profile != null) 
			this.bindProfile(profile);
		QZServiceImpl.getInstance().requestUserInfo(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), uin);
	}	
}
