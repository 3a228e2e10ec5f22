/*
 * Shows at most one app-update prompt at a time, listing the new version, its size and its update
 * log from an UpdataInfo, with yes and no buttons that report to a callback. A static flag shared
 * by all calls blocks a second prompt until the first is answered or its view leaves the window.
 * The callback may be null, in which case either button only closes the prompt.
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
import com.talvazo.enterprise.app.mwx.act.update.UpdataInfo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

public class ConfirmAppUpdateDlg {

    /**
     * True while no prompt is showing. confirmSingle sets it to false, and either button or the
     * layout's detach listener sets it back to true.
     */
    private static boolean single_flag = true;

    /**
     * A null info returns without touching the flag. Otherwise the flag stays false until yes or
     * no is pressed, or the prompt leaves the window with its activity; the dialog is not
     * cancelable, so nothing else closes it.
     */
    public static void confirmSingle(final Activity context, final UpdataInfo po, final IConfirmAppUpdateDlgOkCallback callback) {
        if (!single_flag || po == null) {
            return;
        }
        // The flag is claimed right after the check, so any call that arrives before the prompt is
        // answered finds it false and returns.
        single_flag = false;

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setCancelable(false);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_app_update_dialog, null);

        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        LinearLayout ll_popup = (LinearLayout) layout.findViewById(R.id.ll_popup);
        TextView app_new_name = (TextView) layout.findViewById(R.id.app_new_name);
        TextView app_new_size = (TextView) layout.findViewById(R.id.app_new_size);
        TextView app_new_content = (TextView) layout.findViewById(R.id.app_new_content);
        // Each label is the localized resource text, a separator and a value from po, e.g. the
        // name label followed by po's version string.
        app_new_name.setText(context.getResources().getString(R.string.app_new_name) + "\uff1a" + po.getVersion());
        app_new_size.setText(context.getResources().getString(R.string.app_new_size) + "\uff1a" + po.getSizeinfo());
        // Each '|' in the update log becomes a line break, e.g. "a|b" shows as two lines; no log
        // shows none.
        app_new_content.setText(StringUtil.nvl(po.getUpdatelog()).replace('|', '\n'));
        Button yesbtn = (Button) layout.findViewById(R.id.yes);
        Button nobtn = (Button) layout.findViewById(R.id.no);

        // Outside portrait, the popup width is set to the screen height value held by the
        // application.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
            ll_popup.requestLayout();
        }

        // Both buttons dismiss and reset the flag before calling the callback, so a callback that
        // calls confirmSingle again can open a new prompt.
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                single_flag = true;
                if (callback != null) {
                    callback.ok();
                }
            }
        });

        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                single_flag = true;
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        // Dismissing also detaches the layout, so after a button press the flag is reset a second
        // time; setting it to true again changes nothing.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Also when the activity goes away with the prompt open.
                single_flag = true;
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    public interface IConfirmAppUpdateDlgOkCallback {
        /**
         * Called after the yes button closes the prompt.
         */
        void ok();

        /**
         * Called after the no button closes the prompt.
         */
        void cancel();
    }
}
