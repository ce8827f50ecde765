/*
 * Adapts a click on a built CustomDialog's confirm button into the Builder's confirm callback.
 */
package com.valtavo.msdk.custom.view;

import android.content.DialogInterface;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	
	final CustomDialog.Builder builder;
	private final CustomDialog dialog;
	
    ConfirmClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	// The listener is read from the Builder at click time. create() attaches this adapter only
    	// when confirmListener was non-null.
    	builder.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
    
}
