/*
 * Renders one entry of an about-me feed list and lets the viewer reply to it. bindFeed stores the
 * feed, calls resetViews to hide every optional view and restore default padding, then uses the
 * feed's type code to pick one bind method. That method fills the title, subtitle, body, picture,
 * time and profile views from the matching sub-feed object. showReplyDialog builds a reply box.
 * sendReply reads that box's input and the feed stored by the last bindFeed, and picks which
 * QZServiceImpl request to send, with results going to the shared handler. So bindFeed and
 * showReplyDialog must both have run before sendReply.
 */
package com.tencent.hd.qzone.homepage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.BlogFeed;
import cannon.CommentFeed;
import cannon.CommentReply;
import cannon.GiftFeed;
import cannon.MessageFeed;
import cannon.MessageReply;
import cannon.Mood;
import cannon.MoodFeed;
import cannon.PhotoCommentFeed;
import cannon.ShareFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.util.GiftUtil;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.ProfileView;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.ui.EmoWindow;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import java.util.ArrayList;

public class HomePageAboutMeItemView extends FeedViewBase {
	/**
	 * Display density read in the constructor and passed to every EmoWindow.parseEmoText call; it
	 * stays 0 until the constructor body runs.
	 */
	float density = 0;
	private ProfileView profileView;
	private TextView bodyText;
	private ImageView pictureView;
	private TextView titleText;
	private TextView subText;
	private TextView extraText;
	private TextView timeText;
	/**
	 * Set back to VISIBLE by every resetViews call; the reply branches of the bind methods hide
	 * it, and type 9 makes it INVISIBLE.
	 */
	public ImageView moreIcon;
	private long ownerId;
	public int unitCount = 0;
	/**
	 * Passed as the callback target to every QZServiceImpl request that sendReply sends.
	 */
	private Handler handler = new AboutMeItemViewHandler(this);
	/**
	 * The item last given to bindFeed; sendReply reads its feedType and sub-feed to build the
	 * request.
	 */
	private QZoneViewFeed feed;
	/**
	 * Shared click listener attached to moreIcon in the constructor; it is built with this view as
	 * its argument.
	 */
	private View.OnClickListener clickListener = new AboutMeItemViewTagClickListener(this);

	public HomePageAboutMeItemView(Context context, long ownerId) {
		super(context);
		// Inflated without a parent and then added to this layout, filling it in both width and
		// height.
		contentView = inflater.inflate(R.layout.qz_item_about_me, null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		profileView = (ProfileView) contentView.findViewById(R.id.item_profileview);
		bodyText = (TextView) contentView.findViewById(R.id.item_ownerfeed);
		pictureView = (ImageView) contentView.findViewById(R.id.item_pic);
		titleText = (TextView) contentView.findViewById(R.id.item_title);
		subText = (TextView) contentView.findViewById(R.id.item_subtitle);
		extraText = (TextView) contentView.findViewById(R.id.item_extra);
		timeText = (TextView) contentView.findViewById(R.id.item_time);
		moreIcon = (ImageView) contentView.findViewById(R.id.item_more);
		moreIcon.setOnClickListener(clickListener);

		this.ownerId = ownerId;
		// Taken from the context's display metrics, so emoticon text scales with the screen.
		density = this.context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Dialog, input and counter are created again on each showReplyDialog call; sendReply reads
	 * replyInput, so calling it before any dialog was shown throws a NullPointerException.
	 */
	Dialog dialog;
	EditText replyInput = null;
	TextView replyCounter = null;

	/**
	 * Builds a fresh reply dialog each time it is called: the forward box is hidden, the hint and
	 * counter are set, and the dialog closes on an outside touch. The cancel and submit listeners
	 * are attached after show() and receive this view.
	 */
	final void showReplyDialog()
	{
		View alertLayout = LayoutInflater.from(this.context).inflate(R.layout.qz_dia_replybox, null);
		LinearLayout layoutForward = (LinearLayout)alertLayout.findViewById(R.id.replybox_forwardbox);

		layoutForward.setVisibility(View.GONE);
		Button buttonSubmit = (Button)alertLayout.findViewById(R.id.button_submit);
		Button buttonCancel = (Button)alertLayout.findViewById(R.id.button_cancel);
		replyInput = (EditText) alertLayout.findViewById(R.id.replybox_replybox);
		dialog = new Dialog(this.context, R.style.publishDialog);
		TextView replyHint = (TextView)alertLayout.findViewById(R.id.replybox_hint);
		replyHint.setText("回复");
		replyInput.setHint(R.string.moodbox_hint);
		this.replyCounter = (TextView) alertLayout.findViewById(R.id.replybox_counter);
		// The counter starts at zero out of 140, matching the empty input.
		this.replyCounter.setText("0/140");
		// textWatcher is a field initializer, so it has already been assigned by the time any
		// instance method runs.
		this.replyInput.addTextChangedListener(this.textWatcher);
		// The left padding is in raw pixels and is not scaled by density.
		replyHint.setPadding(226, 0, 0, 0);
		dialog.setContentView(alertLayout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		buttonCancel.setOnClickListener(new AboutMeItemViewCancelListener(this));
		buttonSubmit.setOnClickListener(new AboutMeItemViewSubmitListener(this));
	}

	/**
	 * Shows the publish time only when getPubTime() is positive; otherwise timeText keeps the GONE
	 * state set by resetViews. If formatting throws, a dash placeholder is shown in its place.
	 */
	private void setTimeText(QZoneViewFeed item) {
		if (item.getPubTime() > 0) {
			try {
				String s = DateUtil.formatTimestamp(item.getPubTime());
				timeText.setText(s);
			} catch (Exception e) {

				e.printStackTrace();
				timeText.setText("------");
			}
			timeText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rejects input that is empty after trimming by showing a toast and sending nothing. Otherwise
	 * it switches on the stored feed's type: 1, 2, 3, 5 and 6 each send one request and show a
	 * progress toast. Every other type, including 7 and 9, sends nothing and shows no toast. The
	 * text sent is the untrimmed input.
	 */
	final void sendReply()
	{
		if(replyInput.getText().toString().trim() == null || replyInput.getText().toString().trim().length()<=0)
		{
			UIManager.getInstance().showToast(context,"请输入回复内容!");
		}
		else
		{
			
			long uin = LoginData.getInstance().getUin();
			switch(feed.feedType)
			{
				case 1:
					
					BlogFeed blogFeed = feed.getBlogFeed();
					// Only blog feeds whose own feedType is 2 send a blog comment; other blog
					// sub-types fall through to break without a request or a toast.
					if(blogFeed.feedType == 2){
						int blogId = blogFeed.getBlogId();
						long ownerUin = feed.uin;
						// The blog is addressed by the feed's uin as owner, not by a field of the
						// blog feed.
						QZServiceImpl.getInstance().requestAddBlogComment(handler, uin, ownerUin, blogId, replyInput.getText().toString());
						UIManager.getInstance().showToast(context, "正在发表...");
					}
					
					break;
					
				case 2:
					MessageFeed messageFeed = feed.getMessageFeed();
					QZServiceImpl.getInstance().requestAddMessageReply(handler, uin, messageFeed.ownerUin, messageFeed.messageId, 0, replyInput.getText().toString());
					UIManager.getInstance().showToast(context, "正在发表...");
				
					break;
				case 3:
					MoodFeed moodFeed = feed.getMoodFeed();
					String unikey = moodFeed.getMoodId();
					long fid = moodFeed.getFid();
					// For a mood the viewer does not own, the reply targets the existing comment
					// through commentId and commenterUin. For an own mood it posts a new comment
					// keyed by the mood id and fid.
					if(!moodFeed.isOwnMood){
						QZServiceImpl.getInstance().requestAddMoodCommentReply(handler, uin, unikey, moodFeed.ownerUin, moodFeed.commentId, moodFeed.commenterUin, replyInput.getText().toString());
						UIManager.getInstance().showToast(context, "正在发表...");
					}else{
						QZServiceImpl.getInstance().requestAddMoodComment(handler, uin, unikey, fid, replyInput.getText().toString());
						UIManager.getInstance().showToast(context, "正在发表...");
					}
					break;
				case 5:
					PhotoCommentFeed photoCommentFeed = feed.getPhotoCommentFeed();
					long ownerUin = photoCommentFeed.ownerUin;
					// Photo replies need the album, comment and photo ids together with the owner
					// uin.
					QZServiceImpl.getInstance().requestAddPhotoReply(handler, uin, ownerUin, photoCommentFeed.albumId, photoCommentFeed.commentId, replyInput.getText().toString(), photoCommentFeed.photoId);
					UIManager.getInstance().showToast(context, "正在发表...");
					break;
				case 6:
					CommentFeed commentFeed = feed.getCommentFeed();
					// Comment replies are addressed by the comment id plus its target id.
					QZServiceImpl.getInstance().requestAddCommentReply(handler, uin, commentFeed.ownerUin, commentFeed.commentId, commentFeed.targetId, replyInput.getText().toString());
					UIManager.getInstance().showToast(context, "正在发表...");
					break;
				default:
					break;
			}
			
		}
	}

	/**
	 * Type 2 shows the blog title and, when non-empty, the summary in the subtitle. Type 7 shows
	 * the title with the comment content, labelled by whether the blog owner is the logged-in
	 * user. Other sub-types leave the title hidden but still fill the profile and time. A null
	 * blog feed leaves every view in its reset state.
	 */
	private void bindBlogFeed(QZoneViewFeed item) {
		BlogFeed blogFeed = item.getBlogFeed();
		if (blogFeed != null) {
			switch (blogFeed.feedType) {
			case 2:
				int blogId = blogFeed.blogId;
				titleText.setText("转载日志:《" + blogFeed.getTitle() + "》");
				titleText.setVisibility(View.VISIBLE);
				if (blogFeed.summary != null && blogFeed.summary.length() > 0) {
					subText.setText(blogFeed.summary);
					subText.setVisibility(View.VISIBLE);
				} else {
					subText.setVisibility(View.GONE);
				}
				break;
			case 7:
				blogId = blogFeed.blogId;
				titleText.setText("评论 日志《" + blogFeed.getTitle() + "》");
				titleText.setVisibility(View.VISIBLE);
				// The label is chosen by comparing blogFeed.ownerUin with the logged-in uin, so it
				// depends on who owns the blog, not on who commented.
				if (blogFeed.ownerUin == LoginData.getInstance().getUin()) {
					subText.setText("我：《" + blogFeed.commentContent + "》");
				} else {
					subText.setText("好友：《" + blogFeed.commentContent + "》");
				}
				subText.setVisibility(View.VISIBLE);

				break;
			}

			// The profile always shows the feed's own uin, nickname and avatar, for either
			// sub-type.
			this.profileView.setUin(item.getUin());
			this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
			loadPortrait(this.profileView.getAvatarView(), item.getUin());

			setTimeText(item);

		}
	}

	/**
	 * Type 0 shows the message content, with the feed author in the profile. Type 1 shows the
	 * newest reply not written by the logged-in user, puts that reply's author in the profile and
	 * hides the more icon. If no such reply exists, the switch is left early with the title and
	 * profile untouched. setTimeText still runs after the switch in every case.
	 */
	private void bindMessageFeed(QZoneViewFeed item) {
		MessageFeed messageFeed = item.getMessageFeed();
		if (messageFeed != null) {
			switch (messageFeed.feedType) {
			case 0:
				titleText.setText(EmoWindow.parseEmoText("留言:" + messageFeed.content, density, context, null, false));
				titleText.setVisibility(View.VISIBLE);
				subText.setVisibility(View.GONE);
				this.profileView.setUin(item.getUin());
				this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
				loadPortrait(this.profileView.getAvatarView(), item.getUin());
				break;
			case 1:
				ArrayList rps = messageFeed.getReplies();

				// latest reply not written by the logged-in user, or null
				MessageReply reply = null;
				{
					// Scans from the newest entry down. For example, with replies [A, me, me],
					// indexes 2 and 1 are skipped because their uin matches the login, and index 0
					// stops the loop with reply = A. If every reply is the user's, or the list is
					// empty, reply ends as null.
					int s = rps.size();
					long uin = LoginData.getInstance().getUin();
					if (rps.size() > 0) {
						for (int i = s - 1; i >= 0; i--) {
							reply = (MessageReply) rps.get(i);
							if (reply.uin != uin) {
								break;
							}
							reply = null;
						}
					} else {
						reply = null;
					}
				}

				if (reply == null) {
					break;
				}
				titleText.setText(EmoWindow.parseEmoText("回复:" + reply.content, density, context, null, false));
				titleText.setVisibility(View.VISIBLE);
				subText.setVisibility(View.GONE);
				moreIcon.setVisibility(View.GONE);

				// The body joins the message content with a prefix: the self label when the chosen
				// reply's uin equals the message owner's, otherwise that reply's nickname.
				String textString = "：" + messageFeed.content;
				if (messageFeed.ownerUin == reply.uin) {
					textString = "我" + textString;
				} else {
					textString = reply.nickname + textString;
				}

				bodyText.setText(EmoWindow.parseEmoText(textString, density, context, null, false));
				bodyText.setVisibility(View.VISIBLE);

				this.profileView.setUin(reply.getUin());
				this.profileView.getNameView().setText(StringUtil.truncateShort(reply.nickname));
				loadPortrait(this.profileView.getAvatarView(), reply.getUin());

				break;
			}

			setTimeText(item);

		}
	}

	/**
	 * Branches first on isOwnMood, then, for own moods, on whether feedType is 3, and then on
	 * replyCount. When there are replies, the newest reply not by the logged-in user drives the
	 * title and profile. When there are none, the comment content and the mood text fill the
	 * views. The picture and the time are handled after every branch.
	 */
	private void bindMoodFeed(QZoneViewFeed item) {
		MoodFeed mFeed = item.getMoodFeed();
		if (mFeed != null) {
			if (mFeed.isOwnMood) {
				if (mFeed.feedType == 3) {
					// No replies yet, so the title shows the comment itself and the body shows the
					// mood content with the owner or author nickname as prefix.
					if (mFeed.replyCount == 0) {
						titleText.setText(EmoWindow.parseEmoText("评论:" + mFeed.commentContent, density, context, null, false));
						titleText.setVisibility(View.VISIBLE);
						subText.setVisibility(View.GONE);
						
						if (mFeed.content != null && mFeed.content.length() > 0) {
							String txt;
							if (mFeed.ownerUin == LoginData.getInstance().getUin()) {
								txt = "我：" + mFeed.content;
							} else {
								txt = mFeed.authorNickname + "：" + mFeed.content;
							}
							bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
							bodyText.setVisibility(View.VISIBLE);
						} else {
							bodyText.setVisibility(View.GONE);
						}
					} else {

						// Same backward scan as in bindMessageFeed: rp ends as the latest reply by
						// someone other than the logged-in user, or null.
						Mood rp = null;
						ArrayList rps = mFeed.replyList;
						{
							int s = rps.size();
							long uin = LoginData.getInstance().getUin();
							if (rps.size() > 0) {
								for (int i = s - 1; i >= 0; i--) {
									rp = (Mood) rps.get(i);
									if (rp.uin != uin) {
										break;
									}
									rp = null;
								}
							} else {
								rp = null;
							}
						}

						if (rp != null) {
							titleText.setText(EmoWindow.parseEmoText("回复:" + rp.content, density, context, null, false));
							titleText.setVisibility(View.VISIBLE);
						}

						if (rp != null) {
							subText.setVisibility(View.GONE);
							moreIcon.setVisibility(View.GONE);
							if (mFeed.commentContent != null && mFeed.commentContent.length() > 0) {
								String txt;
								// The body prefix names the commenter, shown as the self label
								// when that commenter is the logged-in user.
								if (mFeed.commenterUin == LoginData.getInstance().getUin()) {
									txt = "我：" + mFeed.commentContent;
								} else {
									txt = mFeed.commenterNickname + "：" + mFeed.commentContent;
								}
								bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
								bodyText.setVisibility(View.VISIBLE);
							} else {
								bodyText.setVisibility(View.GONE);
							}
							// The profile switches to the reply author only when that reply has a
							// non-empty nickname; otherwise the name stays empty from resetViews.
							if (rp.nickname != null && rp.nickname.length() > 0) {
								this.profileView.getNameView().setText(StringUtil.truncateShort(rp.nickname));
								loadPortrait(this.profileView.getAvatarView(), rp.getUin());
								this.profileView.setUin(rp.getUin());
							}
						} else {

							// No reply by anyone else was found, so the comment moves to the
							// subtitle, the title stays hidden and the profile shows the feed
							// author.
							if (mFeed.commentContent != null && mFeed.commentContent.length() > 0) {
								subText.setText(EmoWindow.parseEmoText(mFeed.commentContent, density, this.context, null, false));
								subText.setVisibility(View.VISIBLE);
							} else {
								subText.setVisibility(View.GONE);
							}

							if (mFeed.content != null && mFeed.content.length() > 0) {
								String txt;
								if (mFeed.ownerUin == LoginData.getInstance().getUin()) {
									txt = "我：" + mFeed.content;
								} else {
									txt = mFeed.authorNickname + "：" + mFeed.content;
								}
								bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
								bodyText.setVisibility(View.VISIBLE);
							} else {
								bodyText.setVisibility(View.GONE);
							}

							if (item.getNickName() != null && item.getNickName().length() > 0) {
								this.profileView.setUin(item.getUin());
								this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
								loadPortrait(this.profileView.getAvatarView(), item.getUin());
							}

						}
					}
				} else {
					// An own mood with a feedType other than 3 is shown as a forward. The title
					// text is set as given, without emoticon parsing, and the body shows
					// ownContent with the self label.
					titleText.setText("转发:" + mFeed.content);
					titleText.setVisibility(View.VISIBLE);
					subText.setVisibility(View.GONE);
					if (mFeed.ownContent != null && mFeed.ownContent.length() > 0) {
						String txt;

						txt = "我：" + mFeed.ownContent;
						bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
						bodyText.setVisibility(View.VISIBLE);

					} else {
						bodyText.setVisibility(View.GONE);
					}

					if (item.getNickName() != null && item.getNickName().length() > 0) {
						this.profileView.setUin(item.getUin());
						this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
						loadPortrait(this.profileView.getAvatarView(), item.getUin());
					}
				}
			} else {
				// Mood owned by someone else: with no replies the title shows the comment and the
				// body shows the viewer's own content.
				if (mFeed.replyCount == 0) {
					titleText.setText(EmoWindow.parseEmoText("评论:" + mFeed.commentContent, density, context, null, false));
					titleText.setVisibility(View.VISIBLE);
					subText.setVisibility(View.GONE);
					if (mFeed.ownContent != null && mFeed.ownContent.length() > 0) {
						String txt;

						txt = "我：" + mFeed.ownContent;
						bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
						bodyText.setVisibility(View.VISIBLE);

					} else {
						bodyText.setVisibility(View.GONE);
					}

					if (item.getNickName() != null && item.getNickName().length() > 0) {
						this.profileView.setUin(item.getUin());
						this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
						loadPortrait(this.profileView.getAvatarView(), item.getUin());
					}
				} else {

					Mood rp = null;
					ArrayList rps = mFeed.replyList;

					// The reply list is null-checked here, so a missing list leaves rp null and
					// the no-reply display below is used.
					if (rps != null) {
						int s = rps.size();
						long uin = LoginData.getInstance().getUin();
						if (rps.size() > 0) {
							for (int i = s - 1; i >= 0; i--) {
								rp = (Mood) rps.get(i);
								if (rp.uin != uin) {
									break;
								}
								rp = null;
							}
						} else {
							rp = null;
						}

					}

					if (rp != null) {
						titleText.setText(EmoWindow.parseEmoText("回复:" + rp.content, density, context, null, false));

					}
					// The title is made visible and the more icon hidden whether or not a reply
					// was found.
					titleText.setVisibility(View.VISIBLE);
					moreIcon.setVisibility(View.GONE);
					if (rp != null) {
						subText.setVisibility(View.GONE);
						moreIcon.setVisibility(View.GONE);
						if (mFeed.commentContent != null && mFeed.commentContent.length() > 0) {
							String txt;
							if (mFeed.commenterUin == LoginData.getInstance().getUin()) {
								txt = "我:" + mFeed.commentContent;
							} else {
								txt = mFeed.commenterNickname + "：" + mFeed.commentContent;
							}
							bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
							bodyText.setVisibility(View.VISIBLE);
						} else {
							bodyText.setVisibility(View.GONE);
						}
						if (rp.nickname != null && rp.nickname.length() > 0) {
							this.profileView.setUin(rp.getUin());
							this.profileView.getNameView().setText(StringUtil.truncateShort(rp.nickname));
							loadPortrait(this.profileView.getAvatarView(), rp.getUin());
						}
					} else {
						// Without a qualifying reply, a non-empty comment content goes into the
						// title; the subtitle is hidden in both cases.
						if (mFeed.commentContent != null && mFeed.commentContent.length() > 0) {
							titleText.setText(EmoWindow.parseEmoText("回复:" + mFeed.commentContent, density, context, null, false));
							subText.setVisibility(View.GONE);
						} else {
							subText.setVisibility(View.GONE);
						}
						if (mFeed.ownContent != null && mFeed.ownContent.length() > 0) {
							String txt;
							if (mFeed.ownerUin == LoginData.getInstance().getUin()) {
								txt = "我" + ":" + mFeed.ownContent;
							} else {
								txt = mFeed.authorNickname + "：" + mFeed.ownContent;
							}
							bodyText.setText(EmoWindow.parseEmoText(txt, density, context, null, false));
							bodyText.setVisibility(View.VISIBLE);
						} else {
							bodyText.setVisibility(View.GONE);
						}

						if (item.getNickName() != null && item.getNickName().length() > 0) {
							this.profileView.setUin(item.getUin());
							this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
							loadPortrait(this.profileView.getAvatarView(), item.getUin());
						}

					}
				}
			}

			mFeed.getTitle();
			mFeed.getSource();
			mFeed.getSummary();

			setTimeText(item);
			// With a picture URL the image is bound and the body loses its left indent; without
			// one the body is indented by 20 pixels.
			if (mFeed.picUrl != null && mFeed.picUrl.length() > 0) {
				bindImages(pictureView, mFeed.picUrl, null, null, null, null, false);
				bodyText.setPadding(0, 0, 0, 0);
			} else {
				bodyText.setPadding(20, 0, 0, 0);

			}

		}
	}

	/**
	 * Shows a fixed title, the sender's nickname, the gift name in the subtitle, the gift message
	 * in the body and, when GiftUtil returns a URL, the gift image. It sets neither the profile
	 * uin, the avatar nor the time, so timeText stays hidden.
	 */
	private void bindGiftFeed(QZoneViewFeed item) {
		GiftFeed gf = item.getGiftFeed();
		if (gf != null) {
			titleText.setText("礼物");
			titleText.setVisibility(View.VISIBLE);
			this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
			String subTitle = "送我：" + gf.giftName;
			// The span starts just after the full-width colon. For a one-character gift name the
			// subtitle has length 4, the colon is at index 2, and the colour covers [3, 4), so
			// only the gift name turns red.
			int index = subTitle.indexOf('：');
			SpannableString ssString = new SpannableString(subTitle);
			ssString.setSpan(new ForegroundColorSpan(Color.rgb(255, 51, 51)), index + 1, subTitle.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			subText.setText(ssString);
			subText.setVisibility(View.VISIBLE);

			bodyText.setText(gf.getMessage());
			bodyText.setVisibility(View.VISIBLE);

			String giftUrl = GiftUtil.getGiftImageUrl(gf.giftId, gf.giftType);
			if (giftUrl != null && giftUrl.length() > 0) {
				bindImages(pictureView, giftUrl, null, null, null, null, false);
			}else{
				bodyText.setPadding(20, 0, 0, 0);
			}
		}
	}

	/**
	 * Type 1 shows the comment in the title and only the self label in the body. Type 2 shows the
	 * newest reply not by the logged-in user and a body labelled by who the commenter is. Both set
	 * the profile from the feed; the time and the picture are handled after the switch.
	 */
	private void bindPhotoCommentFeed(QZoneViewFeed item) {
		PhotoCommentFeed photoCommentFeed = item.getPhotoCommentFeed();
		if (photoCommentFeed != null) {
			switch (photoCommentFeed.feedType) {
			case 1:
				titleText.setText(EmoWindow.parseEmoText("评论:" + photoCommentFeed.commentContent, density, context, null, false));
				titleText.setVisibility(View.VISIBLE);
				subText.setVisibility(View.GONE);
				bodyText.setText(EmoWindow.parseEmoText("我" + "：", density, context, null, false));
				bodyText.setVisibility(View.VISIBLE);

				if (item.getNickName() != null && item.getNickName().length() > 0) {
					this.profileView.setUin(item.getUin());
					this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
					loadPortrait(this.profileView.getAvatarView(), item.getUin());
				}
				break;

			case 2:
				
				CommentReply replyPhoto = null;
				ArrayList rps = photoCommentFeed.replies;
				int s = rps.size();
				long uinPhoto = LoginData.getInstance().getUin();
				// Backward scan as elsewhere: replyPhoto becomes the latest reply by someone else,
				// or null, in which case the title stays hidden.
				if (rps.size() > 0) {
					for (int i = s - 1; i >= 0; i--) {
						replyPhoto = (CommentReply) rps.get(i);
						if (replyPhoto.uin != uinPhoto) {
							break;
						}
						replyPhoto = null;
					}
				} else {
					replyPhoto = null;
				}
				if (replyPhoto != null) {
					titleText.setText(EmoWindow.parseEmoText("回复:" + replyPhoto.content, density, context, null, false));
					titleText.setVisibility(View.VISIBLE);
				}
				subText.setVisibility(View.GONE);
				moreIcon.setVisibility(View.GONE);

				String textPhotoString = "";
				// The prefix is the self label if the commenter is the logged-in user, otherwise
				// the feed's nickname if the commenter is the feed's uin. In any other case no
				// prefix is used and the body is just the comment content.
				if (photoCommentFeed.commenterUin == LoginData.getInstance().getUin()) {
					textPhotoString = "我";
				} else if (photoCommentFeed.commenterUin == item.uin) {
					textPhotoString = item.nickName;
				}
				if (textPhotoString.length() != 0) {
					textPhotoString = textPhotoString + "：" + photoCommentFeed.commentContent;
				}else{
					textPhotoString = photoCommentFeed.commentContent;
				}
				bodyText.setText(EmoWindow.parseEmoText(textPhotoString, density, context, null, false));
				bodyText.setVisibility(View.VISIBLE);

				this.profileView.setUin(item.getUin());
				this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
				loadPortrait(this.profileView.getAvatarView(), item.getUin());
				break;
			}

			setTimeText(item);

			// Mirrors the mood layout: the body is indented only when there is no photo.
			if (photoCommentFeed.imageUrl != null && photoCommentFeed.imageUrl.length() > 0) {
				bindImages(pictureView, photoCommentFeed.imageUrl, null, null, null, null, false);
			} else {
				bodyText.setPadding(20, 0, 0, 0);
			}

		}
	}

	/**
	 * Type 0 shows the comment in the title and the commented item's title in the body, labelled
	 * by whether the owner is the logged-in user. Type 1 shows the newest reply not by the
	 * logged-in user. Unlike most other bind methods, the nickname here is shown without
	 * StringUtil.truncateShort. The body always ends with a 20-pixel indent, since no picture is
	 * bound.
	 */
	private void bindCommentFeed(QZoneViewFeed item) {
		CommentFeed commentFeed = item.getCommentFeed();
		if (commentFeed != null) {
			switch (commentFeed.feedType) {
			case 0:
				titleText.setText(EmoWindow.parseEmoText("评论:" + commentFeed.commentContent, density, context, null, false));
				titleText.setVisibility(View.VISIBLE);
				subText.setVisibility(View.GONE);
				
				if (commentFeed.ownerUin == LoginData.getInstance().getUin()) {
					bodyText.setText(EmoWindow.parseEmoText("我：《" + commentFeed.targetTitle + "》", density, context, null, false));
				} else {
					bodyText.setText(EmoWindow.parseEmoText("好友：《" + commentFeed.targetTitle + "》", density, context, null, false));
				}
				bodyText.setVisibility(View.VISIBLE);
				this.profileView.setUin(item.getUin());
				if (item.getNickName() != null && item.getNickName().length() > 0) {
					this.profileView.getNameView().setText(item.getNickName());
					loadPortrait(this.profileView.getAvatarView(), item.getUin());
				}
				break;
			case 1:

				// falls back to an empty reply when every reply is by the logged-in user
				CommentReply emptyReply = new CommentReply();
				// A fresh CommentReply stands in for "no reply found", so the title is always set
				// for type 1. It is used when the list is empty and restored after each reply that
				// is skipped as the logged-in user's.
				CommentReply replyComment = emptyReply;
				ArrayList rps = commentFeed.replies;
				int s = rps.size();
				long uinComment = LoginData.getInstance().getUin();
				if (rps.size() > 0) {
					for (int i = s - 1; i >= 0; i--) {
						replyComment = (CommentReply) rps.get(i);
						if (replyComment.uin != uinComment) {
							break;
						}
						replyComment = emptyReply;
					}
				}
				titleText.setText(EmoWindow.parseEmoText("回复:" + replyComment.content, density, context, null, false));
				titleText.setVisibility(View.VISIBLE);
				subText.setVisibility(View.GONE);
				moreIcon.setVisibility(View.GONE);
				String textString = "";
				if (commentFeed.commenterUin == LoginData.getInstance().getUin()) {
					textString = "我";
					textString = textString + "：" + commentFeed.commentContent;
					bodyText.setText(EmoWindow.parseEmoText(textString, density, context, null, false));
				} else {
					textString = commentFeed.commenterNickname + "：" + commentFeed.commentContent;
					bodyText.setText(EmoWindow.parseEmoText(textString, density, context, null, false));
				}
				bodyText.setVisibility(View.VISIBLE);

				if (replyComment.nickname != null && replyComment.nickname.length() > 0) {
					this.profileView.setUin(replyComment.getUin());
					this.profileView.getNameView().setText(replyComment.nickname);
					loadPortrait(this.profileView.getAvatarView(), replyComment.getUin());
				}
				break;
			}

			setTimeText(item);
			bodyText.setPadding(20, 0, 0, 0);
		}
	}

	/**
	 * Only share type 30 is filled in, with the reason in the title and the shared title in an
	 * indented body. Other types keep the reset layout, and the time is never shown for shares.
	 */
	private void bindShareFeed(QZoneViewFeed item) {

		ShareFeed shareFeed = item.getShareFeed();
		if (shareFeed != null) {
			switch (shareFeed.type) {
			case 30:
				titleText.setText("分享:" + shareFeed.reason);
				titleText.setVisibility(View.VISIBLE);
				subText.setVisibility(View.GONE);
				bodyText.setText("我：《" + shareFeed.title + "》");
				bodyText.setVisibility(View.VISIBLE);
				bodyText.setPadding(20, 0, 0, 0);
				if (item.getNickName() != null && item.getNickName().length() > 0) {
					this.profileView.setUin(item.getUin());
					this.profileView.getNameView().setText(StringUtil.truncateShort(item.getNickName()));
					loadPortrait(this.profileView.getAvatarView(), item.getUin());
				}
				break;
			}
		}

	}

	/**
	 * Returns every optional view to the hidden state, clears the name, removes the body indent
	 * and shows the more icon. bindFeed calls it before each bind so nothing left from an earlier
	 * item on the same view stays on screen.
	 */
	protected void resetViews() {

		{
			bodyText.setVisibility(View.GONE);
			pictureView.setVisibility(View.GONE);

			titleText.setVisibility(View.GONE);
			subText.setVisibility(View.GONE);
			extraText.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
		}
		this.profileView.getNameView().setText("");
		bodyText.setPadding(0, 0, 0, 0);
		moreIcon.setVisibility(View.VISIBLE);

	}

	/**
	 * Must run before sendReply, which reads the stored feed. Types without a case here get only
	 * the reset layout. Type 9 also makes the more icon INVISIBLE, so it is hidden but still keeps
	 * its space in the layout.
	 */
	public void bindFeed(QZoneViewFeed item) {

		this.feed = item;
		resetViews();
		switch (item.feedType) {
		case 1:
			bindBlogFeed(item);
			break;
		case 2:
			bindMessageFeed(item);
			break;
		case 3:
			bindMoodFeed(item);
			break;
		case 7:
			bindGiftFeed(item);
			break;
		case 5:
			bindPhotoCommentFeed(item);
			break;
		case 6:
			bindCommentFeed(item);
			break;
		case 9:
			bindShareFeed(item);
			moreIcon.setVisibility(View.INVISIBLE);
			break;
		}

	}


	/**
	 * Added to replyInput by each showReplyDialog call; it is built with this view as its
	 * argument.
	 */
	private TextWatcher textWatcher = new AboutMeItemViewTextWatcher(this);


	

}
