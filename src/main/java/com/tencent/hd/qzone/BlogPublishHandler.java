/*
 * Reacts to the outcome of a blog publish request. Message 500 shows the error text from the
 * bundle and re-enables the publish button. Message 903 closes the screen, posts messages 416 and
 * 903 to the handler PadBase exposes, and shows a success toast. It then clears the editor fields
 * and the saved image path.
 */
package com.tencent.hd.qzone;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.QzoneCustomedHandler;
import com.tencent.hd.qzone.framework.UIManager;

class BlogPublishHandler extends QzoneCustomedHandler {

    final QZonePublishBlogActivity blogActivity;

    BlogPublishHandler(QZonePublishBlogActivity blog) { blogActivity = blog; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
        case 500:
            Bundle bundle = msg.getData();
            if (null != bundle) {
                bundle.getInt("requestType");
                String errString = bundle.getString("errorString");

                // Null or empty error text shows no toast. Text containing the busy-network phrase
                // is replaced with a generic publish-failed message before it is shown.
                if (null != errString && !errString.equalsIgnoreCase("")) {
                	if (errString.contains("网络繁忙")) {
                		errString = "发表失败!";
                	}
					UIManager.getInstance().showToast(blogActivity, errString);
                }
            }
            // the blog was not published: it may be sent again
            blogActivity.publishButton.setClickable(true);
            break;

        case 903:
            blogActivity.finish();
            // Both messages go to the handler PadBase exposes, 416 before 903, after finish() has
            // been requested on this screen.
            Message message = PadBase.getInstance().getHandler().obtainMessage(416);
            PadBase.getInstance().getHandler().sendMessage(message);
            
            Message finishMessage = PadBase.getInstance().getHandler().obtainMessage(903);
            PadBase.getInstance().getHandler().sendMessage(finishMessage);
            
            UIManager.getInstance().showToast(blogActivity, "发表日志成功!");
            
            if (null != blogActivity.contentEdit) {
            	blogActivity.contentEdit.setText("");
    		}
            if (null != blogActivity.titleEdit) {
            	blogActivity.titleEdit.setText("");
    		}
            blogActivity.savedImagePath = "";
            
            break;

      }
    }
}
