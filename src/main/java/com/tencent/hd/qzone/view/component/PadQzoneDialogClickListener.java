/*
 * Forwards a view click to the owning dialog's clickListener, passing the dialog and the clicked
 * view's id as the button code.
 */
package com.tencent.hd.qzone.view.component;

import android.view.View;

//监听器
class PadQzoneDialogClickListener implements View.OnClickListener {
    final PadQzoneDialog dialog;

    PadQzoneDialogClickListener(PadQzoneDialog padQzoneDialog) {
        this.dialog = padQzoneDialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(dialog, v.getId());
        }
    }
}
