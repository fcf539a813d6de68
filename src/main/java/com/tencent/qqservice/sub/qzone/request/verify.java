/*
 * Routes a reply to the handler class for the command named in the bundle's lastCmd entry, using
 * exact matches against a fixed list of command names. Nothing happens when the handler is null,
 * when lastCmd is null or empty, or when the name matches none of them.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;

public class verify
{
  /**
   * Passes the handler, bundle and reply on unchanged. Posting commands call handleRequest, while
   * the check-in, forwarding, quoting, sharing and like commands call handleResponse.
   */
  public static void dispatchReply(Handler paramHandler, Bundle paramBundle, UniAttribute paramUniAttribute)
  {
    String str = paramBundle.getString("lastCmd");
    // A null handler stops dispatch, so no target class sees the reply.
    if ((paramHandler != null) && (str != null) && (str.length() != 0))
    {
      // contentEquals compares the whole character sequence and is case-sensitive, so any
      // difference in case or a trailing space falls through every branch. Exact matching also
      // keeps similar names apart: FSaddComment goes to addBlogComment and FSaddCommentNew to
      // addMoodComment, while FSaddReply goes to addPhotoCommentReply and FSaddReplyNew to
      // addMoodCommentReply.
      if (str.contentEquals("QzoneService.FSaddMoodNew"))
        addMood.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddCommentNew"))
        addMoodComment.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddReplyNew"))
        addMoodCommentReply.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddBlogInfo"))
        addBlogInfo.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddComment"))
        addBlogComment.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddCommentReply"))
        addCommentReply.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddPhotoComment"))
        addPhotoComment.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddReply"))
        addPhotoCommentReply.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddMessage"))
        addMessage.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddMessageReply"))
        addMessageReply.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddSign"))
        addSign.handleRequest(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSaddCheckin"))
        qzCheckin.handleResponse(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSforwardMood"))
        forwardMood.handleResponse(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSquoteBlogById"))
        quoteBlogById.handleResponse(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSshareBlog"))
        shareBlog.handleResponse(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSlikeCert"))
        likeCert.handleResponse(paramHandler, paramBundle, paramUniAttribute);
      else if (str.contentEquals("QzoneService.FSunlikeCert"))
        unlikeCert.handleResponse(paramHandler, paramBundle, paramUniAttribute);
    }
  }
}
