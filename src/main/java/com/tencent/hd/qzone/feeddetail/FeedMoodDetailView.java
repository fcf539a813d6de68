/*
 * Renders a single mood, either from a Mood row (showMood) or from a friend feed (showFeed), as an
 * optional quote block, an optional thumbnail and body text with emoticons. Each show method
 * resets the text style, binds the title, lays out the thumbnail and then the forwarded or plain
 * text, so later steps override the padding and text size set earlier. As the action listener it
 * reports which source it holds through getActionCount, using the same mood and feed codes that
 * FeedDetailViewWindow uses as sourceType, and getActionItem returns that object.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Mood;
import cannon.MoodFeed;

import com.tencent.hd.qzone.QzoneShowImage;
import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.ImageUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.qq.ui.EmoWindow;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

//返回的actions是feed或者是mood的actionbutton集合
//见detailedwindow中的
//1.actionview中的
//	2.moodCommentView里的actionview
public class FeedMoodDetailView extends FeedDetailBaseView implements OnDetailActionExecuteListener{
	private View rootView;
	//被引用的 部分
	private LinearLayout quoteLayout;
	private TextView quoteText;
	//状态 部分
	private ImageView thumbnailView;
	private FeedDetailTitleView titleView;
	private View contentLayout;
	private TextView contentText;
	//计算以像素为单位为dp真正转为多大的尺寸用,如20px乘以1.5后就可以得到真正的px
	//和设备像素无关
	float density = 0;
	//环境
	Context context;
	//mood feed
	private QZoneViewFeed feed;
	//mood
	private Mood mood = null;
	
	
	
	
	
	
	
	public FeedMoodDetailView(Context context) {
		super(context);
		setupViews();
	}
	
	public FeedMoodDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}
	
	/**
	 * Scales b to width x height and caches it under s plus the class name. showThumbnail looks up
	 * largeUrl with that suffix, so s must be the large URL for later lookups to hit. A null
	 * bitmap leaves the view untouched.
	 */
	final void setThumbnail(ImageView imageView, Bitmap b, int width, int height, String s) {
		Bitmap thumbNail = null;
		if (b != null) {
			thumbNail = ImageUtil.extractThumbnail(b, width, height);
			imageView.setImageBitmap(thumbNail);
			ImageCache.getInstance().put2(s + "FeedMoodDetailView", thumbNail);
		}
	}

	/**
	 * Only largeUrl decides whether a thumbnail is shown. With one, the text drops to size 20 with
	 * 20 px left padding; a cached bitmap is used at once, and otherwise MoodImageLoadTask fetches
	 * the image at 335x243. Without one, the text-only style is restored and the image is hidden
	 * and made unclickable.
	 */
	private void showThumbnail(String smallUrl, String largeUrl) {
		if (largeUrl != null && largeUrl.length() > 0) {
			contentText.setTextSize(20);
			thumbnailView.setVisibility(View.VISIBLE);
			thumbnailView.setClickable(true);
			contentLayout.setPadding(0, 20, 0, 0);
			contentText.setPadding(20, 0, 0, 0);
			thumbnailView.setOnClickListener(new MoodDetailClickListener(this, smallUrl, largeUrl));
			//cache
			Bitmap bitmap = ImageCache.getInstance().getBitmap((new StringBuilder(largeUrl))
					.append("FeedMoodDetailView").toString());
			if (bitmap != null) {
				Log.d("FeedMoodDetailView", "getCache");
				thumbnailView.setImageBitmap(bitmap);
			}
			else{
				MoodImageLoadTask imageLoadTask = new MoodImageLoadTask(this, true, thumbnailView, 335, 243);
				imageLoadTask.execute(new String[] { largeUrl, smallUrl });
			}
		}
		else{
			resetTextStyle();
			thumbnailView.setVisibility(View.GONE);
			thumbnailView.setClickable(false);
		}
	}
	
	/**
	 * Opens QzoneShowImage with both URLs as extras; the thumbnail's click listener is created
	 * with the same pair.
	 */
	final void openImageViewer(String smallUrl, String largeUrl)
    {
        Intent i = new Intent(context, QzoneShowImage.class);
        i.putExtra("url_intent", largeUrl);
        i.putExtra("small_url_intent", smallUrl);
        context.startActivity(i);
    }
	
	private void setupViews() {
		context = this.getContext();
		density = getResources().getDisplayMetrics().density;
		rootView = LayoutInflater.from(context).inflate(R.layout.qz_detailview_mood, null);
		//构成FeedDetailView的内容
		addView(rootView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
		quoteLayout = (LinearLayout) rootView.findViewById(R.id.mooddetail_quote_layout);
		quoteText = (TextView) rootView.findViewById(R.id.mooddetail_quote_text);
		thumbnailView = (ImageView) rootView.findViewById(R.id.mooddetail_thumbnail);
		titleView = (FeedDetailTitleView) rootView.findViewById(R.id.mooddetail_title);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.mooddetail_content_layout);
		contentText = (TextView) rootView.findViewById(R.id.mooddetail_content_text);
	}
	
	//纯文字模式的样式
	private void resetTextStyle() {
		// Text-only style, with 40 px left and top padding at size 26. Each show method applies it
		// first so a previous mood's style does not carry over.
		contentText.setPadding(40, 40, 0, 0);
		contentText.setTextSize(26);
	}
	
	
	/**
	 * Returns a source code, not a count: 243434 once a Mood is shown, otherwise 646465 for a
	 * feed, or -1 before either show call. The mood wins if both are set.
	 */
	@Override
	public int getActionCount() {
		if (mood != null) {
			return 243434;
		}
		return feed == null ? -1 : 646465;
	}
	
	@Override
	public int getActionType() {
		return 3;
	}
	
	
	/**
	 * Picks the feed or the mood from getActionCount's code; the type argument is not consulted.
	 */
	@Override
	public Object getActionItem(int type) {
		if (getActionCount() == 646465)
			return feed;
		else if (getActionCount() == 243434)
			return mood;
		return null;
	}
	
	@Override
	public String getActionTitle() {
		return null;
	}
	
	/**
	 * The Mood path passes picUrl as both the small and the large URL. For a forward, content goes
	 * in the quote block and "sourceNickname : sourceContent" in the body at size 22, with 20 px
	 * left padding beside a picture and 40 px without one.
	 */
	public void showMood(Mood mood) {
		resetTextStyle();
		this.mood = mood;
		titleView.bindMood(mood);
		//立马显示activity内容,接着上网查
		showThumbnail(mood.picUrl, mood.picUrl);
		if (mood.isForward) {
			String refMood = mood.content;
			if (refMood != null && refMood.length() > 0) {
				quoteText.setText(EmoWindow.toEmoText(refMood, density, context, this, false));
				quoteLayout.setVisibility(View.VISIBLE);
			} else {
				quoteText.setText("转发:");
				quoteLayout.setVisibility(View.VISIBLE);
			}
			contentLayout.setPadding(0, 0, 0, 0);
			if (mood.picUrl != null && mood.picUrl.length() > 0)
				contentText.setPadding(20, 0, 0, 0);
			else
				contentText.setPadding(40, 0, 0, 0);
			contentText.setTextSize(22);
			String orgContent = mood.sourceContent;
			if (mood.sourceContent != null && !mood.sourceContent.equalsIgnoreCase(""))
				orgContent = StringUtil.formatContent(mood.sourceContent);
			contentText.setText((new StringBuilder(String.valueOf(StringUtil
					.formatNickname(mood.sourceNickname))))
					.append(" : ").append(orgContent).toString());
		} else {
			String content = mood.content;
			if (content != null && !content.equalsIgnoreCase(""))
				content = StringUtil.formatContent(content);
			contentText.setText(EmoWindow.toEmoText(content, density, context, this, false));
		}
		// Runs after both branches: when content has emoticons, the body is replaced by the
		// emoticon span of content, even for a forward.
		if (EmoWindow.hasEmo(mood.content)) {
			String moodContent = mood.content;
			if(mood.content != null && !mood.content.equalsIgnoreCase(""))
				moodContent = StringUtil.formatContent(mood.content);
			SpannableString temp = EmoWindow.toEmoSpannable(PadBase.getInstance().getMsgHandler(), null, moodContent, density, context, this, false);
			contentText.setText(temp);
		}
	}
	
	public void showFeed(QZoneViewFeed Feed) {
		resetTextStyle();
		feed = Feed;
		titleView.bindFeed(Feed);
		MoodFeed moodFeed = Feed.getMoodFeed();
		showThumbnail(moodFeed.smallPicUrl, moodFeed.picUrl);
		// For a forward, forwardReason fills the quote, and the body shows originalNickname with
		// the unformatted content. A missing reason still shows the quote block with its fixed
		// label.
		if (moodFeed.isForward) {
			String refMood = moodFeed.forwardReason;
			if (refMood != null && refMood.length() > 0) {
				quoteText.setText(EmoWindow.toEmoText(refMood, density, context, this, false));
				quoteLayout.setVisibility(View.VISIBLE);
			}
			else {
				quoteText.setText("\u8F6C\u53D1:");
				quoteLayout.setVisibility(View.VISIBLE);
			}
			contentLayout.setPadding(0, 0, 0, 0);
			if (moodFeed.picUrl != null && moodFeed.picUrl.length() > 0)
				contentText.setPadding(20, 0, 0, 0);
			else
				contentText.setPadding(40, 0, 0, 0);
			contentText.setTextSize(22);
			contentText.setText((new StringBuilder(
					String.valueOf(StringUtil.formatNickname(moodFeed.originalNickname))))
					.append(" : ").append(moodFeed.getContent()).toString());
		}
		else {
			String moodContent = moodFeed.getContent();			
			if(moodContent != null && !moodContent.equalsIgnoreCase("")){
				moodContent = StringUtil.formatContent(moodContent);
			}
			contentText.setText(EmoWindow.toEmoText(moodContent, density, context, this, false));
		}
		// Same final override as in showMood, based on the feed's content.
		if (EmoWindow.hasEmo(moodFeed.getContent())) {
			String moodContent = moodFeed.getContent();
			if(moodFeed.getContent() != null && !moodFeed.getContent().equalsIgnoreCase("")){
				moodContent = StringUtil.formatContent(moodFeed.getContent());
			}
			SpannableString temp = EmoWindow.toEmoSpannable(PadBase.getInstance().getMsgHandler(), null, moodContent, density, context, this, false);
			contentText.setText(temp);
		}
	}
}
