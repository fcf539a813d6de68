/*
 * Dialog button listener whose only effect is to dismiss the dialog that reported the click.
 */
package com.tencent.hd.qzone.view.component;

import android.content.DialogInterface;

//监听器
class DialogDismissListener implements DialogInterface.OnClickListener {
    final PadQzoneDialog dialog;

    DialogDismissListener(PadQzoneDialog padQzoneDialog) {
        this.dialog = padQzoneDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parameter shadows the field, so the dialog dismissed here is the one the framework
        // passes in.
        dialog.dismiss();
    }
}
