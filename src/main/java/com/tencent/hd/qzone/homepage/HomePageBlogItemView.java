/*
 * Renders one blog title row. resetViews hides every optional part; bind then fills the title with
 * optional prefixes and a badge, the combined comment and reply count, a friendly date, the viewed
 * user's avatar and display name, and a summary turned into spans by EmoWindow. bind reads the
 * view's tag as an Integer position, so the adapter must set the tag first. The three action icons
 * and the action bar all share one BlogItemViewClickListener built with this view, which can read
 * the public icons and position.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.BlogTitle;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.EffectUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.ProfileView;
import com.tencent.hd.qzone.view.model.ProfileModel;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.ui.EmoWindow;

import java.util.Date;

public class HomePageBlogItemView extends FeedViewBase {
	private TextView nameText;
	private ImageView iconImage;
	private TextView titleText;
	private TextView contentText;
	private TextView replyCountText;
	private TextView dateText;
	private ProfileView profileView;
	public ImageView actionIconOne;
	public ImageView actionIconTwo;
	public ImageView actionIconThree;

	private View actionBar;
	/**
	 * Row index copied from the tag in bind; it stays 0 until the first bind.
	 */
	public  int position = 0;
	private View badgeView;
	private ImageView badgeImage;

	long userId;
	private BlogTitle blogTitle;
	Cursor cursor;
	/**
	 * Screen density, passed to EmoWindow when the summary spans are built.
	 */
	float density = 0;
	static long lastTime = 0;

	public HomePageBlogItemView(Context context, long userId) {
		super(context);
		contentView = inflater.inflate(R.layout.homepage_bloglistitem, null);
		addView(contentView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		profileView = (ProfileView) contentView
				.findViewById(R.id.homePageProfile);
		nameText = (TextView) contentView.findViewById(R.id.blogName);
		iconImage = (ImageView) contentView.findViewById(R.id.blogIcon);
		titleText = (TextView) contentView.findViewById(R.id.blogTitle);
		contentText = (TextView) contentView.findViewById(R.id.blogContent);
		replyCountText = (TextView) contentView
				.findViewById(R.id.blogReplyCount);
		dateText = (TextView) contentView.findViewById(R.id.blogPostDate);
		badgeImage = (ImageView) contentView.findViewById(R.id.badgeImage);
		badgeView = contentView.findViewById(R.id.badgeView);
		this.userId = userId;
		
		actionIconOne = (ImageView) contentView
				.findViewById(R.id.homePageActionIconOne);
		actionIconTwo = (ImageView) contentView.findViewById(R.id.homePageActionIconTwo);
		actionIconThree = (ImageView) contentView
				.findViewById(R.id.homePageActionIconThree);
		// Field initializers run before the constructor body, so clickListener is already set when
		// it is attached here.
		actionIconOne.setOnClickListener(clickListener);
		actionIconTwo.setOnClickListener(clickListener);
		actionIconThree.setOnClickListener(clickListener);
		actionBar = contentView.findViewById(R.id.actionBar);
		actionBar.setOnClickListener(clickListener);
		density = context.getResources().getDisplayMetrics().density;
	}

	private OnClickListener clickListener = new BlogItemViewClickListener(this);


	private void updateReplyCount(int replyCount) {
		// Counts from 1 to 99 are shown as they are, and 100 or more as "99+", for example 150
		// shows "99+". A negative count matches no branch, so the view stays hidden as resetViews
		// left it.
		if (replyCount == 0) {
			replyCountText.setVisibility(android.view.View.GONE);
		} else if (replyCount > 0 && replyCount < 100) {
			replyCountText.setVisibility(android.view.View.VISIBLE);
			replyCountText.setText(replyCount + "");
		} else if (replyCount >= 100) {
			replyCountText.setVisibility(android.view.View.VISIBLE);
			replyCountText.setText("99+");
		}
	}

	private void showDate(BlogTitle blogTitle) {
		// pubTime is in seconds and is scaled to milliseconds with a long multiply, so the product
		// is not limited to int range. A time of zero or less keeps the date hidden.
		if (blogTitle.getPubTime() > 0) {
			try {
				// date is unix timestamp
				String friendlyDate = DateUtil
						.formatFriendlyDate(new Date(blogTitle.getPubTime() * 1000L));
				dateText.setText(friendlyDate);
			} catch (Exception e) {
				e.printStackTrace();
				// If formatting throws, a dash placeholder is shown instead of the previous row's
				// date.
				dateText.setText("------");
			}
			dateText.setVisibility(android.view.View.VISIBLE);
		}
	}

	protected void resetViews() {
		// Recycled rows still hold their last item's state, so each bind starts by hiding every
		// optional view and clearing the name and padding.
		nameText.setVisibility(android.view.View.GONE);
		iconImage.setVisibility(android.view.View.GONE);
		titleText.setVisibility(android.view.View.GONE);
		contentText.setVisibility(android.view.View.GONE);
		replyCountText.setVisibility(android.view.View.GONE);
		dateText.setVisibility(android.view.View.GONE);
		profileView.getNameView().setText("");
		nameText.setPadding(0, 0, 0, 0);
		badgeImage.setVisibility(android.view.View.GONE);
		badgeView.setVisibility(android.view.View.GONE);
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void bind(BlogTitle bt, long UsrId) {
		resetViews();
		blogTitle = bt;
		userId = UsrId;
		StringBuffer blogPostTitle = new StringBuffer();
		// 记录当前条目在列表中的位置
		position = (Integer) getTag();
		// Prefixes build up in order, so a post with both flags gets the repost tag before the top
		// tag.
		if (EffectUtil.isRepost(bt.effect)) {
			blogPostTitle.append("[转] ");
		}
		if (EffectUtil.isTop(bt.effect)) {
			blogPostTitle.append("[顶] ");
		}
		if (EffectUtil.hasBadge(bt.effect)) {
			badgeImage.setVisibility(android.view.View.VISIBLE);
			badgeView.setVisibility(android.view.View.VISIBLE);
		}
		// append returns the same buffer, so the title is the prefixes followed by bt.title.
		titleText.setText(blogPostTitle.append(bt.title));
		titleText.setVisibility(android.view.View.VISIBLE);
		// Comments and replies are added together, for example 60 + 45 = 105, which shows "99+".
		updateReplyCount(bt.getCommentCount() + bt.getReplyCount());
		showDate(bt);
	
			// The avatar and the name use the userId passed to bind, not a value taken from bt.
			loadPortrait(profileView.getAvatarView(), this.userId);
		
		String displayName = ProfileModel.resolveDisplayName(PadBase.getInstance()
				.getMsgHandler(), this.userId);
		displayName = StringUtil.truncateShort(displayName);
		profileView.getNameView().setText(displayName);
		String content = bt.summary;
		// A null or empty summary leaves contentText hidden, as resetViews left it.
		if (content != null&&!content.equalsIgnoreCase("")) {
			content = StringUtil.normalizeSpaces(content);
			contentText.setVisibility(android.view.View.VISIBLE);
			int contentMaxLength = 230;
			// Spaces are normalized before the 230-byte cut, so the limit applies to the cleaned
			// text.
			content = StringUtil.truncateByBytes(content, contentMaxLength);
			SpannableString sp = EmoWindow.toSpannable(content, density, context,
					this, false);
			contentText.setText(sp);
		}
	}
}
