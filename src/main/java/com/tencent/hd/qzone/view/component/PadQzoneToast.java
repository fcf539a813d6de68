/*
 * Builds a centred custom Toast showing an icon and a message. The static factories create an
 * instance, resolve the icon type through iconResource, take the message from a resource id or
 * from text, and set the duration. build() then inflates the toast layout, fills it and returns a
 * new Toast each time, and show3 builds one and shows it. The two text-only factories pass icon
 * type 0, which still maps to the question drawable, so every factory-made toast shows an icon.
 */
package com.tencent.hd.qzone.view.component;

import android.view.Gravity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.hd.qzone.R;

public class PadQzoneToast {
    private Context context;
    private Resources resources;
    private LayoutInflater inflater;
    private Drawable icon = null;
    private CharSequence message = null;
    /**
     * Passed unchanged to Toast.setDuration in build().
     */
    private int duration = Toast.LENGTH_SHORT;

    public PadQzoneToast(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * paramInt1 is a string resource id and paramInt2 the duration; icon type 0 yields the
     * question icon.
     */
    public static PadQzoneToast makeTextToast(Context context, int paramInt1, int paramInt2) {
        return makeIconToast(context, 0, paramInt1, paramInt2);

    }

    /**
     * Argument order is icon type, string resource id, then duration.
     */
    public static PadQzoneToast makeIconToast(Context context, int paramInt1, int paramInt2, int paramInt3) {
        PadQzoneToast localPadQzoneToast = new PadQzoneToast(context);
        localPadQzoneToast.setIconResource(iconResource(paramInt1));
        localPadQzoneToast.setMessageResource(paramInt2);
        localPadQzoneToast.setDuration(paramInt3);
        return localPadQzoneToast;
    }

    public static PadQzoneToast makeIconMessageToast(Context context, int paramInt1, CharSequence charSequence, int paramInt2) {
        PadQzoneToast localPadQzoneToast = new PadQzoneToast(context);
        localPadQzoneToast.setIconResource(iconResource(paramInt1));
        localPadQzoneToast.setMessage(charSequence);
        localPadQzoneToast.setDuration(paramInt2);
        return localPadQzoneToast;
    }

    public static PadQzoneToast makeMessageToast(Context context, CharSequence charSequence, int paramInt) {

        return makeIconMessageToast(context, 0, charSequence, paramInt);
    }

    /**
     * Same mapping as the dialog's: 1 gives info, 2 gives warning, and anything else gives
     * question.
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

    public Toast build() {
        Toast toast = new Toast(this.context);

        View layout = this.inflater.inflate(R.layout.toast, null);

        // A null icon, e.g. after new PadQzoneToast(context) with no setter call, also falls back
        // to question.
        if (this.icon != null)
            ((ImageView) layout.findViewById(R.id.toast_icon)).setImageDrawable(this.icon);
        else {
            ((ImageView) layout.findViewById(R.id.toast_icon)).setImageResource(R.drawable.question);
        }

        // A null message leaves the layout's default text.
        if (this.message != null) {
            ((TextView) layout.findViewById(R.id.toast_message)).setText(this.message);
        }
        // Centres the toast on screen with zero offset instead of Toast's default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(this.duration);

        return toast;
    }

    public void setIconResource(int id) {
        // The drawable is resolved now, not in build(); an unknown id makes Resources throw
        // NotFoundException.
        setIcon(this.resources.getDrawable(id));
    }

    public void setIcon(Drawable paramDrawable) {
        this.icon = paramDrawable;
    }

    public void setMessage(CharSequence charSequence) {
        this.message = charSequence;
    }

    public void show3() {
        build().show();
    }

    public void setMessageResource(int id) {
        // The string is resolved now, so a later change of the resource id has no effect on this
        // toast.
        setMessage(this.resources.getString(id));
    }

    public void setDuration(int paramInt) {
        this.duration = paramInt;
    }
}
