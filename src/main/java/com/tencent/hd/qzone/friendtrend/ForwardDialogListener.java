/*
 * Handles the choice in a feed row's forward options dialog. Choice 0 asks the service to quote
 * the feed's blog, dismisses the dialog and shows a progress toast. Choice 1 only dismisses.
 */
package com.tencent.hd.qzone.friendtrend;

import android.content.DialogInterface;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class ForwardDialogListener
  implements DialogInterface.OnClickListener
{
  final FriendTrendFeedView feedView;

  ForwardDialogListener(FriendTrendFeedView paramFriendTrendFeedView)
  {
    this.feedView = paramFriendTrendFeedView;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (paramInt)
    {
    case 0:
    {
      int i;
      // A type 1 feed uses its blog id and the feed's uin. A type 9 feed uses the shared resource
      // id and the resource owner's uin. Other types send no request, yet the dialog is still
      // dismissed and the toast still shows.
      if (this.feedView.feed.feedType == 1)
      {
        i = this.feedView.feed.getBlogFeed().blogId;
        QZServiceImpl.getInstance().requestQuoteBlog(this.feedView.handler, LoginData.getInstance().getUin(), this.feedView.feed.uin, i);
      }
      else if (this.feedView.feed.feedType == 9)
      {
        // resId is a String; a non-numeric value makes parseInt throw before the dialog is
        // dismissed.
        i = Integer.parseInt(this.feedView.feed.getShareFeed().resId);
        QZServiceImpl.getInstance().requestQuoteBlog(this.feedView.handler, LoginData.getInstance().getUin(), this.feedView.feed.getShareFeed().resUin, i);
      }
      else
      {
        i = 0;
      }
      paramDialogInterface.dismiss();
      UIManager.getInstance().showToast(this.feedView.context, "转载中...");
      break;
    }
    case 1:
      paramDialogInterface.dismiss();
      break;
    default:
      break;
    }
  }
}
