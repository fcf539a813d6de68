/*
 * Renders one friend-activity entry (blog, mood, photo upload or share, chosen by feed.feedType)
 * in a frame built from one inflated layout, and sends the comment, share and forward requests its
 * action icons lead to. bindFeed first calls resetViews to hide every optional part, stores the
 * feed, fills the parts that fit the type, loads pictures through loadImageGrid or loadFeedImage,
 * and finally sets the action icons and the profile header. Each image view keeps the hash of the
 * url it shows in its tag, so rebinding the same urls skips a reload; ImageLoadTask and
 * applyBitmap deliver fetched bitmaps. publishFeed, shareFeed and sendForward read the text typed
 * in quickComment and use the feed stored by the last bindFeed, passing handler so that replies
 * come back to this view.
 */
package com.tencent.hd.qzone.friendtrend;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.BlogComment;
import cannon.BlogFeed;
import cannon.CommentReply;
import cannon.Mood;
import cannon.MoodFeed;
import cannon.PhotoUploadFeed;
import cannon.ShareFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.ProfileView;
import com.tencent.hd.qzone.view.QuickCommentView;
import com.tencent.hd.qzone.view.component.PadQzoneDialog;
import com.tencent.hd.qzone.view.model.SoftInputManager;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.ui.EmoWindow;
import com.tencent.qq.ui.SpanAndImage;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.MoodWithComment;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class FriendTrendFeedView extends FrameLayout {
	static long defaultId = 0;
	

	Context context;
	private View contentView;
	private View headerLayout;
	private View forwardHeader;
	public TextView nameText;
	public TextView forwardText;
	private FrameLayout textContainer;
	public ImageView mainImage;
	
	public TextView contentText;
	public View quoteLayout;
	public TextView quoteText;
	public View replyLayout;
	public ImageView repostIcon;
	public ImageView shareIcon;
	public ImageView replyIcon;
	public View footerLayout;
	public TextView timeText;
	public TextView badgeText;
	public View imageContainer;
	public ImageView firstImage;
	public ImageView secondImage;
	public ImageView thirdImage;
	public ProfileView profileView;
	public View replyContainer;
	public TextView replyNameText;
	public TextView replyContentText;
	public ImageView moreIcon;
	public ImageView replyAvatar;
	
	public QuickCommentView quickComment;

	/**
	 * Display density, read in initViews and passed to every emoticon conversion so emoticon
	 * images scale with the screen.
	 */
	float density = 0;
	/**
	 * Copy of the Integer tag found on this view when bindFeed runs; resetViews puts it back to 0.
	 */
	public int viewTag = 0;
	/**
	 * Target size for non-grid thumbnails in applyBitmap; loadImageGrid sets it to 600x150,
	 * 300x150 or 200x150 by image count, and its width also picks which image tags the skip-reload
	 * check compares.
	 */
	private int imageWidth = 600;
	private int imageHeight = 150;
	/**
	 * Used to hide the soft keyboard of the quick comment box before any request is sent.
	 */
	InputMethodManager inputMethodManager;
	int lastState = 0;
	/**
	 * Set by bindFeed; updateActionVisibility and the publish, share and forward methods read it,
	 * so they must only run after a bind.
	 */
	QZoneViewFeed feed;
	

	public FriendTrendFeedView(Context context) {
		super(context);
		initViews();
	}

	public FriendTrendFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	
	/**
	 * Field initializers run after super() and before the rest of each constructor, so this
	 * listener already exists when initViews attaches it to the header, the action icons and the
	 * send button.
	 */
	private View.OnClickListener clickListener = new FeedActionClickListener(this);
	

	/**
	 * Passed to every service request and portrait load started here so their replies come back to
	 * this view.
	 */
	Handler handler = new FeedMessageHandler(this);
	
	/**
	 * Widths 600, 300 and 200 give one, two or three images the same 600-wide row at a fixed
	 * height of 150.
	 */
	private LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
			600, 150);
	private LinearLayout.LayoutParams mediumParams = new LinearLayout.LayoutParams(
			300, 150);
	private LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(
			200, 150);

	/**
	 * Type 1 (blog) and type 3 (mood) show repost and reply, and show share only when the feed
	 * owner is not the logged-in user; type 9 (share) hides repost and shows share and reply; type
	 * 4 (photo upload) keeps repost's space as INVISIBLE and hides the rest. Any other type keeps
	 * the GONE state resetViews set. Needs feed to be bound.
	 */
	private void updateActionVisibility(int priority){
		if(priority == 3){
			repostIcon.setVisibility(View.VISIBLE);
			if (LoginData.getInstance().getUin() == feed.uin) {
				shareIcon.setVisibility(View.GONE);
			} else {
				shareIcon.setVisibility(View.VISIBLE);
			}
			replyIcon.setVisibility(View.VISIBLE);
		}else if (priority == 1) {
			repostIcon.setVisibility(View.VISIBLE);
			if (LoginData.getInstance().getUin() == feed.uin) {
				shareIcon.setVisibility(View.GONE);
			} else {
				shareIcon.setVisibility(View.VISIBLE);
			}
			replyIcon.setVisibility(View.VISIBLE);
		}else if(priority == 9){
			repostIcon.setVisibility(View.GONE);
			shareIcon.setVisibility(View.VISIBLE);
			replyIcon.setVisibility(View.VISIBLE);
		}else if(priority == 4){
			repostIcon.setVisibility(View.INVISIBLE);
			shareIcon.setVisibility(View.GONE);
			replyIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Grid mode asks ImageUtil.extractThumbnail for a square whose side is the shorter edge, e.g.
	 * 400x300 gives 300x300 and 300x400 gives 300x300, while a square bitmap is used as is;
	 * non-grid mode uses imageWidth by imageHeight. A null bitmap changes nothing.
	 */
	final void applyBitmap(ImageView imageView, Bitmap bitmap,
			boolean isImageGrid, String url) {
		if (bitmap != null) {
			Bitmap thumb = null;
			try {
				if (isImageGrid) {
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// A bitmap under 20 pixels on both sides, e.g. 16x16, hides the view yet is
					// still set on it and cached.
					if(w < 20 && h < 20 && isImageGrid){
						imageView.setVisibility(View.GONE);
						thumb = bitmap;
					}else{
						if (w > h) {
							thumb = ImageUtil.extractThumbnail(bitmap, h, h);
						} else if (h > w) {
							thumb = ImageUtil.extractThumbnail(bitmap, w, w);
						}else{
							thumb = bitmap;
						}
					}
				} else {
					thumb = ImageUtil.extractThumbnail(bitmap,
							imageWidth, imageHeight);
				}
				if (thumb != null) {
					imageView.setImageBitmap(thumb);
					// The suffix keeps the processed thumbnail's key apart from the bare url that
					// loadFeedImage looks up with getBitmap.
					ImageCache.getInstance().put2(url + "FriendTrendFeedView", thumb);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				System.gc();
			}

		}
	}
	
	 /**
	  * Because the first line zeroes the padding, a reply with emoticon images ends with a top
	  * padding of 16 and a text-only reply with 26.
	  */
	 private void updateReplyPadding(SpanAndImage span){
         replyContentText.setPadding(0,0,0,0);
         if(span.hasImage){//有表情
                 replyContentText.setPadding(0,16,0,0);
         }else{
                 if(replyContentText.getPaddingTop()>0){
                         replyContentText.setPadding(0, 26 - replyContentText.getPaddingTop(),0,0);
                 }else{
                         replyContentText.setPadding(0,26,0,0);
                 }
                 
         }
	 }
	 
	/**
	 * 0 hides the badge and gives the time text a right padding of 25; 1 to 99 show the number;
	 * 100 or more show a capped label, e.g. 250 shows "99+". A negative count matches no branch,
	 * so badge and padding keep their previous state.
	 */
	private void updateBadge(int count){
		if (count == 0) {
			badgeText.setVisibility(View.GONE);
			timeText.setPadding(0, 0, 25, 0);
		} else if (count > 0 && count < 100) {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(count + "");
			timeText.setPadding(0, 0, 10, 14);
		} else if (count >= 100) {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText("99+");
			timeText.setPadding(0, 0, 10, 14);
		}
	}
	
	/**
	 * Called by both constructors: inflates the item layout, keeps references to its child views
	 * and wires the click listeners.
	 */
	private void initViews() {
		context = this.getContext();
		density = context.getResources().getDisplayMetrics().density;
		inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

		// Inflated with no parent, so the root's layout attributes from the XML are dropped and
		// addView gives it this frame's default layout params.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.com_tencent_hd_friendtrend_no_comment_item, null);
		addView(contentView);
		headerLayout = (LinearLayout) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_user_header);
		headerLayout.setOnClickListener(clickListener);
		forwardHeader = (LinearLayout) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_forward_header);
		nameText = (TextView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_user_name);
		forwardText = (TextView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_content);
		textContainer = (FrameLayout)contentView.findViewById(R.id.com_tencent_hd_friendtrend_main_container);
		mainImage = (ImageView) contentView.findViewById(R.id.com_tencent_hd_friendtrend_main_image);
		contentText = (TextView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_msg);
		quoteLayout = (LinearLayout) contentView.findViewById(R.id.com_tencent_hd_friendtrend_user_reply_text_layout);
		quoteText = (TextView) contentView.findViewById(R.id.com_tencent_hd_friendtrend_user_reply_text);
		replyLayout = (LinearLayout) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_other_layout);
		repostIcon = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_forward_icon);
		shareIcon = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_share);
		replyIcon = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_reply);

		// Repost, share and reply share the one clickListener instance with the header and the
		// send button.
		repostIcon.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
		replyIcon.setOnClickListener(clickListener);
		footerLayout = (LinearLayout) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_footer_container);

		timeText = (TextView) contentView.findViewById(R.id.com_tencent_hd_friendtrend_time);
		badgeText = (TextView) contentView.findViewById(R.id.com_tencent_hd_friendtrend_badge);
		imageContainer = (LinearLayout) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_image_container);

		firstImage = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_image1);
		secondImage = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_image2);
		thirdImage = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_image3);
		profileView = (ProfileView)contentView.findViewById(R.id.com_tencent_hd_friendtrend_avatar);
		
		replyContainer = contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_reply_container);
		moreIcon = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_linear_layout_more);
		replyNameText = (TextView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_reply_user);
		replyAvatar = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_reply_avatar);
		replyContentText = (TextView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_reply_content);

		moreIcon = (ImageView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_linear_layout_more);

		quickComment = (QuickCommentView) contentView
				.findViewById(R.id.com_tencent_hd_friendtrend_quickcomment);
		quickComment.getSendButton().setOnClickListener(clickListener);
		// The avatar listener works from the Long uin tag that bindFeed sets on replyAvatar.
		replyAvatar.setOnClickListener(new UinClickListener(this));

	}

	/**
	 * Only mood feeds (type 3) are forwarded: the mood taken from the detail that getMoodDetail
	 * returns is sent with the typed text as the forward reason. For every other type the method
	 * only hides the keyboard.
	 */
	final void sendForward(){
		String content = quickComment.getText();
		// The keyboard is hidden through the edit text's window token before the request goes out.
		inputMethodManager.hideSoftInputFromWindow(quickComment.getEditText().getWindowToken(), 0);
		long loginUin = LoginData.getInstance().getUin();
		switch (feed.feedType) {
		case 3:
			MoodFeed moodFeed = feed.getMoodFeed();
			String moodId = moodFeed.moodId;
			long uin = moodFeed.getOwnerUin();
			MoodWithComment moodWithComment = QZServiceImpl.getInstance().getMoodDetail(
					handler, loginUin, uin, moodId);
			UIManager.getInstance().showToast(context,"正在转发...");
			QZServiceImpl.getInstance().requestForwardMood(handler, loginUin, moodWithComment.mood, content);
			break;
		}
	}
	
	/**
	 * Blog feeds get a comment on the blog under the feed owner's uin; mood feeds get a comment on
	 * the mood. Priorities 4 and 9 send no request.
	 */
	final void publishFeed(){
		String content = quickComment.getText();
		inputMethodManager.hideSoftInputFromWindow(quickComment.getEditText().getWindowToken(), 0);
		long loginUin = LoginData.getInstance().getUin();
		switch (feed.feedType) {
		case 1:
			BlogFeed blogFeed = feed.getBlogFeed();
			int blogId = blogFeed.getBlogId();
			long blogUin = feed.uin;
			QZServiceImpl.getInstance().requestAddBlogComment(handler, loginUin, blogUin, blogId, content);
			UIManager.getInstance().showToast(context, "正在发表...");
			break;
		case 3:
			MoodFeed moodFeed = feed.getMoodFeed();
			String moodId = moodFeed.getMoodId();
			long moodUin = moodFeed.getOwnerUin();
			QZServiceImpl.getInstance().requestAddMoodComment(handler, loginUin, moodId, moodUin, content);
			UIManager.getInstance().showToast(context,"正在发表...");
			break;
		case 4:
			PhotoUploadFeed photoFeed = feed.getPhotoUploadFeed();
			break;
		case 9:
			ShareFeed shareFeed = feed.getShareFeed();
			break;
		}
	}
	
	/**
	 * Blog feeds (type 1) share the blog id as a string, e.g. blogId 42 becomes resId "42", under
	 * the feed uin; share feeds (type 9) reshare the original resource. Both go through
	 * requestShareBlog; other types only hide the keyboard.
	 */
	final void shareFeed(){
		String reason = quickComment.getText();
		inputMethodManager.hideSoftInputFromWindow(quickComment.getEditText().getWindowToken(), 0);
		int priority = feed.feedType;
		long uin = feed.uin;
		long loginUin = LoginData.getInstance().getUin();
		String resId = null;
		switch (priority) {
		case 1:
			BlogFeed blogFeed = feed.getBlogFeed();
			resId = String.valueOf(blogFeed.blogId);
			QZServiceImpl.getInstance().requestShareBlog(handler, loginUin, uin, resId, reason);
			UIManager.getInstance().showToast(context, "正在分享...");
			break;
		case 9:
			ShareFeed shareFeed = feed.getShareFeed();
			resId = shareFeed.resId;
			// A reshare names the resource owner's uin, replacing the feed uin read above.
			uin = shareFeed.resUin;
			QZServiceImpl.getInstance().requestShareBlog(handler, loginUin, uin, resId, reason);
			UIManager.getInstance().showToast(context, "正在分享...");
			break;
		}
	}
	
	/**
	 * 显示转发方式选择对话框
	 */
	final void showOptionsDialog() {
		
		// The two buttons, share to the zone and forward by message, are answered by
		// ForwardDialogListener in that order.
		new PadQzoneDialog.Builder(context)
                .setMessageResource(R.string.com_qzone_str_editperson_photo_tips)
                .setCustomMessageResource(R.string.com_qzone_str_choice_diary_feed)
				.setButtonsByResource(new int[] { R.string.com_qzone_str_share_qzone,
						R.string.qzone_str_forward_by_message },
						new ForwardDialogListener(this))
				.show2();
	}
	
	public void reset() {

	}

	Cursor cursor;

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}
	
	/**
	 * Shows a single picture in imageView; bindFeed uses it only for mood pictures. A null or
	 * empty url just sets the text's left padding to 0, while a picture indents it by 13. The
	 * view's Integer tag holds the hash of the url last shown, and a matching tag means nothing is
	 * reloaded.
	 */
	protected void loadFeedImage(ImageView imageView, final String url, final String url2, final String url3, boolean isImageGrid){
		if (url != null && url.length() > 0) {
			textContainer.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			contentText.setPadding(13, 21, 0, 0);

			int renderUrlTag1 = 0;
			if (imageView.getTag() != null) {
				// Tags on image views must be Integer hashes or -1; any other type fails this
				// cast.
				renderUrlTag1 = (Integer) imageView.getTag();
			}

			int currentUrlTag1;
			if (url == null) {
				currentUrlTag1 = -1;
			} else {
				currentUrlTag1 = url.hashCode();
			}

			String loadImageUrl1 = url;

			Bitmap originalBmp1 = ImageCache.getInstance().getBitmap(
					url);

			if (originalBmp1 != null) {
				imageView.setTag(currentUrlTag1);
				imageView.setVisibility(View.VISIBLE);
				applyBitmap(imageView, originalBmp1, isImageGrid, url);
				// Blanking the url means a cache hit starts no ImageLoadTask when url2 and url3
				// are null, as bindFeed passes them.
				loadImageUrl1 = "";
			}
			// renderUrlTag1 was read before the tag was updated, so a cache hit on a new url still
			// enters here but neither loads nor sets a placeholder.
			if (renderUrlTag1 != currentUrlTag1) {
				if ((loadImageUrl1 != null && loadImageUrl1.length() != 0)
						|| (url2 != null && url2.length() != 0)
						|| (url3 != null && url3.length() != 0)) {
					try {
						new ImageLoadTask(this,
								isImageGrid,
								true, imageView, null,
								null).execute(
								loadImageUrl1,
								url2, url3);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (url != null && url.length() > 0
						&& originalBmp1 == null) {
					imageView.setTag(url.hashCode());
					imageView.setVisibility(View.VISIBLE);
					ImageUtil.setImageOrDefault(context, imageView, null,
							R.drawable.pd_default_small_loading);
				} else if (originalBmp1 == null) {
					imageView.setVisibility(View.GONE);
					imageView.setTag(-1);
				}

			}
		} else {
			contentText.setPadding(0, 21, 0, 0);
		}
	}
	
	/**
	 * Requires an Integer tag on this view before the call; a missing tag fails the unboxing. The
	 * quick comment box stays open only on the view whose tag equals
	 * SoftInputManager.softInputMode, so rebinding keeps an open box on that item.
	 */
	public void bindFeed(QZoneViewFeed feed) {
		this.resetViews();
		this.feed = feed;
		
		int in = (Integer)this.getTag();
		viewTag = in;
		if(SoftInputManager.softInputMode != in){
			quickComment.setVisibility(View.GONE);
		}else{
			quickComment.focusEditText();
			quickComment.setVisibility(View.VISIBLE);
		}
		String content = "";
		int priority = feed.feedType;
		switch (priority) {
		case 9:
			ShareFeed shareFeed = feed.getShareFeed();
			String form = context.getResources().getString(R.string.qzone_str_share_from);
			// Up to three share images are used, e.g. five images give the first three; fewer
			// leave null slots that loadImageGrid treats as absent.
			String pictureUrls[] = new String[]{null, null, null};
			int imageSize = shareFeed.imagesList.size();
			imageSize = (imageSize > 3) ? 3 : imageSize;
			for (int i = 0; i < imageSize; i++) {
				pictureUrls[i] = (String) shareFeed.imagesList.get(i);
			}
			this.loadImageGrid(pictureUrls[0], pictureUrls[1], pictureUrls[2]);
			String reason = shareFeed.reason;
			// The reason must not be null; a single space counts as no reason and keeps the quote
			// hidden.
			if(!reason.equals(" ") && reason.length()>0){
				quoteLayout.setVisibility(View.VISIBLE);
				quoteText.setText(shareFeed.reason);
			}
			// Only share subtype 30 fills the title, summary and badge; other subtypes show just
			// the images and the quote.
			switch(shareFeed.type){
			case 30:
				form += ": " + shareFeed.title;
				String summaryStr = shareFeed.summary;
				int shareCount = shareFeed.shareCount;
				
				replyLayout.setPadding(0, 0, 0, 7);
				replyContainer.setVisibility(View.GONE);
				
				 nameText.setVisibility(View.VISIBLE);
                 nameText.setText(form);
                 
                 contentText.setPadding(0, 7, 0, 0);
                 contentText.setVisibility(View.VISIBLE);
                 String retStr = StringUtil.normalizeSpaces(summaryStr);
                 // A summary containing link markup is blanked instead of being shown as raw text.
                 if(retStr != null && retStr.contains("<a href=")) {
                         retStr = "";
                 }
                 contentText.setText(retStr);
                 updateBadge(shareCount);
				break;
			default:
				
				break;
			}
			break;
		case 4:
			// The text is the upload label plus the album name in double angle brackets, e.g.
			// album "Trip" gives label + " <<Trip>>".
			PhotoUploadFeed photoUpload = feed.getPhotoUploadFeed();
			nameText.setVisibility(View.GONE);
			String albumName = photoUpload.albumName;
	        String uploadStr = context.getResources().getString(R.string.qzone_string_recent_update_image);
	        content = uploadStr + " <<"+ albumName +">>";
	        contentText.setPadding(0, 21, 0, 0);
	        contentText.setText(content);
	        contentText.setVisibility(View.VISIBLE);
			int replyCount = photoUpload.replyCount;
			updateBadge(replyCount);
			
			// A zero reply count hides the reply preview; a nonzero count with an empty reply list
			// also hides it.
			if(replyCount == 0){
				replyContainer.setVisibility(View.GONE);
				replyLayout.setPadding(0, 0, 0, 7);
			}else if(photoUpload.getReplySize() > 0){
				CommentReply comment = (CommentReply) photoUpload.getReplyList().get(0);
				String commentContent = comment.content;
                String replyer = comment.nickname;
                long replyerUin = comment.uin;
                // The avatar is only set when a bitmap comes back; otherwise it stays cleared by
                // resetViews.
                Bitmap bmp = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(), replyerUin);
                
                replyLayout.setPadding(0, 0, 0, 0);
                timeText.setPadding(0, 0, 10, 0);
                replyContainer.setVisibility(View.VISIBLE);
                replyAvatar.setVisibility(View.VISIBLE);
                replyNameText.setVisibility(View.VISIBLE);
                replyContentText.setVisibility(View.VISIBLE);

                if (bmp != null) {
                        replyAvatar.setImageBitmap(bmp);
                }
                // The avatar is tagged with the replier's uin for UinClickListener;
                // resetViews puts 0 back.
                replyAvatar.setTag(Long.valueOf(replyerUin));
                replyNameText.setText(StringUtil.truncateShort(replyer)
                                + ":");
                // The leading space is added before emoticon conversion; hasImage then decides the
                // preview padding.
                SpanAndImage replySpan = EmoWindow.toSpanAndImage(
                                " " + commentContent, density, context,
                                this, false);
                updateReplyPadding(replySpan);
                replyContentText.setText(replySpan.span);
                if(replyCount > 1){
                	moreIcon.setVisibility(View.VISIBLE);
                }
			}else{
				replyLayout.setPadding(0, 0, 0, 7);
                replyContainer.setVisibility(View.GONE);
			}
			
			loadImageGrid(photoUpload.photoUrl, photoUpload.photoUrl2,photoUpload.photoUrl3);
			break;
		case 1:
			BlogFeed blogFeed = feed.getBlogFeed();
			String blogJumpStr = "";
			// Blog types 1, 2 and 3 prefix the title with a label and ": "; any other type gets no
			// prefix.
			switch(blogFeed.blogType){
			case 1:
				blogJumpStr = context.getResources().getString(R.string.qzone_str_RECOMMENDED) + ": ";
				break;
			case 2:
				blogJumpStr = context.getResources().getString(R.string.qzone_str_REPRINT) + ": ";
				break;
			case 3:
				blogJumpStr = context.getResources().getString(R.string.qzone_str_TOPIC) + ": ";
				break;
			}
			String title = blogJumpStr + blogFeed.title;
			String details = blogFeed.summary;
			int replyBlogCount = blogFeed.commentCount;
			
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(title);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(EmoWindow.toEmoText(
					StringUtil.normalizeSpaces(details), density,
					context, this, false));
			updateBadge(replyBlogCount);
			loadImageGrid(blogFeed.imageUrl1, blogFeed.imageUrl2, blogFeed.imageUrl3);
			contentText.setPadding(0, 7, 0, 0);
			
			if (replyBlogCount == 0) {
				replyContainer.setVisibility(View.GONE);
				replyLayout.setPadding(0, 0, 0, 7);
			} else if (blogFeed.getCommentList() != null && blogFeed.getCommentList().size() > 0) {
				BlogComment blogComment = (BlogComment) blogFeed.getCommentList().get(0);
				String commentContent = blogComment.getContent();
				String commentReplyer = blogComment.getNickname();
				long commentReplyerUin = blogComment.getUin();
				Bitmap bmp = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(), commentReplyerUin);
				
				replyContainer.setVisibility(View.VISIBLE);
				replyLayout.setPadding(0, 0, 0, 0);
				timeText.setPadding(0, 0, 10, 0);
				replyAvatar.setVisibility(View.VISIBLE);
				replyNameText.setVisibility(View.VISIBLE);
				replyContentText.setVisibility(View.VISIBLE);

				if (bmp != null) {
					replyAvatar.setImageBitmap(bmp);
				}
				replyAvatar.setTag(Long.valueOf(commentReplyerUin));
				replyNameText.setText(StringUtil.truncateShort(commentReplyer)
						+ ":");
				SpanAndImage replySpan = EmoWindow.toSpanAndImage(
						" " + commentContent, density, context,
						this, false);
				updateReplyPadding(replySpan);
				replyContentText.setText(replySpan.span);
				if(replyBlogCount > 1){
					moreIcon.setVisibility(View.VISIBLE);
				}
			} else {
				replyLayout.setPadding(0, 0, 0, 7);
				replyContainer.setVisibility(View.GONE);
			}
			break;
		case 3:
			MoodFeed mood = feed.getMoodFeed();
			String msg = mood.getContent();
			int replyMoodCount = mood.commentCount;
			int lovesCount = mood.getLikeCount();
			// The mood badge sums likes and comments, e.g. 3 likes and 2 comments give 5.
			updateBadge(lovesCount + replyMoodCount);
			
			// Mood pictures use grid mode, so applyBitmap crops them square.
			loadFeedImage(mainImage, mood.picUrl,null,null,true);
			
			// A forwarded mood shows the forward header with the forward reason, and its message
			// is prefixed with the original author's nickname, as "nick: text".
			if(mood.isForward){
				forwardHeader.setVisibility(View.VISIBLE);
				// This runs after loadFeedImage and overrides the text padding it set.
				if(mood.forwardImageUrl != null && mood.forwardImageUrl.length()>0){
					textContainer.setPadding(0, 0, 0, 0);
					textContainer.setVisibility(View.VISIBLE);
					contentText.setPadding(13, 0, 0, 0);
				}else{
					contentText.setPadding(0, 0, 0, 0);
				}
				String forwardStr = "转发: "+mood.forwardReason;
				forwardText.setText(EmoWindow.toEmoText(forwardStr, density, context, this, false));
				msg = mood.originalNickname + ": " + msg;
			}
            // Messages with special tags go through rich-text conversion with the current
            // activity; all others get plain emoticon conversion.
            if (EmoWindow.hasSpecialTag(msg)) {
                    SpannableString replySpan = EmoWindow.toRichText(PadBase.getInstance().getActivity(),null,
                                    msg, density, context, this,
                                    false);
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(replySpan);
            } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(EmoWindow.toEmoText(msg,
                                    density, context, this, false));
            }
            if(replyMoodCount == 0){
            	replyContainer.setVisibility(View.GONE);
				replyLayout.setPadding(0, 0, 0, 7);
            }else if(mood.commentCount > 0 && mood.getReplyList() != null){
            	Mood replyMood = (Mood) mood.getReplyList().get(0);
            	String commentContent = replyMood.content;
                String commentReplyer = replyMood.nickname;
                long commentReplyerUin = replyMood.uin;
                Bitmap bmp = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(), commentReplyerUin);
                
                replyContainer.setVisibility(View.VISIBLE);
                replyLayout.setPadding(0, 0, 0, 0);
                timeText.setPadding(0, 0, 10, 0);
                replyAvatar.setVisibility(View.VISIBLE);
                replyNameText.setVisibility(View.VISIBLE);
                replyContentText.setVisibility(View.VISIBLE);

                if (bmp != null) {
                	replyAvatar.setImageBitmap(bmp);
                }
                replyAvatar.setTag(Long.valueOf(commentReplyerUin));
                replyNameText.setText(StringUtil.truncateShort(commentReplyer)
                                + ":");
                SpanAndImage replySpan = EmoWindow.toSpanAndImage(
                                " " +commentContent, density, context,
                                this, false);
                updateReplyPadding(replySpan);
                replyContentText.setText(replySpan.span);
                if(replyMoodCount > 1){
                	moreIcon.setVisibility(View.VISIBLE);
                }
            }else{
            	replyLayout.setPadding(0, 0, 0, 7);
            	replyContainer.setVisibility(View.GONE);
            }
            // Moods never show the name line.
            nameText.setVisibility(View.GONE);
			break;
		}
		// Runs after the type switch, using the feed stored above.
		updateActionVisibility(priority);
		
		// The profile header and timestamp are filled the same way for every feed type.
		profileView.setUin(feed.uin);
		profileView.getNameView().setText(StringUtil.truncateShort(feed.nickName));
		Bitmap thumb = QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getMsgHandler(), feed.uin);
		ImageUtil.setImageOrDefault(context, profileView.getAvatarView(), thumb, R.drawable.pd_default_portrait);
		String str = DateUtil.formatTimestamp(feed.getPubTime());
		timeText.setText(str);
	}

	/*
	 * 处理包含多张图片的列表方法
	 */
	protected void loadImageGrid(final String url, final String url2, final String url3) {
		if (url != null && url.length() > 0) {
			imageContainer.setVisibility(View.VISIBLE);
			firstImage.setVisibility(View.VISIBLE);
			// 显示一张大图,两张中图,三张小图
			if (url2 != null && url2.length() > 0) {
				if (url2 != null
						&& (url3 == null || url3.length() <= 0)) {
					firstImage.setLayoutParams(mediumParams);
					secondImage.setLayoutParams(mediumParams);
					secondImage.setVisibility(View.VISIBLE);
					imageWidth = 300;
					imageHeight = 150;
				}
			} else {
				imageContainer.setBackgroundResource(R.drawable.pd_friendtrend_bg);
				firstImage.setLayoutParams(largeParams);
				imageWidth = 600;
				imageHeight = 150;
			}

			// A third url switches all three views to small params and 200 by 150 thumbnails.
			if (url3 != null && url3.length() > 0) {
				firstImage.setLayoutParams(smallParams);
				secondImage.setLayoutParams(smallParams);
				thirdImage.setLayoutParams(smallParams);
				imageWidth = 200;
				imageHeight = 150;
				secondImage.setVisibility(View.VISIBLE);
				thirdImage.setVisibility(View.VISIBLE);
			}

			int renderUrlTag1 = 0;
			int renderUrlTag2 = 0;
			int renderUrlTag3 = 0;
			if (firstImage.getTag() == null) {
				renderUrlTag1 = 0;
			} else {
				renderUrlTag1 = (Integer) firstImage.getTag();
			}
			if (secondImage.getTag() == null) {
				renderUrlTag2 = 0;
			} else {
				renderUrlTag2 = (Integer) secondImage.getTag();
			}
			if (thirdImage.getTag() == null) {
				renderUrlTag3 = 0;
			} else {
				renderUrlTag3 = (Integer) thirdImage.getTag();
			}

			int currentUrlTag1 = url == null ? -1 : url.hashCode();
			int currentUrlTag2 = url2 == null ? -1 : url2.hashCode();
			int currentUrlTag3 = url3 == null ? -1 : url3.hashCode();

			// Reload is skipped when the tags already match the urls: a width of 600 compares only
			// the first, 300 the first two, and any width compares all three, e.g. rebinding the
			// same two urls at 300 skips the load.
			if ((renderUrlTag1 == currentUrlTag1 && imageWidth == 600)
					|| (renderUrlTag1 == currentUrlTag1
							&& renderUrlTag2 == currentUrlTag2 && imageWidth == 300)
					|| (renderUrlTag1 == currentUrlTag1
							&& renderUrlTag2 == currentUrlTag2 && renderUrlTag3 == currentUrlTag3)) {
				// 显示的图片没有变化，不重新加载
			} else {

				// One task loads all three views from the three urls.
				if ((url != null && url.length() != 0)
						|| (url2 != null && url2.length() != 0)
						|| (url3 != null && url3.length() != 0)) {
					try {
						new ImageLoadTask(this,
								false,
								true, firstImage, secondImage,
								thirdImage).execute(url,
								url2, url3);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Tags are set to the new hashes before loading finishes, so the next bind's
				// comparison sees the new urls; placeholders show meanwhile.
				if (url != null && url.length() > 0) {
					firstImage.setTag(url.hashCode());
					firstImage.setVisibility(View.VISIBLE);
					ImageUtil.setImageOrDefault(context, firstImage, null,
							R.drawable.pd_default_smiling);
				} else {
					firstImage.setVisibility(View.GONE);
					firstImage.setTag(-1);
				}

				if (url2 != null && url2.length() > 0) {
					secondImage.setTag(url2.hashCode());
					secondImage.setVisibility(View.VISIBLE);
					ImageUtil.setImageOrDefault(context, firstImage, null,
							R.drawable.pd_neutral_face);
					ImageUtil.setImageOrDefault(context, secondImage, null,
							R.drawable.pd_neutral_face);

				} else {
					secondImage.setVisibility(View.GONE);
					secondImage.setTag(-1);
				}

				if (url3 != null && url3.length() > 0) {
					thirdImage.setTag(url3.hashCode());
					thirdImage.setVisibility(View.VISIBLE);
					ImageUtil.setImageOrDefault(context, firstImage, null,
							R.drawable.pd_sad_face);
					ImageUtil.setImageOrDefault(context, secondImage, null,
							R.drawable.pd_sad_face);
					ImageUtil.setImageOrDefault(context, thirdImage, null,
							R.drawable.pd_sad_face);
				} else {
					thirdImage.setVisibility(View.GONE);
					thirdImage.setTag(-1);
				}
			}
		}
	}

	
	/**
	 * Returns every optional part to hidden and default size so a recycled view shows nothing of
	 * the previous feed. Image tags are left alone, which lets the skip-reload check in
	 * loadImageGrid and loadFeedImage work across rebinds.
	 */
	public void resetViews() {
		nameText.setVisibility(View.GONE);
		
		forwardHeader.setVisibility(View.GONE);
		textContainer.setVisibility(View.GONE);
		textContainer.setPadding(0, 21, 0, 0);
		contentText.setVisibility(View.GONE);
		quoteLayout.setVisibility(View.GONE);

		imageContainer.setVisibility(View.GONE);
		// The default background; the single-image case in loadImageGrid swaps it.
		imageContainer.setBackgroundResource(R.drawable.pd_friendtrend_bg_p);
		firstImage.setVisibility(View.GONE);
		secondImage.setVisibility(View.GONE);
		thirdImage.setVisibility(View.GONE);
		firstImage.setLayoutParams(smallParams);
		secondImage.setLayoutParams(smallParams);
		thirdImage.setLayoutParams(smallParams);

		repostIcon.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		replyIcon.setVisibility(View.GONE);

		replyContainer.setVisibility(View.GONE);
		replyNameText.setVisibility(View.GONE);
		replyContentText.setVisibility(View.GONE);

		moreIcon.setVisibility(View.GONE);
		
		quickComment.setVisibility(View.GONE);
		viewTag = 0;
		// A Long zero matches the Long uin tags bindFeed sets on the avatar.
		replyAvatar.setTag(0L);
		replyAvatar.setImageBitmap(null);
	}

	
	
}
