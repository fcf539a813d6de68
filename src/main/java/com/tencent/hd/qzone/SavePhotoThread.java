/*
 * Worker thread that encodes the activity's currentBitmap as PNG, writes the bytes to photoPath
 * through FileCache, then sends a message with what 0 to the activity's workerHandler.
 */
package com.tencent.hd.qzone;

import android.graphics.Bitmap;
import android.os.Message;

import com.tencent.hd.qzone.datamodel.cache.FileCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 保存上传缩略图的多线程处理类
 */
class SavePhotoThread extends Thread {

    /**
     * 实例化上传缩略图窗口
     */
    final QZoneUploadPreviewPhotoActivity activity;

    /**
     * 上传缩略图类
     * 
     * @param qzoneuploadpreviewphotoactivity
     */
    SavePhotoThread(
            QZoneUploadPreviewPhotoActivity qzoneuploadpreviewphotoactivity) {
        super();
        this.activity = qzoneuploadpreviewphotoactivity;
    }

    /**
     * 保存上传的缩略图
     */
    @Override
    public void run() {
        // 输出流记录要写入文件的数据
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
          // PNG is lossless, so the quality argument of 100 has no effect on the output.
          activity.currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream); // 压缩成png格式
          FileCache.saveBytes(activity.photoPath, ostream.toByteArray(), true);
        
        try {
            ostream.close(); // 关闭和写入数据的output stream
        } catch (IOException e) {
        }

        // The message is sent only after saveBytes has returned, so its receiver runs once the
        // file write is done.
        Message message = activity.workerHandler.obtainMessage();
        message.what = 0x00;
        activity.workerHandler.sendMessage(message); // 发送消息出去
    }
}
