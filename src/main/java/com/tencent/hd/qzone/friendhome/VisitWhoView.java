/*
 * Renders one visitor cell with an avatar, nickname, visit time, profile summary, two optional
 * numbers and a delete button. The adapter creates each cell once and calls bindVisit for every
 * position it shows. bindVisit retags the delete button and fills the fields from a cached
 * profile, or starts a profile request when none is cached. The delete button's visibility follows
 * VisitWhoList.editMode at each bind, and its listener reads the uin back from the button's tag.
 */
package com.tencent.hd.qzone.friendhome;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Profile;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.homepage.FeedViewBase;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.Date;

/**
 * 访客表格的布局项
 * 
 */
public class VisitWhoView extends FeedViewBase
{
	private VisitWho visit; // 此项布局对应的数据源（访客信息）

	private View contentView2;
	private ImageView avatarView; // 头像图片
	private ImageView deleteButton; // “删除”按钮
	private TextView nameText; // 用户名字
	private TextView timeText; // 访问时间
	private TextView infoText; // 性别、年龄、星座
	/**
	 * Shows profile.sqqlevel when it is above zero.
	 */
	private TextView blogCountText; // 空间博客数
	/**
	 * Shows profile.vipLevel when it is above zero.
	 */
	private TextView statusCountText; // 空间说说条数


	public VisitWhoView(Context context, VisitWho visit)
	{
		super(context);
		this.visit = visit; // 访客信息

		// 设置项目的布局样式
		contentView2 = inflater.inflate(R.layout.visitwholistitem, null);
		this.addView(contentView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		avatarView = (ImageView) contentView2.findViewById(R.id.visitwholistitemImageViewAvatar);
		deleteButton = (ImageView) contentView2.findViewById(R.id.visitwholistitembuttonDelete);
		nameText = (TextView) contentView2.findViewById(R.id.visitwholistitemTextViewName);
		timeText = (TextView) contentView2.findViewById(R.id.visitwholistitemTextViewTime);
		infoText = (TextView) contentView2.findViewById(R.id.visitwholistitemTextViewInfo);
		statusCountText = (TextView) contentView2.findViewById(R.id.visitwholistitemTextViewStatusCount);
		blogCountText = (TextView) contentView2.findViewById(R.id.visitwholistitemTextViewBlogCount);

		// The button is tagged here and again in bindVisit, so a recycled cell deletes the uin it
		// currently shows.
		deleteButton.setTag(visit.getUin());
		deleteButton.setOnClickListener(new VisitWhoDeleteClickListener(this));
	}

	private void bindProfile(Profile profile)
	{
		Bitmap portrait = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getHandler(), visit.getUin());
		ImageUtil.setImageOrDefault(context, avatarView, portrait, R.drawable.g_portrait_default);
		nameText.setText(profile.nickname);
		// The stored visit time in milliseconds is turned into a Date, formatted by DateUtil and
		// followed by a fixed suffix.
		String timeStr = DateUtil.formatFriendlyDate(new Date(visit.getVisitTime())) + "访问过";
		timeText.setText(timeStr);
		// Joins the gender name, the age truncated to an int and the zodiac name with fixed
		// separators.
		infoText.setText(StringUtil.genderName(profile.gender) + "，" + (int) profile.getAge() + "岁，" + StringUtil.zodiacName(profile.astro));
		// Zero or negative levels hide the view, so a recycled cell does not keep an earlier
		// number.
		if (profile.vipLevel > 0)
		{
			statusCountText.setVisibility(View.VISIBLE);
			statusCountText.setText(String.valueOf(profile.vipLevel));
		}
		else
		{
			statusCountText.setVisibility(View.GONE);
		}
		if (profile.sqqlevel > 0)
		{
			blogCountText.setVisibility(View.VISIBLE);
			blogCountText.setText(String.valueOf(profile.sqqlevel));
		}
		else
		{
			blogCountText.setVisibility(View.GONE);
		}
	}
	
	protected void resetView()
	{
	}


	/**
	 * 绑定访客数据，资料未缓存时发起请求
	 */
	public void bindVisit(VisitWho visit)
	{
		resetView();
		this.visit = visit;
		deleteButton.setTag(this.visit.getUin());

		// The profile is looked up for the visitor's uin on behalf of the logged-in uin. When it
		// is null, only a request is sent, and the text fields keep whatever they showed before.
		Profile profile = QZServiceImpl.getInstance().getProfile(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), this.visit.getUin());
		if (profile != null)
		{
			bindProfile(profile);
		}
		else
		{
			QZServiceImpl.getInstance().requestUserInfo(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), this.visit.getUin());
		}
		// This is checked again on every bind, so toggling edit mode takes effect once the adapter
		// redraws.
		if (VisitWhoList.editMode)
		{
			deleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			deleteButton.setVisibility(View.GONE);
		}
	}
}
