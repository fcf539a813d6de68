/*
 * Click handler that closes the JuniorOperatorActivity it was built with by calling its finish().
 */
package com.tencent.hd.qzone;

import android.view.View;

/**
 * 实现关闭页按钮的监听方法
 */
class JuniorOperatorCloseListener implements View.OnClickListener {
    /**
     * 页面对象
     */
    final JuniorOperatorActivity activity;

    /**
     * 构造方法
     * 
     * @param juniorOperatorActivity
     *            页面对象
     */
    JuniorOperatorCloseListener(JuniorOperatorActivity juniorOperatorActivity) {
        this.activity = juniorOperatorActivity;
    }

    @Override
    public void onClick(View view) {
        // Finishing is the only action; the clicked view is not read.
        this.activity.finish();
    }
}
