package com.valtavo.msdk.custom.view;

import android.app.Dialog;
import android.content.Context;

import com.startobj.util.common.SOCommonUtil;

/**
 * The loading dialog: a spinner and a line of text (layout xp_layout_loading, style XpDialog).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, SOCommonUtil.getRes4Sty(context, "XpDialog"));
        setContentView(SOCommonUtil.getRes4Lay(context, "xp_layout_loading"));
    }
}
