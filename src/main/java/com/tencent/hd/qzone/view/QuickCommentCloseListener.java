/*
 * Closes QuickCommentView when its cancel button is tapped. It hides the soft keyboard using the
 * edit text's window token, hides the view, and resets SoftInputManager's shared softInputMode to
 * -1.
 */
package com.tencent.hd.qzone.view;

import android.view.View;

import com.tencent.hd.qzone.view.model.SoftInputManager;

class QuickCommentCloseListener implements View.OnClickListener {

    final QuickCommentView quickCommentView;

    QuickCommentCloseListener(QuickCommentView quickCommentView) {
        this.quickCommentView = quickCommentView;
    }

    @Override
    public void onClick(View view) {

        quickCommentView.inputMethodManager
                .hideSoftInputFromWindow(quickCommentView.editText.getWindowToken(), 0);
        quickCommentView.setVisibility(View.GONE);

        SoftInputManager.softInputMode = -1;
    }
}
