/*
 * Treats any cancellation of the dialog as a back press by forwarding it to the DialogWebAuth's
 * onBackPressed.
 */
package com.huawei.hwid.openapi.auth;

import android.content.DialogInterface;

class BackCancelListener implements DialogInterface.OnCancelListener {
    final DialogWebAuth dialog;

    BackCancelListener(DialogWebAuth dialogWebAuth) {
        this.dialog = dialogWebAuth;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.onBackPressed();
    }
}
