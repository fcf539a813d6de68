/*
 * Handles the result of a mood publish request. Message 500 shows the bundle's error text and
 * re-enables the send button. Message 1001 resets the request state, hides the keyboard, clears
 * the input and image path, and saves the now-empty draft. It then closes the screen and has the
 * activity send refresh messages.
 */
package com.tencent.hd.qzone;

import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.framework.QzoneCustomedHandler;
import com.tencent.hd.qzone.framework.QzoneRequestDataGenerator;
import com.tencent.hd.qzone.framework.UIManager;

class MoodPublishCustomedHandler extends QzoneCustomedHandler {

    final QZonePublishMoodActivity moodActivity;

    MoodPublishCustomedHandler(QZonePublishMoodActivity mood){ moodActivity = mood; }

    @Override
    public void handleMessage(Message msg) {
        String errString;
        switch (msg.what) {
            
            case 500:
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    bundle.getInt("requestType");
                    errString = bundle.getString("errorString");

                    // A null or empty error string shows no toast, but the send button is still
                    // re-enabled below.
                    if (null != errString && !errString.equalsIgnoreCase("")) {
                    	UIManager.getInstance().showToast(moodActivity, errString);
                    }
                }
                // the mood was not published: it may be sent again
                moodActivity.sendButton.setClickable(true);
                break;
            case 1001:
                QzoneRequestDataGenerator.resetRequestState(0, 2);
                moodActivity.inputMethodManager.hideSoftInputFromWindow(moodActivity.moodInput.getWindowToken(), 0);
                moodActivity.moodInput.setText("");
                moodActivity.imagePath = "";
                // The input was just cleared, so the content is empty and saveDraft stores an
                // empty draft with an empty image path.
                String content = moodActivity.moodInput.getText().toString();
                moodActivity.saveDraft(content, moodActivity.imagePath);
                
                moodActivity.finish();
                moodActivity.sendRefreshMessages();
                break;
        }
    }
}
