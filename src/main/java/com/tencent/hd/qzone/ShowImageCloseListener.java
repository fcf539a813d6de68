/*
 * Click handler for the close area of QzoneShowImage that finishes that activity.
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 实现显示图片叉的监听方法
 */
class ShowImageCloseListener implements View.OnClickListener {

    /**
     * 显示图片页面
     */
    final QzoneShowImage activity;

    /**
     * 监听方法，关联到显示图片页面
     * 
     * @param qzoneshowimage
     *            显示图片页面
     */
    ShowImageCloseListener(QzoneShowImage qzoneshowimage) {
        this.activity = qzoneshowimage;
    }

    @Override
    public void onClick(View view) {
        // finish() is the only action; the view argument is not read.
        activity.finish();
    }
}
