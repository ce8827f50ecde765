/*
 * Confirm handler for the exit dialog: it calls System.exit(0), which ends the whole process.
 */
package com.valtavo.msdk;

/**
 * 确认退出监听器
 */
class ExitOkListener implements android.content.DialogInterface.OnClickListener {
    final BXiPuSDK sdk;

    ExitOkListener(BXiPuSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        System.exit(0);
    }
}
