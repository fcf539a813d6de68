/*
 * Quick comment panel with an edit text, a send button and a cancel button. initViews inflates the
 * layout, gets the input method service, wires the cancel button to QuickCommentCloseListener and
 * the text field to QuickCommentTextWatcher. The send button gets no listener here, so callers
 * attach one through getSendButton and read the input with getText. editText and
 * inputMethodManager are package-private because the close listener uses them.
 */
package com.tencent.hd.qzone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.hd.qzone.R;

public class QuickCommentView extends FrameLayout {
    private Context context;
    private View rootView;
    private LayoutInflater inflater;
    private Button sendButton;
    private Button cancelButton;
    EditText editText;
    InputMethodManager inputMethodManager;

    public QuickCommentView(Context context) {
        super(context);
        initViews();
    }

    public QuickCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        context = this.getContext();
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.quick_comment, null);

        addView(rootView);

        // Fetched before the listeners are wired, so the close listener can rely on it being set.
        inputMethodManager = (InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        sendButton = (Button)rootView.findViewById(R.id.comment_send);
        cancelButton = (Button)rootView.findViewById(R.id.comment_cancel);
        cancelButton.setOnClickListener(new QuickCommentCloseListener(this));
        editText = (EditText) rootView.findViewById(R.id.comment_edit_text);
        editText.addTextChangedListener(new QuickCommentTextWatcher(this));
    }

    public Button getSendButton() {
        return sendButton;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public void showKeyboard() {
        this.editText.requestFocus();
        // Placing the selection at the text length puts the cursor after existing text, e.g.
        // offset 5 for "hello", so typing appends.
        this.editText.setSelection(editText.getText().toString().length());
        // Focus is requested first so editText is the view the keyboard serves; SHOW_IMPLICIT asks
        // for the keyboard without forcing it.
        inputMethodManager.showSoftInput(editText,
                InputMethodManager.SHOW_IMPLICIT);
        return;
    }

    /**
     * Same focus and cursor placement as showKeyboard, without asking for the keyboard.
     */
    public void focusEditText() {
        this.editText.requestFocus();
        this.editText.setSelection(this.editText.getText().toString().length());
        return;
    }
}
