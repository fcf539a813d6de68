/*
 * Handles messages for the blog publishing screen on the thread this handler is bound to. Message
 * 500 may show an error toast built from the bundle's text. Message 903 closes the screen and
 * clears its title, its content and the saved image path. Other codes are ignored.
 */
package com.tencent.hd.qzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.view.component.PadQzoneToast;

class BlogActivityHandler extends Handler {

    final QZonePublishBlogActivity blogActivity;

    BlogActivityHandler(QZonePublishBlogActivity blog) { blogActivity = blog; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    int reqType = bundle.getInt("requestType");
                    String errString = bundle.getString("errorString");

                    // Only this one request type shows a toast; any other type, or a null bundle,
                    // leaves message 500 without visible effect.
                    if (-5550001 == reqType) {
                        PadQzoneToast toast = new PadQzoneToast(blogActivity);
                        toast.setMessage(errString);
                        toast.show3();
                    }
                }
                break;

            case 903:
                blogActivity.finish();
                
                if (null != blogActivity.contentEdit) {
                	blogActivity.contentEdit.setText("");
        		}
                if (null != blogActivity.titleEdit) {
                	blogActivity.titleEdit.setText("");
        		}
                blogActivity.savedImagePath = "";
                break;

            default:
                break;

        }
    }
}
