/*
 * Renders one comment row in the feed detail screen: the commenter's avatar, name, time and
 * emoticon-parsed text, with at most the newest reply shown beneath it. Callers bind one source
 * with bindBlogComment, bindMood or bindPhotoComment. Each of these stores its object in its own
 * field and then fills the reply area. That area starts hidden, with a 10-pixel bottom padding on
 * the text, and is shown with zero padding once a reply is bound. showReplyDialog builds a reply
 * popup and keeps its input and counter views in fields, next to the feed identifiers from
 * setFeedInfo, for the listener, handler and text watcher objects that are given this view.
 */
package com.tencent.hd.qzone.feeddetail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.BlogComment;
import cannon.CommentReply;
import cannon.Mood;
import cannon.PhotoCmt;
import cannon.PhotoReply;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.ui.EmoWindow;

import java.util.ArrayList;

public class FeedDetailCommentItemView extends FrameLayout {
	private TextView nameView;

	private TextView timeView;

	private TextView contentText;

	private ImageView avatarView;

	private View rootView;

	private ImageView actionButton;

	/**
	 * Taken from getContext in initViews and left package-visible so helper objects that receive
	 * this view can use it.
	 */
	Context context;

	private LayoutInflater inflater = null;

	private TextView replyNameView;

	private TextView replyTimeView;

	private TextView replyContentView;

	private ImageView replyAvatarView;

	private LinearLayout replyLayout = null;

	/**
	 * Screen density copied from DisplayMetrics in initViews and passed to every
	 * EmoWindow.parseEmoText call; it stays 0.0 until initViews runs.
	 */
	float density = 0.0F;

	/**
	 * Each bind method sets only its own source field among mood, blogComment and photoComment, so
	 * the other two keep earlier values; initViews also sets mood to null.
	 */
	Mood mood = null;

	BlogComment blogComment = null;

	PhotoCmt photoComment = null;

	/**
	 * Rebound to the widgets of the newest dialog on every showReplyDialog call; null before the
	 * first call.
	 */
	EditText replyInput = null;

	TextView countView = null;

	/**
	 * Created once per instance with this view as its argument.
	 */
	Handler handler = new CommentItemHandler(this);

	/**
	 * feedKey, feedTime and subKey change only through setFeedInfo or setFeedInfoWithSubKey and
	 * stay null or 0 if neither is called.
	 */
	String feedKey = null;

	long feedTime = 0;

	String subKey = null;

	/**
	 * This single watcher instance is added to the new EditText in every showReplyDialog call.
	 */
	private TextWatcher textWatcher = new CommentTextWatcher(this);

	public FeedDetailCommentItemView(Context context) {
		super(context);
		this.initViews();
	}

	public FeedDetailCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	/**
	 * Uses only the final element of replyList and casts it to CommentReply. A null or empty list,
	 * or a last reply whose uin is 0, returns without touching the reply views, so the area keeps
	 * its current visibility and padding.
	 */
	private void bindLastReply(ArrayList replyList) {
		if (replyList != null && replyList.size() > 0) {
			CommentReply lastReply = (CommentReply) replyList.get(replyList.size() - 1);
			if (lastReply.uin == 0) {
				return;
			}
			// we show the last reply only.
			this.replyNameView.setText(StringUtil.truncateByBytes(lastReply.getNickname(), 15));
			String timeString = DateUtil.formatTimestamp(lastReply.time);
			this.replyTimeView.setText(timeString);
			this.replyContentView.setText(EmoWindow.parseEmoText(lastReply.content, this.density,
					this.context, this, false));
			// The portrait may come back null; then the reply avatar keeps whatever image it
			// already had.
			Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(
					PadBase.getInstance().getMsgHandler(), lastReply.uin);
			if (headBitmap != null) {
				this.replyAvatarView.setImageBitmap(headBitmap);
			}
			this.replyLayout.setVisibility(View.VISIBLE);
			// adjust the padding
			this.contentText.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Must run before any bind method, because it looks up every child view those methods write to
	 * and sets the no-reply state.
	 */
	private void initViews() {
		this.context = this.getContext();
		this.inflater = LayoutInflater.from(this.context);
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		this.density = dm.density;
		// The layout is inflated without a parent and then added, so the root's layout attributes
		// from XML are not applied and FrameLayout defaults are used instead.
		this.rootView = LayoutInflater.from(this.context).inflate(
				R.layout.feeddetail_commentitemview, null);
		this.addView(this.rootView);
		this.avatarView = (ImageView) this.rootView
				.findViewById(R.id.feeddetailtitleview_avatar);
		this.nameView = (TextView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_nickname);
		this.timeView = (TextView) this.rootView
				.findViewById(R.id.feeddetailtitleview_time);
		this.contentText = (TextView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_comment);
		this.actionButton = (ImageView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_action_button);
		this.replyAvatarView = (ImageView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_reply_avatar);
		this.replyNameView = (TextView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_reply_nickname);
		this.replyTimeView = (TextView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_reply_time);
		this.replyContentView = (TextView) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_reply_comment);
		this.replyLayout = (LinearLayout) this.rootView
				.findViewById(R.id.feeddetailcommentitemview_reply_layout);
		replyLayout.setVisibility(View.GONE);
		// Gives a 10-pixel bottom gap while no reply is shown. bindLastReply sets it to 0 when the
		// reply area appears, and hideReplyArea restores it to 10.
		contentText.setPadding(0, 0, 0, 10);
		this.mood = null;
		actionButton.setOnClickListener(new CommentItemClickListener(this));
	}

	/**
	 * Each call inflates a fresh reply_window and a new Dialog, so no earlier dialog is reused.
	 */
	final void showReplyDialog() {
		View replyWindow = this.inflater.inflate(R.layout.reply_window, null);
		// can not contain the photo
		((LinearLayout) replyWindow.findViewById(R.id.reply_window_photolayout))
				.setVisibility(View.GONE);

		Button buttonCancel = (Button) replyWindow
				.findViewById(R.id.reply_window_cancel);
		Button buttonSend = (Button) replyWindow
				.findViewById(R.id.reply_window_send);

		replyInput = (EditText) replyWindow
				.findViewById(R.id.reply_window_content);
		final Dialog replyDialog = new Dialog(this.context,
				R.style.dialog_replyWindow);
		TextView txtcapability = (TextView) replyWindow
				.findViewById(R.id.reply_window_capability);
		replyInput.setHint(R.string.blogdetail_input_hint);
		countView = (TextView) replyWindow
				.findViewById(R.id.reply_window_count);
		// The counter starts at 0/140 to match the empty input created just above.
		countView.setText("0/140");
		replyInput.addTextChangedListener(this.textWatcher);
		// The padding values are raw pixels and are not scaled by density.
		txtcapability.setPadding(226, 0, 0, 0);
		txtcapability.setText("回复");
		replyDialog.setContentView(replyWindow);
		replyDialog.setCanceledOnTouchOutside(true);
		replyDialog.show();
		buttonCancel
				.setOnClickListener(new DialogCancelClickListener(this, replyDialog));
		buttonSend.setOnClickListener(new CommentSendClickListener(this, replyDialog));
	}

	/**
	 * Restores the no-reply layout from initViews. The bind methods only ever show the reply area,
	 * so a caller that reuses this view must call this before binding a comment that has no
	 * replies.
	 */
	public void hideReplyArea() {
		replyLayout.setVisibility(View.GONE);
		contentText.setPadding(0, 0, 0, 10);
	}

	/**
	 * A null comment is ignored. The field is assigned before bindLastReply runs, because the
	 * reply list is read back through blogComment.
	 */
	public void bindBlogComment(BlogComment comment) {
		if (comment != null) {
			this.blogComment = comment;
			Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(),
					comment.uin);
			if (headBitmap != null) {
				this.avatarView.setImageBitmap(headBitmap);
			}
			this.nameView.setText(StringUtil.truncateByBytes(comment.nickname, 15));
			String timeString = DateUtil.formatTimestamp(comment.time);
			this.timeView.setText(timeString);
			this.contentText.setText(EmoWindow.parseEmoText(comment.content, this.density, this.context,
					this, false));
			bindLastReply(blogComment.replyList);

		}
	}

	/**
	 * Follows the same steps as bindBlogComment for a Mood, reading moodObject.replyList directly.
	 */
	public void bindMood(Mood moodObject) {
		if (moodObject != null) {
			this.mood = moodObject;
			Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(),
					moodObject.uin);
			if (headBitmap != null) {
				this.avatarView.setImageBitmap(headBitmap);
			}
			this.nameView.setText(StringUtil.truncateByBytes(moodObject.nickname, 15));
			String timeString = DateUtil.formatTimestamp(moodObject.time);
			this.timeView.setText(timeString);
			this.contentText.setText(EmoWindow.parseEmoText(moodObject.content, this.density,
					this.context, this, false));
			bindLastReply(moodObject.replyList);
		}
	}

	/**
	 * Repeats the last-reply logic inline for PhotoReply elements and reads nickname as a field. A
	 * null comment returns before any view changes.
	 */
	public void bindPhotoComment(PhotoCmt comment) {
		if (null == comment) {
			return;
		}
		this.photoComment = comment;
		Bitmap headBitmap = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(),
				comment.uin);
		if (null != headBitmap) {
			this.avatarView.setImageBitmap(headBitmap);
		}
		this.nameView.setText(StringUtil.truncateByBytes(comment.nickname, 15));
		String timeString = DateUtil.formatTimestamp(comment.time);
		this.timeView.setText(timeString);
		this.contentText.setText(EmoWindow.parseEmoText(comment.content, this.density, this.context,
				this, false));
		ArrayList replies = comment.replyList;
		if (null != replies && replies.size() > 0) {
			PhotoReply lastReply = (PhotoReply) replies.get(replies.size() - 1);
			if (lastReply.uin == 0) {
				return;
			}
			// show the last reply only
			this.replyNameView.setText(StringUtil.truncateByBytes(lastReply.nickname, 15));
			String replyTimeString = DateUtil.formatTimestamp(lastReply.time);
			this.replyTimeView.setText(replyTimeString);
			this.replyContentView.setText(EmoWindow.parseEmoText(lastReply.content, this.density,
					this.context, this, false));
			Bitmap lastReplyAvatarBitmap = QZonePortraitData.getInstance().loadPortrait(
					PadBase.getInstance().getMsgHandler(), lastReply.uin);
			if (null != lastReplyAvatarBitmap) {
				this.replyAvatarView.setImageBitmap(lastReplyAvatarBitmap);
			}
			this.replyLayout.setVisibility(View.VISIBLE);
			// adjust the padding
			this.contentText.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * The uin argument is stored in feedTime and feedid in feedKey. subKey keeps any value set by
	 * an earlier setFeedInfoWithSubKey call.
	 */
	public void setFeedInfo(String feedid, long uin) {
		feedTime = uin;
		feedKey = feedid;
	}

	public void setFeedInfoWithSubKey(String feedid, long uin, String subKey) {
		this.subKey = subKey;
		feedTime = uin;
		feedKey = feedid;
	}

}
