/*
 * Renders one guest message as a list row: the body with emoticons parsed, the sender's portrait
 * and shortened nickname, a friendly time, and a preview of the first reply with the reply count.
 * bindMessage runs reset first because the adapter reuses rows, so each field must be cleared of
 * the previous message. The more-replies icon gets a click listener built with this view.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.GuestMessage;
import cannon.MessageReply;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.view.ProfileView;
import com.tencent.hd.qzone.view.util.DateUtil;
import com.tencent.qq.ui.EmoWindow;

import java.util.Date;

public class HomePageMessageView extends FeedViewBase {

	private GuestMessage message;
	
	private ProfileView avatarView;
	
	private TextView nameText;
	private TextView contentText;
	private TextView replyCountText;
	private TextView timeText;
	
	public View replyContainer;
	public TextView replyNameText;
	public ImageView replyAvatar;
	public TextView replyContent;
	
	public ImageView moreImage;

	/**
	 * Screen density read in the constructor and passed to parseEmoText for the message body; the
	 * reply preview passes 0.95f instead.
	 */
	float density = 0;
	
	private long uin;

	public HomePageMessageView(Context context, long uin) {
		super(context);
		contentView = inflater.inflate(R.layout.home_page_message_view, null);
		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		avatarView = (ProfileView) contentView.findViewById(R.id.message_avatar);
		nameText = (TextView) contentView.findViewById(R.id.message_name);
		contentText = (TextView) contentView.findViewById(R.id.message_content);
		replyCountText = (TextView) contentView.findViewById(R.id.message_reply_count);
		timeText = (TextView) contentView.findViewById(R.id.message_time);

		replyContainer = contentView.findViewById(R.id.message_reply_container);
		replyNameText = (TextView) contentView.findViewById(R.id.message_reply_name);
		replyAvatar = (ImageView) contentView.findViewById(R.id.message_reply_avatar);
		replyContent = (TextView) contentView.findViewById(R.id.message_reply_text);

		moreImage = (ImageView) contentView.findViewById(R.id.reply_more);
		moreImage.setOnClickListener(new HomePageMessageClickListener(this));
		
		this.uin = uin;
		density = this.context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The time is in seconds and the 1000L multiply turns it into milliseconds as a long. A time
	 * of 0 or less leaves the text hidden from reset; a formatting exception shows dashes instead.
	 */
	private void showTime(GuestMessage m) {
		if (m.getTime() > 0) {
			try {
				timeText.setText(DateUtil.formatFriendlyDate(new Date(m.getTime() * 1000L)));
			} catch (Exception e) {
				e.printStackTrace();
				timeText.setText((new StringBuilder()).append("------").toString());
			}
			timeText.setVisibility(View.VISIBLE);
		}
	}

	public void reset() {
		nameText.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		replyCountText.setVisibility(View.GONE);
		timeText.setVisibility(View.GONE);
		avatarView.getNameView().setText("");
		replyContainer.setVisibility(View.GONE);
		// Cleared to 0 here; bindMessage sets it to the reply's uin when a reply preview is shown.
		replyAvatar.setTag(Long.valueOf(0));
		moreImage.setVisibility(View.GONE);
	}

	public void bindMessage(GuestMessage message) {
		this.message = message;
		reset();
		
		contentText.setText(EmoWindow.parseEmoText(message.content,density,context, this, false));
		contentText.setVisibility(View.VISIBLE);
		
		//reply
		int replyCount = message.replyCount;
		// A count of 0 hides the preview; a negative count falls to the else branch, where the
		// positive test fails and only the container is hidden.
		if (replyCount == 0) {
			replyContainer.setVisibility(View.GONE);
			replyCountText.setVisibility(View.GONE);
		} else {
			// A positive count with a null or empty reply list shows neither the preview nor the
			// count.
			if (message.replyCount > 0 && message.getReplyList() != null && !message.getReplyList().isEmpty()) {
				
				//reply count
				replyCountText.setText(String.valueOf(message.replyCount));
				replyCountText.setVisibility(View.VISIBLE);
				
				//single reply
				MessageReply reply = (MessageReply) message.getReplyList().get(0);
				String replyText = reply.getContent();
				String replyName = reply.getNickname() + ":";
				long replyUin = reply.getUin();
				Bitmap bitmap = QZonePortraitData.getInstance().loadPortrait(
						PadBase.getInstance().getHandler(), replyUin);
				
				if (bitmap != null) {
					replyAvatar.setImageBitmap(bitmap);
				} else {
					// Cleared when loadPortrait returns null, so a reused row does not keep the
					// previous reply's portrait.
					replyAvatar.setImageBitmap(null);
				}
				replyAvatar.setTag(Long.valueOf(replyUin));

				replyNameText.setText(replyName);
				replyContent.setText(EmoWindow.parseEmoText(replyText,0.95f, context,null, false));
				
				if (replyCount > 1) {
					moreImage.setVisibility(View.VISIBLE);
				}
				
				replyContainer.setVisibility(View.VISIBLE);
			} else {
				replyContainer.setVisibility(View.GONE);
			}
		}
		
		loadPortrait(avatarView.getAvatarView(), this.message.uin);
		avatarView.setUin(this.message.uin);
		avatarView.getNameView().setText(StringUtil.truncateShort(this.message.nickname));
		
		showTime(message);
	}
}
