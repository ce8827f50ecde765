/*
 * Adapts a click on a built CustomDialog's cancel button into the Builder's cancel callback.
 */
package com.valtavo.msdk.custom.view;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final CustomDialog.Builder builder;
	private final CustomDialog dialog;

    CancelClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	// The listener is read from the Builder at click time. create() attaches this adapter only
    	// when cancelListener was non-null.
    	builder.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
    
}
