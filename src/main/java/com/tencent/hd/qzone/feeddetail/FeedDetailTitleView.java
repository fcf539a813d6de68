/*
 * Fills the header of the feed detail screen: an avatar, a title, a summary line and a time line.
 * Each bind method first calls resetViews to blank the texts and set the default person icon. It
 * then writes values from one source: an album, a blog title, a mood, or a whole feed whose
 * feedType picks the layout. feedId and isForward are left package-visible, next to the click
 * listener and message dispatch objects that are given this view. The dispatch is registered with
 * a shared static handler at construction and on attach, and removed on detach.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cannon.Album;
import cannon.BlogFeed;
import cannon.BlogTitle;
import cannon.Mood;
import cannon.ShareFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class FeedDetailTitleView extends FrameLayout {

	/**
	 * Static, so it is read from the PadBase singleton once, when the class is initialized, and is
	 * shared by every title view.
	 */
	static UIMsgHandler msgHandler = PadBase.getInstance().getMsgHandler();

	private Context context;

	TextView titleView;

	TextView timeView;

	private View rootView;

	ImageView avatarView;

	private TextView summaryView;

	/**
	 * Set by bindBlogTitle from ownerUin, and by bindFeed from feed.uin or, for share feeds, from
	 * resUin. bindAlbum and bindMood leave it unchanged.
	 */
	long feedId = -1;

	/**
	 * Set to false by bindBlogTitle and blog feeds and to true by share feeds; every other bind
	 * keeps the previous value.
	 */
	boolean isForward = false;

	/**
	 * Only stored here; nothing in this class reads it.
	 */
	FeedDetailViewWindow viewWindow;

	private ImMsgDispatch msgDispatch = new TitleMsgDispatch(this);

	View.OnClickListener clickListener = new TitleClickListener(this);

	/**
	 * Both branches build the same text, so isForward does not change it. For example, time 10:05
	 * with reportCount 0 and cmtCount 5 gives " 发表日志于10:05 | 阅读(0) | 评论(5)". A null or empty
	 * actiontype leaves the summary view's visibility and text unchanged.
	 */
	final void setFooterText(String actiontype, String time, int reportCount,
			int cmtCount, boolean isForward) {
		if (!isForward) {
			this.timeView.setText(" 发表日志于" + time + " | 阅读(" + reportCount + ") | 评论("
					+ cmtCount + ")");
		} else {
			this.timeView.setText(" 发表日志于" + time + " | 阅读(" + reportCount + ") | 评论("
					+ cmtCount + ")");
		}

		if (actiontype != null && !actiontype.equalsIgnoreCase("")) {
			this.summaryView.setVisibility(View.VISIBLE);
			String action = StringUtil.truncateShort(actiontype);
			this.summaryView.setText(action);
		}

		titleView.setFocusable(true);
	}

	/**
	 * Looks up the child views again and blanks them, so a bind that sets only some fields does
	 * not show text from the previous feed. The summary's visibility is not reset.
	 */
	private void resetViews() {

		this.avatarView = (ImageView) this.rootView
				.findViewById(R.id.feeddetailtitleview_avatar);
		this.titleView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_title);
		this.summaryView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_summary);
		this.timeView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_time);

		this.avatarView.setImageResource(R.drawable.icon_person_default);
		this.titleView.setText("");
		this.summaryView.setText("");
		this.timeView.setText("");
	}

	public FeedDetailTitleView(Context context) {
		super(context);
		this.initViews();
	}

	public FeedDetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public void initViews() {
		this.context = this.getContext();
		this.rootView = LayoutInflater.from(this.context).inflate(
				R.layout.feeddetail_titleview, null);
		this.addView(this.rootView);
		this.avatarView = (ImageView) this.rootView
				.findViewById(R.id.feeddetailtitleview_avatar);
		this.titleView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_title);
		titleView.setOnClickListener(this.clickListener);
		this.summaryView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_summary);
		this.timeView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_time);
		// Registered at construction, and again whenever the view is attached.
		this.msgHandler.registerDispatch(this.msgDispatch);
	}

	public void bindAlbum(Album album) {
		if (album != null) {
			resetViews();
			String blogTitle = album.name;
			titleView.setText(StringUtil.truncateByBytes(blogTitle, 20));
			// updateTime is multiplied by 1000 before formatting, which treats it as seconds, and
			// the long literal keeps the product in long arithmetic.
			String timeString = DateUtil.formatMinuteTime(album.getUpdateTime() * 1000L);
			this.timeView.setText("更新于: " + timeString);
			this.summaryView.setText("");
			Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(
					msgHandler, album.ownerUin);
			ImageUtil.setImageOrDefault(this.context, this.avatarView,
					headBitmap, R.drawable.icon_album_default);
		}
	}

	/**
	 * A null title is logged with an empty tag and returns before resetViews, so the previous
	 * header stays on screen.
	 */
	public void bindBlogTitle(BlogTitle blogTitle) {
		if (blogTitle == null) {
			Log.e("", "blogTitle == null");
			return;
		}

		resetViews();
		this.isForward = false;
		String title = blogTitle.title;
		this.titleView.setText(title);
		this.feedId = blogTitle.ownerUin;

		Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(msgHandler,
				blogTitle.ownerUin);
		ImageUtil.setImageOrDefault(this.context, avatarView, headBitmap,
				R.drawable.icon_album_default);
		String timeString = DateUtil.formatTimestamp(blogTitle.pubTime);
		this.timeView.setText("发表于" + timeString);
	}

	/**
	 * The title is the shortened nickname followed by the publish or forward phrase. isForward,
	 * feedId and the summary's visibility are not changed.
	 */
	public void bindMood(Mood mood) {
		if (mood != null) {
			resetViews();

			String content = StringUtil.truncateShort(mood.nickname);
			String action = "";
			if (!mood.isForward) {
				action = " 发表说说";
			} else {
				action = " 转发说说";
			}
			String title = content + action;
			titleView.setText(title);
			Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(msgHandler,
					mood.uin);
			ImageUtil.setImageOrDefault(this.context, avatarView, headBitmap,
					R.drawable.icon_album_default);
			String timeString = DateUtil.formatTimestamp(mood.time);
			this.timeView.setText("发表于" + timeString);
		}
	}

	public void setViewWindow(FeedDetailViewWindow window) {
		this.viewWindow = window;
	}

	/**
	 * Per the case comments: priority 4 is album, 1 is blog, 9 is share and 3 is mood. feedId
	 * defaults to feed.time, and the share case replaces it with shareFeed.resUin. The portrait below
	 * is loaded for that feedId.
	 */
	public void bindFeed(QZoneViewFeed feed) {
		// A null feed returns before resetViews, keeping the previous header.
		if (null == feed) {
			return;
		}
		resetViews();

		String title = "";
		String summary = "";

		int feedType = feed.feedType;
		// Every type starts with feedId taken from feed.uin.
		feedId = feed.uin;
		switch (feedType) {
			// album upload feed
			case 4: {
				String albumName = feed.getPhotoUploadFeed().getAlbumName();
				summary = StringUtil.truncateShort(feed.nickName);
				// For example, nickname A and album name B give the title "A的相册 <<B>>".
				title = summary + "的相册 <<" + albumName + ">>";
				titleView.setText(title);
				break;
			}
			// blog feed
			case 1: {
				BlogFeed blogFeed = feed.getBlogFeed();
				isForward = false;
				summary = feed.nickName;
				title = blogFeed.title;
				String blogTitle = title;
				titleView.setText(blogTitle);
				// The view count is passed as 0, and the time is formatted from feed.uin
				// multiplied by 1000.
				int view = 0;
				int comments = blogFeed.commentCount;
				String time = DateUtil.formatMinuteTime(feed.uin * 1000L);
				setFooterText(summary, time, view, comments, false);
				break;
			}
			// share feed
			case 9: {
				isForward = true;
				ShareFeed shareFeed = feed.getShareFeed();
				title = shareFeed.title;
				summary = shareFeed.summary;
				titleView.setText(title);
				feedId = shareFeed.resUin;
				break;
			}
			// mood feed
			case 3: {
				summary = feed.nickName;
				String moodDate = "";
				if (!feed.getMoodFeed().isForward) {
					moodDate = " 发表说说";
				} else {
					moodDate = " 转发说说";
				}
				title = StringUtil.truncateShort(summary) + moodDate;
				titleView.setText(title);
				break;
			}
			// Unknown types keep the blank title from resetViews but still get the portrait and
			// time set below.
			default:
				break;
		}
		Bitmap bmap = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(), feedId);
		ImageUtil.setImageOrDefault(this.context, avatarView, bmap,
				R.drawable.icon_album_default);
		String time = DateUtil.formatTimestamp(feed.getPubTime());
		summary = StringUtil.truncateShort(summary);
		// Only types 1 and 9 show the summary and use the " 发表日志于" prefix. Albums, moods and all
		// other types hide the summary and use " 发表于".
		if (feedType == 1) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(summary);
			timeView.setText(" 发表日志于" + time);
		} else if (feedType == 9) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(summary);
			timeView.setText(" 发表日志于" + time);
		} else {
			summaryView.setVisibility(View.GONE);
			timeView.setText(" 发表于" + time);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		// The base class runs first, then the dispatch is registered again.
		super.onAttachedToWindow();
		// Registers again when the view comes back; a dispatch already there is kept.
		msgHandler.registerDispatch(msgDispatch);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The shared handler drops this view's dispatch, so a closed view is not kept.
		msgHandler.unregisterDispatch(msgDispatch);
		super.onDetachedFromWindow();
	}
}
