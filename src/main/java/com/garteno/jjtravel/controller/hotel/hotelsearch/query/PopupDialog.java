/*
 * Dialog subclass with three private constructors that pass their arguments straight to the
 * matching Dialog constructors. Only the constructor taking cancelable and a cancel listener also
 * calls setup with the context.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PopupDialog extends Dialog  {

    private PopupDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setup(context);
    }

    private PopupDialog(Context context, int theme) {
        super(context, theme);
    }


    private PopupDialog(Context context) {
        super(context);
    }

    private void setup(Context context) {
    }
}
