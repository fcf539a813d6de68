/*
 * Handler for QZoneUploadPreviewPhotoActivity that calls confirmSelection when a message with what
 * 0 arrives, as SavePhotoThread sends after writing the photo file. Other codes are ignored.
 */
package com.tencent.hd.qzone;

import android.os.Handler;
import android.os.Message;

/**
 * 上传图片预览的消息监听器
 */
class UploadPreviewHandler extends Handler {

    /**
     * 声明窗口中的上传界面
     */
    final QZoneUploadPreviewPhotoActivity activity;

    /**
     * 构造方法
     * 
     * @param qzoneuploadpreviewphotoactivity
     *            QzoneUpload类
     */
    UploadPreviewHandler(
            QZoneUploadPreviewPhotoActivity qzoneuploadpreviewphotoactivity) {
        // The no-argument Handler constructor binds to the looper of the creating thread, so
        // handleMessage runs on that thread.
        super();
        this.activity = qzoneuploadpreviewphotoactivity;
    }

    /**
     * @param message
     *            接收到的消息
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            activity.confirmSelection();
            break;
        default:
            break;
        }
    }
}
