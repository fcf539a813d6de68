/*
 * Handles taps on one HomePageMoodItemView. The comment and forward actions open its inline
 * comment view with matching hint and button text. The send button posts a comment or a forward,
 * and the operation area closes input before sending message 44402. pressedState links the steps:
 * 0 means comment mode, 1 forward mode, and the send branch reads it to pick the action.
 * SoftInputManager.softInputMode holds the item position while input is open and -1 after a send
 * or close.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.view.model.SoftInputManager;

class MoodItemViewClickListener implements View.OnClickListener{
	final HomePageMoodItemView itemView;
	
	MoodItemViewClickListener(final HomePageMoodItemView itemView) {
		this.itemView = itemView;
	}
	
	public void onClick(View view) {
		int id = view.getId();
		// The comment action re-reads position from the item view's Integer tag before storing it
		// in softInputMode.
		if (id == R.id.mood_action_comment) {
			// 评论
			this.itemView.position = ((Integer) this.itemView.getTag()).intValue();
			SoftInputManager.softInputMode = this.itemView.position;
			this.itemView.pressedState = 0;
			this.itemView.commentView.setVisibility(View.VISIBLE);
			this.itemView.commentView.showKeyboard();
			this.itemView.commentView.getEditText().setHint(this.itemView.context.getResources().getString(R.string.input_hint_comment));
			this.itemView.commentView.getSendButton().setText(this.itemView.context.getResources().getString(R.string.action_comment));
		} else if (id == R.id.mood_action_like) {
			// 转发
			SoftInputManager.softInputMode = this.itemView.position;
			// The forward action does not read the tag and uses the position already stored.
			this.itemView.pressedState = 1;
			this.itemView.commentView.setVisibility(View.VISIBLE);
			this.itemView.commentView.showKeyboard();
			this.itemView.commentView.getEditText().setHint(
					this.itemView.context.getResources().getString(R.string.input_hint_forward));
			this.itemView.commentView.getSendButton().setText(
					this.itemView.context.getResources().getString(R.string.action_forward));
		} else if (id == R.id.comment_send) {
			// 提交
			if (this.itemView.commentView.getEditText().length() > 140){
				// Text over 140 characters is refused in either mode, and the input is kept for
				// editing.
				UIManager.getInstance().showToast(this.itemView.context, "输入内容不能超过140个字符!");
			}else if (this.itemView.pressedState == 0) {
				// 评论
				if (this.itemView.commentView.getEditText() != null 
						&& this.itemView.commentView.getEditText().length() > 0) {
					// A comment needs at least one character; empty input only shows a toast and
					// stays in comment mode.
					this.itemView.sendComment();
					SoftInputManager.softInputMode = -1;
					this.itemView.commentView.getEditText().setText("");
				} else {
					UIManager.getInstance().showToast(this.itemView.context, "输入内容不能为空!");
				}
			} else if (this.itemView.pressedState == 1) {
				// 转发
				this.itemView.forwardMood();
				// The forward branch has no emptiness check, so empty input is still forwarded and
				// then cleared.
				SoftInputManager.softInputMode = -1;
				this.itemView.commentView.getEditText().setText("");
			}
		} else if (id == R.id.mood_operation) {
			// Hides the keyboard and collapses an open comment view before the message goes out.
			this.itemView.inputManager.hideSoftInputFromWindow(
					this.itemView.commentView.getEditText().getWindowToken(),0);
			if (this.itemView.commentView.getVisibility() == View.VISIBLE){
				this.itemView.commentView.setVisibility(View.GONE);
				SoftInputManager.softInputMode = -1;
			}
			// Uses the same one-second guard as blog items, but on
			// HomePageMoodItemView.lastActionTime and with fromtype 243434. A tap 600 ms after the
			// last accepted one is dropped.
			long present = System.currentTimeMillis();
			// 屏蔽快速点击
			if (present - HomePageMoodItemView.lastActionTime >= 1000L) {
				HomePageMoodItemView.lastActionTime = present;
				Message msg = PadBase.getInstance().getHandler().obtainMessage();
				msg.what = 44402;
				msg.obj = this.itemView.cursor;
				Bundle bundle = new Bundle();
		        bundle.putInt("fromtype", 243434);
		        bundle.putInt("position", this.itemView.position);
		        bundle.putLong("mUin", this.itemView.uin);
				msg.setData(bundle);
				PadBase.getInstance().getHandler().sendMessage(msg);
			}
		}
	}
}
