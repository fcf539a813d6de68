/*
 * Copies the quick comment view's text into the static SoftInputManager.inputText after every
 * edit, so the latest draft is held outside the view.
 */
package com.tencent.hd.qzone.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.hd.qzone.view.model.SoftInputManager;

/**
 * Keeps what is typed in the quick comment box as the shared input text.
 */
class QuickCommentTextWatcher implements TextWatcher {
    final QuickCommentView quickCommentView;

    QuickCommentTextWatcher(QuickCommentView quickCommentView) {
        this.quickCommentView = quickCommentView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        SoftInputManager.inputText = quickCommentView.getText();
    }

    /**
     * Only afterTextChanged acts; this callback and the next are required by TextWatcher and stay
     * empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
