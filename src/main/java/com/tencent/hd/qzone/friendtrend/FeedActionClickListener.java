/*
 * Handles taps inside one friend-feed row and works through the fields of the owning
 * FriendTrendFeedView. The reply, forward and share buttons each store a mode in
 * feedView.lastState (0, 1 or 2). They also copy the row's tag into viewTag and the static
 * SoftInputManager.softInputMode, then open the quick-comment box with matching hint and button
 * text. A later tap on the send button reads lastState to pick publishFeed, sendForward or
 * shareFeed, so the most recent of those three taps decides what send does. Tapping the user
 * header closes the box and posts a message to the app-wide handler.
 */
package com.tencent.hd.qzone.friendtrend;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cannon.MoodFeed;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.view.model.SoftInputManager;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.hd.qzone.R;

class FeedActionClickListener
  implements View.OnClickListener
{
  final FriendTrendFeedView feedView;

  FeedActionClickListener(FriendTrendFeedView paramFriendTrendFeedView)
  {
    this.feedView = paramFriendTrendFeedView;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == R.id.com_tencent_hd_friendtrend_reply)
    {
      // The row's tag must be an Integer, or this cast throws. Writing it into the static
      // softInputMode ties the input box to this row until a send writes -1 back.
      this.feedView.viewTag = ((Integer)this.feedView.getTag()).intValue();
      SoftInputManager.softInputMode = this.feedView.viewTag;
      this.feedView.lastState = 0;
      this.feedView.quickComment.setVisibility(View.VISIBLE);
      this.feedView.quickComment.showKeyboard();
      this.feedView.quickComment.getEditText().setHint(this.feedView.context.getResources().getString(R.string.input_hint_comment));
      this.feedView.quickComment.getSendButton().setText(this.feedView.context.getResources().getString(R.string.action_comment));
      return;
    }
    if (i == R.id.com_tencent_hd_friendtrend_forward_icon)
    {
      // Type 1 and type 9 feeds, which ForwardDialogListener reads as blog and share feeds, open
      // the options dialog instead of the inline forward box.
      if (this.feedView.feed.feedType == 1)
      {
this.feedView.showOptionsDialog();
        return;
      }
      if (this.feedView.feed.feedType == 9)
      {
this.feedView.showOptionsDialog();
        return;
      }
      // For a type 3 feed the mood is requested through the app-wide handler only when
      // getMoodDetail returns no mood.
      if (this.feedView.feed.feedType == 3)
      {
        MoodFeed localMoodFeed = this.feedView.feed.getMoodFeed();
        String str = localMoodFeed.moodId;
        long l = localMoodFeed.getOwnerUin();
        if (QZServiceImpl.getInstance().getMoodDetail(this.feedView.handler, LoginData.getInstance().getUin(), l, str).mood == null)
          QZServiceImpl.getInstance().requestMood(PadBase.getInstance().getMsgHandler(), LoginData.getInstance().getUin(), l, str);
      }
      // Every type other than 1 and 9, including 3, falls through to the inline forward box with
      // lastState 1.
      this.feedView.viewTag = ((Integer)this.feedView.getTag()).intValue();
      SoftInputManager.softInputMode = this.feedView.viewTag;
      this.feedView.lastState = 1;
      this.feedView.quickComment.setVisibility(View.VISIBLE);
      this.feedView.quickComment.showKeyboard();
      this.feedView.quickComment.getEditText().setHint(this.feedView.context.getResources().getString(R.string.input_hint_forward));
      this.feedView.quickComment.getSendButton().setText(this.feedView.context.getResources().getString(R.string.action_forward));
      return;
    }
    if (i == R.id.com_tencent_hd_friendtrend_share)
    {
      this.feedView.viewTag = ((Integer)this.feedView.getTag()).intValue();
      SoftInputManager.softInputMode = this.feedView.viewTag;
      this.feedView.lastState = 2;
      this.feedView.quickComment.setVisibility(View.VISIBLE);
      this.feedView.quickComment.showKeyboard();
      this.feedView.quickComment.getEditText().setHint(this.feedView.context.getResources().getString(R.string.input_hint_forward));
      this.feedView.quickComment.getSendButton().setText(this.feedView.context.getResources().getString(R.string.action_share));
      return;
    }
    if (i == R.id.comment_send)
    {
      // The 140-character limit is checked before the mode, so it applies to comments, forwards
      // and shares alike. The typed text is kept, so the user can shorten it.
      if (this.feedView.quickComment.getEditText().length() > 140)
      {
        UIManager.getInstance().showToast(this.feedView.context, "输入内容不能超过140个字符!");
        return;
      }
      if (this.feedView.lastState == 0)
      {
        // Only comments must be non-empty; forward and share are sent even with an empty box.
        if ((this.feedView.quickComment.getEditText() != null) && (this.feedView.quickComment.getEditText().length() > 0))
        {
this.feedView.publishFeed();
          // After a send, -1 releases the input box from this row and the text is cleared for the
          // next entry.
          SoftInputManager.softInputMode = -1;
          this.feedView.quickComment.getEditText().setText("");
          return;
        }
UIManager.getInstance().showToast(this.feedView.context, "输入内容不能为空!");
        return;
      }
      if (this.feedView.lastState == 1)
      {
this.feedView.sendForward();
        SoftInputManager.softInputMode = -1;
        this.feedView.quickComment.getEditText().setText("");
        return;
      }
      if (this.feedView.lastState == 2)
      {
this.feedView.shareFeed();
        SoftInputManager.softInputMode = -1;
        this.feedView.quickComment.getEditText().setText("");
        return;
      }
    }
    else
      if (i == R.id.com_tencent_hd_friendtrend_user_header)
      {
        // The keyboard is hidden, and the quick-comment box too if it is open, before the message
        // that leaves the row is posted.
        this.feedView.inputMethodManager.hideSoftInputFromWindow(this.feedView.quickComment.getEditText().getWindowToken(), 0);
        if (this.feedView.quickComment.getVisibility() == View.VISIBLE)
        {
          this.feedView.quickComment.setVisibility(View.GONE);
          SoftInputManager.softInputMode = -1;
        }
        // defaultId is static on FriendTrendFeedView, so one guard covers every row. A tap at 5000
        // ms is sent, a tap on any row at 5600 ms is dropped, and one at 6000 ms goes through,
        // since 6000 - 5000 = 1000.
        long l = System.currentTimeMillis();
        // ignore repeated clicks within one second
        if (l - FriendTrendFeedView.defaultId >= 1000L)
        {
          FriendTrendFeedView.defaultId = l;
          Message localMessage = PadBase.getInstance().getMsgHandler().obtainMessage();
          localMessage.what = 44402;
          // The row's cursor travels as obj and its tag under "position". The what and fromtype
          // values are fixed codes for the receiver.
          localMessage.obj = this.feedView.cursor;
          Bundle localBundle = new Bundle();
          localBundle.putInt("fromtype", 646465);
          localBundle.putInt("position", this.feedView.viewTag);
          localMessage.setData(localBundle);
          PadBase.getInstance().getMsgHandler().sendMessage(localMessage);
        }
      }
  }
}
