package com.tencent.hd.qzone.view.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.R;

public class PadQzoneDialog$Builder {
    private LayoutInflater layoutInflater;
    private Resources resources;
    private Context context;
    private int iconType;
    private CharSequence message;
    private DialogInterface.OnDismissListener dismissListener;
    private CharSequence customMessageText;
    private CharSequence actionText;
    private View.OnClickListener actionListener;
    private View customView;
    private LinearLayout.LayoutParams customLayoutParams;
    private CharSequence[] buttonTexts;
    private DialogInterface.OnClickListener buttonListener;
    private boolean cancelable;
    private boolean singleButton;

    public PadQzoneDialog$Builder(Context context) {
        this.context = context;
        this.iconType = 0;
        this.message = null;
        this.dismissListener = null;

        this.customMessageText = null;
        this.actionText = null;
        this.actionListener = null;
        this.customView = null;
        this.customLayoutParams = null;

        this.buttonTexts = null;
        this.buttonListener = null;
        this.cancelable = true;
        this.singleButton = false;
        this.layoutInflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    public PadQzoneDialog$Builder setCancelable(boolean paramBoolean) {

        this.cancelable = paramBoolean;
        return this;
    }

    public PadQzoneDialog create() {
        PadQzoneDialog dialog = new PadQzoneDialog(this.context);

        dialog.setMessage(this.message);
        dialog.setIconType(this.iconType);
        dialog.setActionButton(this.actionText, this.actionListener);
        dialog.setCancelable(this.cancelable);
        if (this.singleButton) {
            dialog.setSingleButton(this.buttonTexts[0]);
        } else {
            dialog.setButtons(this.buttonTexts, this.buttonListener);
        }
        if (this.customMessageText != null) {
            TextView tv = (TextView) this.layoutInflater.inflate(R.layout.dialog_custom_message, null);

            tv.setMaxWidth(410);
            tv.setText(this.customMessageText);
            dialog.setCustomView(tv, null);
        } else {
            dialog.setCustomView(this.customView, this.customLayoutParams);
        }

        if (this.dismissListener != null)
            dialog.setOnDismissListener(this.dismissListener);

        return dialog;
    }

    public PadQzoneDialog$Builder setButtons(CharSequence[] buttonTexts, DialogInterface.OnClickListener buttonListener) {
        singleButton = false;
        this.buttonTexts = buttonTexts;
        this.buttonListener = buttonListener;
        return this;
    }

    public PadQzoneDialog$Builder setButtonsByResource(int[] ary, DialogInterface.OnClickListener clickListener) {
        int i = ary.length;
        String[] arrayOfString = new String[i];

        for (int j = 0; j < i; j++) {
            arrayOfString[j] = this.resources.getString(ary[j]);
        }
        return setButtons(arrayOfString, clickListener);
    }

    public PadQzoneDialog$Builder setCustomMessage(CharSequence charSequence) {
        this.customView = null;
        this.customMessageText = charSequence;
        return this;
    }

    public PadQzoneDialog$Builder setCustomMessageResource(int id) {
        return setCustomMessage(this.resources.getString(id));
    }

    public PadQzoneDialog$Builder setCustomView(View view, LinearLayout.LayoutParams layoutParams) {
        this.customMessageText = null;
        this.customView = view;
        this.customLayoutParams = layoutParams;
        return this;
    }

    public PadQzoneDialog$Builder setCustomViewFromResource(int res, LinearLayout.LayoutParams layoutParams) {
        return setCustomView(this.layoutInflater.inflate(res, null), layoutParams);
    }

    public PadQzoneDialog$Builder setIconType(int iconType) {
        this.iconType = iconType;
        return this;
    }

    public PadQzoneDialog$Builder setMessage(CharSequence charSequence) {
        this.message = charSequence;
        return this;
    }

    public PadQzoneDialog$Builder setMessageResource(int id) {
        return setMessage(this.resources.getString(id));
    }

    public void show2() {
        create().show();
    }
}
