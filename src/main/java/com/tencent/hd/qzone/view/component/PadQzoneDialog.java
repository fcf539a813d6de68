/*
 * Custom dialog built from a fixed layout with an icon, a message, an optional action button, a
 * custom content container and an optional row of up to three buttons. Builder collects the
 * settings, and create() applies them to a new dialog in this order: message, icon, action button,
 * cancelable, buttons, custom content, dismiss listener. Dialog's content and title setters throw,
 * so extra content goes through setCustomView. setButtons keeps the caller's listener in
 * clickListener, gives each button its index as id and routes every click through the shared
 * buttonClickListener.
 */
package com.tencent.hd.qzone.view.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hd.qzone.R;

public class PadQzoneDialog extends Dialog {
    private LayoutInflater layoutInflater;
    private Resources resources;
    private LinearLayout rootLayout;
    /**
     * The current button row, or null until setButtons first adds one; it is kept so a later call
     * can remove it before adding the replacement.
     */
    private LinearLayout buttonLayout = null;
    private LinearLayout customContainer;
    private TextView messageView;
    private Object extraData = null;
    private Button actionButton;
    private ImageView iconView;
    /**
     * Package-private so classes in this package can reach the listener given to setButtons; null
     * until then.
     */
    DialogInterface.OnClickListener clickListener = null;
    /**
     * Listener paired with the one-button form built by setSingleButton.
     */
    private DialogInterface.OnClickListener singleClickListener = new DialogDismissListener(this);

    private View.OnClickListener buttonClickListener = new PadQzoneDialogClickListener(this);

    protected PadQzoneDialog(Context context) {
        super(context, R.style.dialog);

        this.layoutInflater = LayoutInflater.from(context);
        this.resources = context.getResources();

        this.rootLayout = ((LinearLayout) this.layoutInflater.inflate(R.layout.dialog, null));
        this.iconView = ((ImageView) this.rootLayout.findViewById(R.id.dialog_icon));
        this.messageView = ((TextView) this.rootLayout.findViewById(R.id.dialog_message));
        this.actionButton = ((Button) this.rootLayout.findViewById(R.id.dialog_action_button));
        this.customContainer = ((LinearLayout) this.rootLayout.findViewById(R.id.dialog_custom_container));
        // Goes through super because this class's own setContentView overloads throw.
        super.setContentView(this.rootLayout);
    }

    /**
     * Maps an icon type to a drawable: 1 gives info, 2 gives warning, and any other value,
     * including 0 and -1, gives question.
     */
    public static int iconResource(int paramInt) {

        switch (paramInt) {
            case 1:
                return R.drawable.info;
            case 2:
                return R.drawable.warning;
        }
        return R.drawable.question;

    }

    public void setActionButton(CharSequence actionText, View.OnClickListener actionListener) {

        // Null or empty text hides the button with GONE so it takes no space, and the listener is
        // then ignored.
        if ((actionText == null) || (actionText.length() == 0)) {
            this.actionButton.setVisibility(View.GONE);
        } else {
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setText(actionText);
            this.actionButton.setOnClickListener(actionListener);
        }
    }

    /**
     * Window content is fixed to rootLayout, so both content overloads reject replacement.
     */
    @Override
    public void setContentView(View paramView) {
        throw new UnsupportedOperationException("this method is not support");
    }

    @Override
    public void setContentView(int paramInt) {
        throw new UnsupportedOperationException("this method is not support");
    }

    public void setIconType(int paramInt) {
        this.iconView.setImageResource(iconResource(paramInt));

        // For -1 the question drawable is set first by iconResource's default, and the icon is
        // then hidden; INVISIBLE keeps its space in the layout, unlike GONE.
        if (paramInt == -1) {
            this.iconView.setVisibility(View.INVISIBLE);
        }
    }

    public void setButtons(CharSequence[] ary_charSequence, DialogInterface.OnClickListener buttonListener) {
        // A null or empty array leaves any existing button row untouched.
        if (((ary_charSequence != null) && (ary_charSequence.length > 0))) {
            LinearLayout _buttonLayout = (LinearLayout) layoutInflater.inflate(R.layout.dialog_button_group, null);

            this.clickListener = buttonListener;

            // At most three buttons; each button's id is its index
            for (int i = 0; (i < 3) && (i < ary_charSequence.length); i++) {
                CharSequence charSequence = ary_charSequence[i];


                // Inflating with a root attaches the new button to the row and returns the row
                // itself. The lookup by R.id.dialog_button still finds only the newest button,
                // because earlier ones have already had their id replaced by their index.
                View pl = layoutInflater.inflate(R.layout.dialog_button, _buttonLayout);

                Button localButton = (Button) pl.findViewById(R.id.dialog_button);

                // This renumbering keeps that lookup unique. It also makes the id equal to the
                // text's index, e.g. texts {OK, Cancel} give ids 0 and 1, and a fourth text is
                // never shown.
                localButton.setId(i + 0);
                localButton.setText(charSequence);
                localButton.setOnClickListener(this.buttonClickListener);
            }

            // Removing the old row makes repeated calls replace the buttons instead of stacking
            // them.
            if (this.buttonLayout != null) {
                this.rootLayout.removeView(this.buttonLayout);
            }

            this.buttonLayout = _buttonLayout;
            this.rootLayout.addView(_buttonLayout);
        }
    }

    public void setCustomView(View view, LinearLayout.LayoutParams paramLayoutParams) {
        // A null view keeps the current custom content.
        if (view != null) {
            this.customContainer.removeAllViews();

            // With params, the view is stretched to fill the container. The params are applied to
            // rootLayout, which is set again as window content through Dialog's own
            // setContentView, so they never reach the view itself.
            if (paramLayoutParams != null) {
                this.customContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                super.setContentView(this.rootLayout, paramLayoutParams);
            } else {

                this.customContainer.addView(view);
            }
        }
    }

    public void setMessage(CharSequence paramCharSequence) {
        // Null keeps the layout's existing message text.
        if (paramCharSequence != null)
            this.messageView.setText(paramCharSequence);
    }

    public void setSingleButton(CharSequence charSequence) {
        // Wraps the text in a one-element array so the normal setButtons path runs, giving the
        // button id 0.
        setButtons(new CharSequence[]{charSequence}, singleClickListener);
    }

    /**
     * Titles are rejected the same way as the content setters.
     */
    @Override
    public void setTitle(CharSequence paramCharSequence) {
        throw new UnsupportedOperationException("this method is not support");
    }

    @Override
    public void setTitle(int paramInt) {
        throw new UnsupportedOperationException("this method is not support");
    }

    /**
     * Collects dialog settings; the dialog itself is built only when create() runs.
     */
    public static class Builder {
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

        /**
         * Defaults: icon type 0 (question drawable), cancelable, no buttons and no custom content.
         */
        public Builder(Context context) {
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

        public Builder setCancelable(boolean paramBoolean) {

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
                // A null buttonTexts, when setButtons was never called, passes through and adds no
                // row.
                dialog.setButtons(this.buttonTexts, this.buttonListener);
            }
            // Custom message text wins here, but each custom setter clears the other, so normally
            // only the last one called applies.
            if (this.customMessageText != null) {
                TextView tv = (TextView) this.layoutInflater.inflate(R.layout.dialog_custom_message, null);

                // Caps the width at 410 pixels so long messages wrap.
                tv.setMaxWidth(410);
                tv.setText(this.customMessageText);
                // Null params makes setCustomView add the text view as-is, without stretching it
                // or touching rootLayout's params.
                dialog.setCustomView(tv, null);
            } else {
                // With neither set, this passes a null view and the container stays as inflated.
                dialog.setCustomView(this.customView, this.customLayoutParams);
            }

            if (this.dismissListener != null)
                dialog.setOnDismissListener(this.dismissListener);

            return dialog;
        }

        public Builder setButtons(CharSequence[] buttonTexts, DialogInterface.OnClickListener buttonListener) {
            singleButton = false;
            this.buttonTexts = buttonTexts;
            this.buttonListener = buttonListener;
            return this;
        }

        /**
         * Resolves each string resource id in order, e.g. two ids become two strings, then
         * delegates to setButtons; ary must be non-null because its length is read first.
         */
        public Builder setButtonsByResource(int[] ary, DialogInterface.OnClickListener clickListener) {
            int i = ary.length;
            String[] arrayOfString = new String[i];

            for (int j = 0; j < i; j++) {
                arrayOfString[j] = this.resources.getString(ary[j]);
            }
            return setButtons(arrayOfString, clickListener);
        }

        /**
         * Clears any custom view so create() uses this text.
         */
        public Builder setCustomMessage(CharSequence charSequence) {
            this.customView = null;
            this.customMessageText = charSequence;
            return this;
        }

        public Builder setCustomMessageResource(int id) {
            return setCustomMessage(this.resources.getString(id));
        }

        /**
         * Clears any custom message so create() uses this view.
         */
        public Builder setCustomView(View view, LinearLayout.LayoutParams layoutParams) {
            this.customMessageText = null;
            this.customView = view;
            this.customLayoutParams = layoutParams;
            return this;
        }

        public Builder setCustomViewFromResource(int res, LinearLayout.LayoutParams layoutParams) {
            // Inflates at once without a parent, so the resource's own root layout attributes are
            // dropped.
            return setCustomView(this.layoutInflater.inflate(res, null), layoutParams);
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setMessage(CharSequence charSequence) {
            this.message = charSequence;
            return this;
        }

        public Builder setMessageResource(int id) {
            return setMessage(this.resources.getString(id));
        }

        /**
         * Builds a new dialog on each call and shows it.
         */
        public void show2() {
            create().show();
        }
    }
}
