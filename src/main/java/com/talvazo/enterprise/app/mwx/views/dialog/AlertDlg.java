/*
 * Shows a non-cancelable message dialog with a single button, built from the alert_dialog layout.
 * The overloads that take a string resource id turn it into text and delegate to the string
 * version. Pressing the button dismisses the dialog first and then notifies the optional listener.
 */
package com.talvazo.enterprise.app.mwx.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;

/**
 * alert 提示
 */
public class AlertDlg {

    /**
     * Because setCancelable(false) is set, the back key does not close the dialog; only the button
     * does. A null listener means the button only dismisses.
     */
    public static void alert(final Activity context, String message, final IAlertOkListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(false);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);

        LinearLayout ll_popup = (LinearLayout) layout.findViewById(R.id.ll_popup);
        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        TextView dialog_tv = (TextView) layout.findViewById(R.id.dialog_tv);
        Button yesButton = (Button) layout.findViewById(R.id.yes);

        dialog_tv.setText(message);

        // Outside portrait, the popup width is set to the screen height value held by the
        // application, before the dialog is shown, so the first layout already uses it.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
            ll_popup.requestLayout();
        }

        // The dialog is dismissed before the listener runs, so the listener can open another alert
        // at once.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.ok();
                }
            }
        });

        dialog.setContentView(layout);

        dialog.show();
    }

    /**
     * string 中 **为资源id
     * 
     * @param context
     * @param id
     */
    public static void alert(final Activity context, int id) {
        String message = context.getResources().getString(id);
        // With no listener, the button only closes the dialog.
        alert(context, message, null);
    }

    public static void alert(final Activity context, int id, final IAlertOkListener listener) {
        String message = context.getResources().getString(id);
        alert(context, message, listener);
    }

    public interface IAlertOkListener {
        void ok();
    }

}
