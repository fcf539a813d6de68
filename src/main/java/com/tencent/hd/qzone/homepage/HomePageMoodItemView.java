/*
 * Renders one mood row: author portrait and nickname, time, text with emoticons or a forwarded
 * mood with its source quoted, an optional picture and a combined comment and reply count. Each
 * row holds a quick comment box that is open only when the row's position, read from its tag,
 * equals SoftInputManager.softInputMode, so recycled rows do not carry an open box. One click
 * listener built with this view serves the action area, like, comment and send buttons.
 * sendComment and forwardMood post the box text through QZServiceImpl on the PadBase handler and
 * read mood, so bindMood must run first.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Mood;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.ProfileView;
import com.tencent.hd.qzone.view.QuickCommentView;
import com.tencent.hd.qzone.view.model.SoftInputManager;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.ui.EmoWindow;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.Date;

public class HomePageMoodItemView extends FeedViewBase {

	static long lastActionTime = 0L;

	public Mood mood;

	private ProfileView avatarView;
	private TextView contentText;
	private ImageView imageView;

	private TextView likeCountText;
	private TextView timeText;
	/**
	 * Padding of timeText as inflated, kept so resetViews can undo the padding setCommentCount
	 * applies for a zero count.
	 */
	private int timePadLeft, timePadTop, timePadRight, timePadBottom;

	private View forwardView;
	private TextView forwardNameText;
	private View forwardContainer;
	
	public ImageView likeButton;
	public ImageView commentButton;

	Cursor cursor;

	private LinearLayout actionLayout;
	public int position = 0;

	long uin;

	float density = 0;

	int pressedState = 0;

	QuickCommentView commentView;

	InputMethodManager inputManager;

	public HomePageMoodItemView(Context context, long uin) {
		super(context);
		contentView = inflater.inflate(R.layout.home_page_mood_item_view, null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		avatarView = (ProfileView) contentView.findViewById(R.id.mood_avatar);
		contentText = (TextView) contentView.findViewById(R.id.mood_content);
		imageView = (ImageView) contentView.findViewById(R.id.mood_image);
		likeCountText = (TextView) contentView.findViewById(R.id.message_reply_count);
		timeText = (TextView) contentView.findViewById(R.id.message_time);
		timePadLeft = timeText.getPaddingLeft();
		timePadTop = timeText.getPaddingTop();
		timePadRight = timeText.getPaddingRight();
		timePadBottom = timeText.getPaddingBottom();
		forwardView = (LinearLayout) contentView.findViewById(R.id.forward_view);
		forwardNameText = (TextView) contentView.findViewById(R.id.forward_nick);
		forwardContainer = (LinearLayout) contentView.findViewById(R.id.forward_content_view);

		this.uin = uin;
		
		likeButton = (ImageView) contentView.findViewById(R.id.mood_action_like);
		commentButton = (ImageView) contentView.findViewById(R.id.mood_action_comment);

		actionLayout = (LinearLayout) contentView
				.findViewById(R.id.mood_operation);
		actionLayout.setOnClickListener(clickListener);
		likeButton.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);

		commentView = (QuickCommentView) contentView.findViewById(R.id.quick_comment_view);
		commentView.getSendButton().setOnClickListener(clickListener);
		
		density = this.context.getResources().getDisplayMetrics().density;

		inputManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 0 hides the count and pads the time 25 right and 21 bottom; 1 to 99 show the number; 100 and
	 * above show 99+, e.g. 150; a negative count leaves the count hidden by resetViews.
	 */
	private void setCommentCount(int count) {
		if (count == 0) {
			likeCountText.setVisibility(View.GONE);
			timeText.setPadding(0, 0, 25, 21);
		} else if (count > 0 && count < 100) {
			likeCountText.setVisibility(View.VISIBLE);
			likeCountText.setText(new StringBuilder().append(count).toString());
		} else if (count >= 100) {
			likeCountText.setVisibility(View.VISIBLE);
			likeCountText.setText("99+");
		}
	}

	/**
	 * Hides the keyboard, then requests a comment with the LoginData uin, the mood id and the
	 * mood's uin; the toast appears at once, before any response.
	 */
	final void sendComment() {
		String commentStr = commentView.getText();
		inputManager.hideSoftInputFromWindow(commentView.getEditText()
				.getWindowToken(), 0);
		long userId = LoginData.getInstance().getUin();
		String moodId = mood.moodId;
		long old_uin = mood.uin;
		QZServiceImpl.getInstance().requestAddMoodComment(PadBase.getInstance().getHandler(), userId,
				moodId, old_uin, commentStr);
		UIManager.getInstance().showToast(context, "正在发表...");
	}

	/**
	 * The same box text is sent with the whole Mood as the forward text.
	 */
	final void forwardMood() {
		String moodStr = commentView.getText();

		inputManager.hideSoftInputFromWindow(commentView.getEditText()
				.getWindowToken(), 0);
		long userId = LoginData.getInstance().getUin();

		QZServiceImpl.getInstance()
				.requestForwardMood(PadBase.getInstance().getHandler(), userId, mood, moodStr);
		UIManager.getInstance().showToast(context, "正在转发...");
	}
	
	private void updateDeleteButton() {
		if (mood.uin == LoginData.getInstance().getUin()) {
			commentButton.setVisibility(View.GONE);
		} else {
			commentButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears what bindMood may have set for the previous mood; forwardView is not touched here
	 * because bindMood sets it in both branches.
	 */
	protected void resetViews() {
		contentText.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		likeCountText.setVisibility(View.GONE);
		// Top padding 21 is for non-forwarded moods; a forward sets it back to 0.
		forwardContainer.setPadding(0, 21, 0, 0);
		timeText.setPadding(timePadLeft, timePadTop, timePadRight, timePadBottom);
		commentView.setVisibility(View.GONE);
		position = 0;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void bindMood(Mood mood) {
		this.mood = mood;

		resetViews();
		
		// The tag must hold an Integer row position before bindMood runs; a missing tag throws
		// here.
		position = ((Integer) getTag()).intValue();
		if (SoftInputManager.softInputMode != position) {
			commentView.setVisibility(View.GONE);
		} else {
			commentView.focusEditText();
			commentView.setVisibility(View.VISIBLE);
		}
		
		avatarView.getNameView().setText(StringUtil.truncateShort(mood.nickname));
		
		Bitmap bitmap = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getHandler(),
				mood.uin);
		ImageUtil.setImageOrDefault(context, avatarView.getAvatarView(), bitmap, R.drawable.header_min_default);
		
		// mood.time is in seconds; the 1000L multiply gives milliseconds as a long.
		timeText.setText(DateUtil.formatFriendlyDate(new Date(mood.time * 1000L)));
		timeText.setVisibility(View.VISIBLE);
		
		if (mood.isForward) {
			// For a forward the label line carries the mood's own text, while contentText carries
			// the source nickname and the quoted source content.
			String fwdName = "转发: " + mood.content;
			forwardNameText.setText(fwdName);
			String fwdText = mood.sourceNickname + "：“" + mood.sourceContent + "”";
			contentText.setText(EmoWindow.parseEmoText(fwdText, density, context, this, false));

			forwardView.setVisibility(View.VISIBLE);
			forwardContainer.setPadding(0, 0, 0, 0);
			contentText.setVisibility(View.VISIBLE);
		} else {
			String moodText = mood.content;
			contentText.setText(EmoWindow.parseEmoText(moodText,density,context, this, false));
			contentText.getPaddingLeft();
			forwardView.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
		}
		
		// e.g. commentCount 95 and replyCount 10 give 105, shown as 99+.
		setCommentCount(mood.commentCount + mood.replyCount);
		
		// With a picture the text has no left padding; without one it is indented 20 px.
		if (mood.picUrl != null && mood.picUrl.length() > 0) {
			bindImages(imageView, mood.picUrl, null, null, null, null, false);
			contentText.setPadding(0, 0, 0, 0);
		} else {
			contentText.setPadding(20, 0, 0, 0);
		}
		
		updateDeleteButton();
	}

	/**
	 * Instance initializers run before the constructor body, so this listener already exists when
	 * the constructor attaches it.
	 */
	private View.OnClickListener clickListener = new MoodItemViewClickListener(this);
}
