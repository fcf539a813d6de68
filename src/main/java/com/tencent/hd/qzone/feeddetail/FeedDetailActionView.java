/*
 * Bottom action bar for a detail page, with comment, share and repost icons and a comment count.
 * showActionDialog builds an input dialog whose send button goes to DialogOptionListener with the
 * clicked action id; blog shares instead get an owner check and a confirmation through
 * DialogClickListener. publishContent, shareFeed and repostFeed each ask the
 * OnDetailActionExecuteListener for a content code (343434 with a BlogTitle, 646465 with a
 * QZoneViewFeed, and others) and its item, then send the matching QZServiceImpl request with the
 * ActionHandler as reply target. With no listener set they stop with an error toast.
 */
package com.tencent.hd.qzone.feeddetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Album;
import cannon.BlogFeed;
import cannon.BlogTitle;
import cannon.Mood;
import cannon.MoodFeed;
import cannon.ShareFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

public class FeedDetailActionView extends FrameLayout
{
	Context context;
	private TextView countView;
	private OnDetailActionExecuteListener listener = null;

	static UIMsgHandler uiHandler = PadBase.getInstance().getUIMsgHandler();
	private View contentView;

	private ImageView commentIcon = null;

	private ImageView shareIcon = null;

	private ImageView repostIcon = null;

	private LayoutInflater inflater = null;

	OnClickListener clickListener = new ActionClickListener(this);

	/**
	 * Replaced each time showActionDialog builds a dialog, so these point at the newest dialog's
	 * widgets.
	 */
	EditText inputText = null;
	TextView countLimitText = null;
	/**
	 * Passed as the reply target of every service request in this class.
	 */
	Handler handler = new ActionHandler(this);
	private TextWatcher textWatcher = new ActionCommentTextWatcher(this);

	public FeedDetailActionView(Context context)
	{
		super(context);
		initViews();
	}

	public FeedDetailActionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	/**
	 * Builds a fresh input dialog on every call; actionType is the id of the clicked icon and
	 * picks the title and hint.
	 */
	void showActionDialog(int actionType)
	{
		View v = inflater.inflate(R.layout.fragment_comment_input, null);
		LinearLayout replyTextViewContainer = (LinearLayout) v
				.findViewById(R.id.reply_input_leave_message_container);
		replyTextViewContainer.setVisibility(View.GONE);

		Button cancelButton = (Button) v.findViewById(R.id.share_cancle);
		Button sendButton = (Button) v.findViewById(R.id.share_send);
		inputText = (EditText) v.findViewById(R.id.share_input);

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);

		TextView titleTextView = (TextView) v
				.findViewById(R.id.reply_input_title);
		inputText.setHint(R.string.comment_reddint);
		countLimitText = (TextView) v.findViewById(R.id.text_count);
		countLimitText.setText("0/140");
		inputText.addTextChangedListener(textWatcher);
		titleTextView.setPadding(226, 0, 0, 0);
		if (actionType == R.id.bottom_action_bar_comment)
		{
			titleTextView.setText("发表评论");
		} else if (actionType == R.id.bottom_action_bar_share)
		{
			int actionCount = -999;
			int amode = -999;

			if (listener != null)
			{
				actionCount = listener.getActionCount();
				amode = listener.getActionType();
			}

			// -999 is the local "not set" value, so with no listener a share click returns here
			// without showing anything.
			if ((actionCount == -999) || (amode == -999))
			{
				return;
			}

			// Only listeners of action type 3 get the share title and hint; others keep the
			// layout's own title.
			if (amode == 3)
			{
				titleTextView.setText(context.getResources().getString(
						R.string.share));
				inputText.setHint("顺带说一句吧...");
			}
		} else if (actionType == R.id.bottom_action_bar_repost)
		{
			titleTextView.setText(context.getResources().getString(
					R.string.repost));
			inputText.setHint(context.getResources().getString(
					R.string.dialog_repost_hint));
		}

		// Listeners of action type 1 (the blog detail view reports 1) never see the input dialog
		// for share; the blog owner is looked up and either a refusal toast or a confirmation
		// dialog follows.
		if (listener != null
				&& listener.getActionType() == 1
				&& actionType == R.id.bottom_action_bar_share)
		{
			int actionCount = listener.getActionCount();
			long userId = -999;
			if (actionCount == 343434)
			{
				BlogTitle blogTitle = (BlogTitle) listener.getActionItem(343434);
				if (blogTitle != null)
				{
					userId = blogTitle.ownerUin;
				}
			} else if (actionCount == 646465)
			{

				QZoneViewFeed feed = (QZoneViewFeed) listener.getActionItem(646465);
				if (feed != null)
				{
					int p = feed.feedType;
					if (p == 1)
					{
						userId = feed.uin;
					} else if (p == 9)
					{
						userId = feed.getShareFeed().resUin;
					}
				}
			}
			// -999 means no owner was found, which falls through to the confirmation; only an
			// owner equal to the logged-in uin is refused.
			if ((userId == LoginData.getInstance().getUin()) && (userId != -999))
			{
				UIManager.getInstance().showToast(context, "不能转载自己的日志哦!");
			} else
			{
				UIManager.getInstance().showDialog(
						context,
						context.getResources().getString(R.string.repost_confirm),
						context.getResources().getString(R.string.send),
						new DialogClickListener(this)
				);
			}

		} else
		{
			// Reached for comment and repost, and for share when the listener is not type 1; the
			// send button carries actionType so its handler knows which action to run.
			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
			sendButton.setOnClickListener(new DialogOptionListener(this, dialog, actionType));
		}
	}

	/**
	 * Only mood feeds (type 3) are forwarded, with a Mood rebuilt from the feed's fields because
	 * requestForwardMood takes a Mood. Returns false whether or not a request was sent.
	 */
	private boolean forwardMoodFeed(QZoneViewFeed feed, String content)
	{
		if (feed != null && feed.feedType == 3)
		{
			MoodFeed moodFeed = feed.getMoodFeed();
			Mood mood = new Mood();
			mood.moodId = moodFeed.moodId;
			mood.uin = moodFeed.ownerUin;
			mood.source = moodFeed.source;
			mood.content = moodFeed.content;
			mood.pictures = moodFeed.pictures;
			QZServiceImpl.getInstance().requestForwardMood(handler,
					LoginData.getInstance().getUin(), mood, content);
		}
		return false;
	}

	/**
	 * Forwards a mood with the given text: a Mood item directly, or a feed item when the
	 * listener's action type is 3. Other codes send nothing, and the result is false on every
	 * path.
	 */
	boolean sendReply(String content)
	{

		int actionCount = -999;
		int amode = -999;

		if (listener != null)
		{
			actionCount = listener.getActionCount();
			amode = listener.getActionType();
		}

		if ((actionCount == -999) || (amode == -999))
		{
			return false;
		}

		Object action = listener.getActionItem(actionCount);

		if (action == null)
		{
			return false;
		}

		// actionCount is the content type reported by the listener
		switch (actionCount)
		{

		case 243434:

			Mood mood = (Mood) action;
			QZServiceImpl.getInstance().requestForwardMood(handler,
					LoginData.getInstance().getUin(), mood, content);

			break;

		case 646465:
			if (amode == 3)
			{
				forwardMoodFeed((QZoneViewFeed) action, content);
			}

			break;

		case 843434:
			if (amode == 3)
			{
				forwardMoodFeed((QZoneViewFeed) action, content);
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Blank or whitespace-only text leaves the dialog open and returns false. Otherwise the dialog
	 * closes before the listener is checked, so an error toast can appear with the dialog already
	 * gone. Returns true once past those checks, even for a code that matches no case.
	 */
	boolean publishContent(String content, Dialog dialog)
	{
		if (content == null || content.trim().equalsIgnoreCase(""))
		{
			UIManager.getInstance().showToast(context, "请输入内容!");
		} else
		{
			dialog.cancel();
			UIManager.getInstance().showToast(context, "正在发表!");

			int actionCount = -999;
			int amode = -999;

			if (listener != null)
			{
				actionCount = listener.getActionCount();
				amode = listener.getActionType();
			}

			if ((actionCount == -999) || (amode == -999))
			{
				UIManager.getInstance().showToast(context, "出错了!");
				return false;
			}

			Object action = listener.getActionItem(actionCount);

			if (action == null)
			{
				UIManager.getInstance().showToast(context, "出错了!");
				return false;
			}

			switch (actionCount)
			{

			case 243434:

				Mood mood = (Mood) action;
				QZServiceImpl.getInstance().requestAddMoodComment(handler,
						LoginData.getInstance().getUin(), mood.moodId, mood.uin, content);
				break;

			// For a blog title the comment targets its owner's uin and blog id.
			case 343434:

				BlogTitle blogTitle = (BlogTitle) action;
				long uin = blogTitle.ownerUin;
				int numVisit = blogTitle.blogId;
				QZServiceImpl.getInstance().requestAddBlogComment(handler,
						LoginData.getInstance().getUin(), uin, numVisit, content);

				break;

			case 646465:

				forwardFeed((QZoneViewFeed) action, content);

				break;
			// For an album the listener's action title goes in as the last argument, next to the
			// album owner and id.
			case 743434:

				Album album = (Album) action;
				String albumId = listener.getActionTitle();

				QZServiceImpl.getInstance().requestAddPhotoComment(handler,
						LoginData.getInstance().getUin(), album.ownerUin, album.albumId,
						content, albumId);
				break;
			case 843434:

				forwardFeed((QZoneViewFeed) action, content);

				break;

			default:
				break;
			}

			return true;
		}

		return false;
	}

	/**
	 * Sends a comment request chosen by feed type: mood (3), blog (1), photo upload (4, with the
	 * listener's action title as the last argument) and share (9, aimed at the shared resource's
	 * uin and id). A null feed or any other type sends nothing; the result is always false.
	 */
	private boolean forwardFeed(QZoneViewFeed feed, String content)
	{
		if (feed != null)
		{
			int type = feed.feedType;
			if (type == 3)
			{
				MoodFeed moodFeed = feed.getMoodFeed();
				QZServiceImpl.getInstance().requestAddMoodComment(handler,
						LoginData.getInstance().getUin(), moodFeed.moodId, feed.uin, content);
			} else if (type == 1)
			{
				BlogFeed blogFeed = feed.getBlogFeed();
				long uin = feed.uin;
				QZServiceImpl.getInstance().requestAddBlogComment(handler,
						LoginData.getInstance().getUin(), uin, blogFeed.blogId,
						content);
			}
			else if (type == 4)
			{
				String photoUploadId = feed.getPhotoUploadFeed().albumId;
				long uin = feed.getUin();
				String ph = listener.getActionTitle();

				QZServiceImpl.getInstance().requestAddPhotoComment(handler,
						LoginData.getInstance().getUin(), uin, photoUploadId,
						content, ph);

			}else if (type == 9){
				ShareFeed share = feed.getShareFeed();
				// Integer.valueOf throws NumberFormatException when resId is not a decimal number,
				// here and in the share and repost paths.
				int resId = Integer.valueOf(share.resId);
				long resUin = share.resUin;
				QZServiceImpl.getInstance().requestAddBlogComment(handler,
						LoginData.getInstance().getUin(), resUin, resId,
						content);
			}
		}
		return false;
	}

	/**
	 * Shares a blog taken from a blog title or from a blog (1) or share (9) feed, passing the blog
	 * id as a string. The sharing toast shows before the listener is checked, so an error toast
	 * can follow it. Returns false on every path.
	 */
	final boolean shareFeed(String content)
	{

		UIManager.getInstance().showToast(context, "正在分享!");

		int actionCount = -999;
		int amode = -999;

		if (listener != null)
		{
			actionCount = listener.getActionCount();
			amode = listener.getActionType();
		}

		if ((actionCount == -999) || (amode == -999))
		{
			UIManager.getInstance().showToast(context, "出错了!");
			return false;
		}

		Object action = listener.getActionItem(actionCount);

		if (action == null)
		{
			UIManager.getInstance().showToast(context, "出错了!");
			return false;
		}

		switch (actionCount)
		{

		case 343434:

			BlogTitle blogTitle = (BlogTitle) action;
			long uin = blogTitle.ownerUin;
			int numVisit = blogTitle.blogId;

			QZServiceImpl.getInstance().requestShareBlog(handler,
					LoginData.getInstance().getUin(), uin, String.valueOf(numVisit),
					content);

			break;

		case 646465:
		case 843434:

			QZoneViewFeed feed = (QZoneViewFeed) action;
			if (feed != null)
			{
				int type = feed.feedType;
				if (type == 1)
				{
					BlogFeed blogFeed = feed.getBlogFeed();
					long uinBlog = feed.uin;
					int blogId = blogFeed.blogId;
					QZServiceImpl.getInstance().requestShareBlog(handler,
							LoginData.getInstance().getUin(), uinBlog, String.valueOf(blogId),
							content);

				}
				else if (type == 9)
				{
					ShareFeed shareFeed = feed.getShareFeed();
					int resId = Integer.valueOf(shareFeed.resId);
					long resUin = shareFeed.resUin;
					QZServiceImpl.getInstance().requestShareBlog(handler,
							LoginData.getInstance().getUin(), resUin, String.valueOf(resId),
							content);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * The count text and all three icons share one click listener.
	 */
	private void initViews()
	{
		context = getContext();
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.fragment_web_content_bottom,
				null);
		addView(contentView);

		commentIcon = (ImageView) contentView
				.findViewById(R.id.bottom_action_bar_comment);
		shareIcon = (ImageView) contentView
				.findViewById(R.id.bottom_action_bar_share);
		repostIcon = (ImageView) contentView
				.findViewById(R.id.bottom_action_bar_repost);
		countView = (TextView) contentView
				.findViewById(R.id.bottom_action_bar_comment_count);

		countView.setOnClickListener(clickListener);

		commentIcon.setOnClickListener(clickListener);

		shareIcon.setOnClickListener(clickListener);
		repostIcon.setOnClickListener(clickListener);
	}

	/**
	 * Reposts through requestQuoteBlog along the same paths as shareFeed but without user text,
	 * passing the numeric blog id. Returns false on every path.
	 */
	final boolean repostFeed()
	{
		UIManager.getInstance().showToast(this.context, "正在为您转载!");

		int actionCount = -999;
		int amode = -999;

		if (listener != null)
		{
			actionCount = listener.getActionCount();
			amode = listener.getActionType();
		}

		if ((actionCount == -999) || (amode == -999))
		{
			UIManager.getInstance().showToast(this.context, "出错了!");
			return false;
		}

		Object action = listener.getActionItem(actionCount);

		if (action == null)
		{
			UIManager.getInstance().showToast(this.context, "出错了!");
			return false;
		}

		switch (actionCount)
		{

		case 343434:

			BlogTitle blogTitle = (BlogTitle) action;
			long uin = blogTitle.ownerUin;
			int numVisit = blogTitle.blogId;

			QZServiceImpl.getInstance().requestQuoteBlog(handler,
					LoginData.getInstance().getUin(), uin, numVisit);

			break;

		case 646465:
		case 843434:

			QZoneViewFeed feed = (QZoneViewFeed) action;
			if (feed != null)
			{
				int type = feed.feedType;
				if (type == 1)
				{
					BlogFeed blogFeed = feed.getBlogFeed();
					long uinBlog = feed.uin;
					int blogId = blogFeed.blogId;
					QZServiceImpl.getInstance().requestQuoteBlog(handler,
							LoginData.getInstance().getUin(), uinBlog, blogId);

				} else if (type == 9)
				{
					ShareFeed shareFeed = feed.getShareFeed();
					int resId = Integer.valueOf(shareFeed.resId);
					long resUin = shareFeed.resUin;
					QZServiceImpl.getInstance().requestQuoteBlog(handler,
							LoginData.getInstance().getUin(), resUin, resId);
				}

			}
			break;

		default:
			break;
		}

		return false;
	}

	public TextView getCountView()
	{
		return countView;
	}

	/**
	 * Only blog (1) and photo upload (4) types update the counter; any other type leaves it
	 * unchanged.
	 */
	public void setCount(int feedType, int count)
	{
		switch (feedType)
		{
		case 1:
			countView.setText("" + count);
			break;
		case 4:
			countView.setText("" + count);
			break;
		default:
			break;
		}
	}

	public void setListener(OnDetailActionExecuteListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Blog feeds (1) get the counter set to 0 whatever comment count the feed holds; other types
	 * are left alone. qf must be non-null.
	 */
	public void resetCount(QZoneViewFeed qf)
	{
		int feedType = qf.feedType;
		switch (feedType)
		{
		case 1:
			BlogFeed feed = qf.getBlogFeed();
			int c = feed.commentCount;

			countView.setText("0");
			break;
		default:
			break;
		}
	}

	/**
	 * show comment dialog
	 */
	public void showCommentDialog()
	{
		if (listener != null)
		{
			showActionDialog(R.id.bottom_action_bar_comment);
		}
	}
}
