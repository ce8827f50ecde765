/*
 * Cancel handler for the exit dialog: it only dismisses the dialog and leaves the app running.
 */
package com.valtavo.msdk;

/**
 * 取消退出监听器
 */
class DismissListener implements android.content.DialogInterface.OnClickListener {
    final BXiPuSDK sdk;

    DismissListener(BXiPuSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
