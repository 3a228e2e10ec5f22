/*
 * Base dialog that keeps the creating context and its resources for subclasses. It defaults to a
 * full-screen light theme and, once created, stops the soft keyboard from resizing or panning the
 * window.
 */
package com.talvazo.enterprise.app.mwx.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.talvazo.enterprise.app.mwx.R;

public class AbstractDialog extends Dialog {

    protected Context mContext;
    protected Resources res;

    public AbstractDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        res = context.getResources();
    }

    public AbstractDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        res = context.getResources();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adjust-nothing keeps the layout fixed when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

}
