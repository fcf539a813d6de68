/*
 * Handles mood publish results on a plain Handler. Message 500 reads the bundle but has no visible
 * effect. Message 1001 resets the request state and notifies the UI to refresh, then clears the
 * input and image path. It finally saves an empty draft, finishes the screen and sends refresh
 * messages.
 */
package com.tencent.hd.qzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.framework.QzoneRequestDataGenerator;

class MoodPublishHandler extends Handler {

    final QZonePublishMoodActivity moodActivity;

    MoodPublishHandler(QZonePublishMoodActivity mood){ moodActivity = mood; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 500:
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    bundle.getInt("requestType");
                    bundle.getString("errorString");
                }
                break;

            case 1001:
                QzoneRequestDataGenerator.resetRequestState(0, 2);
                // The UI refresh is requested before the keyboard is hidden and the fields are
                // cleared.
                moodActivity.notifyUiRefresh();
                moodActivity.inputMethodManager.hideSoftInputFromWindow(moodActivity.moodInput.getWindowToken(), 0);
                moodActivity.moodInput.setText("");
                moodActivity.imagePath = "";
                // This is read after setText(""), so the saved draft is empty.
                String content = moodActivity.moodInput.getText().toString();
                moodActivity.saveDraft(content, moodActivity.imagePath);
                
                moodActivity.finish();
                moodActivity.sendRefreshMessages();
                break;
        }
    }
}
