/*
 * Builds yes/no confirmation dialogs from layouts and reports the user's choice through callbacks.
 * confirm shows a message and calls ok or cancel. confirmContent shows the message in an editable
 * field and hands the edited text back on yes. confirmSingle works like the resource-id form of
 * confirm but refuses to open while an earlier confirmSingle dialog is still up. Every dialog here
 * is non-cancelable, fades in, and dismisses itself before its callback runs.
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
import com.talvazo.enterprise.app.mwx.views.PasteEditText;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

/**
 * 对话框
 */
public class ConfirmDlg {
    /**
     * Shared by every confirmSingle call in every activity. confirm and confirmContent never read
     * or change it, so they can still open while a single dialog is showing.
     */
    private static boolean single_flag = true;

    /**
     * A null callback is allowed; either button then only dismisses the dialog.
     */
    public static void confirm(final Activity context, String message, final IConfirmDlgOkCallback callback) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setCancelable(false);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);

        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        TextView dialog_tv = (TextView) layout.findViewById(R.id.dialog_tv);
        LinearLayout ll_popup = (LinearLayout) layout.findViewById(R.id.ll_popup);
        Button yesButton = (Button) layout.findViewById(R.id.yes);
        Button noButton = (Button) layout.findViewById(R.id.no);
        dialog_tv.setText(message);

        // Outside portrait, the popup width is set to the screen height value held by the
        // application, before the dialog is shown, so the first layout already uses it.
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
            ll_popup.requestLayout();
        }

        // The dialog is dismissed before the callback runs, so the callback can open another
        // dialog without this one still on screen.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        dialog.setContentView(layout);
        dialog.show();

    }

    /**
     * Lets the user edit the given text before accepting. The no button skips the callback
     * entirely, since this callback type has no cancel method. Unlike the other dialogs here, no
     * landscape width change is made.
     */
    public static void confirmContent(final Activity context, String message, final IConfirmDlgContentOkCallback callback) {

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setCancelable(false);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_content_dialog, null);

        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        final PasteEditText et_message = (PasteEditText) layout.findViewById(R.id.et_message);

        Button yesButton = (Button) layout.findViewById(R.id.yes);
        Button noButton = (Button) layout.findViewById(R.id.no);
        et_message.setText(message);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    // The callback gets the field's text as it stands when yes is pressed, passed
                    // through StringUtil.nvl.
                    callback.ok(StringUtil.nvl(et_message.getText()));
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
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
    public static void confirm(final Activity context, int id, final IConfirmDlgOkCallback callback) {
        // Turns the resource id into text; an unknown id makes getString throw before any dialog
        // is built.
        String message = context.getResources().getString(id);
        confirm(context, message, callback);
    }

    /**
     * Drops the request while another confirmSingle dialog is open. The flag is set before any
     * view is built and cleared by yes or no, or when the dialog leaves the window with its
     * activity.
     */
    public static void confirmSingle(final Activity context, int id, final IConfirmDlgOkCallback callback) {

        // E.g. two quick calls: the first sees true, sets it to false and builds the dialog; the
        // second sees false and returns, with nothing shown and no callback called.
        if (single_flag) {
            single_flag = false;
        } else {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setCancelable(false);

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);

        layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

        TextView dialog_tv = (TextView) layout.findViewById(R.id.dialog_tv);
        LinearLayout ll_popup = (LinearLayout) layout.findViewById(R.id.ll_popup);
        Button yesButton = (Button) layout.findViewById(R.id.yes);
        Button noButton = (Button) layout.findViewById(R.id.no);
        // The text always comes from a resource id here; there is no overload that takes a plain
        // string.
        dialog_tv.setText(context.getResources().getString(id));

        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            ll_popup.getLayoutParams().width = BaseApplication.getInstance().getScreenHeight();
            ll_popup.requestLayout();
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is reset after dismissing but before the callback, so ok or cancel may
                // call confirmSingle again and get a new dialog.
                dialog.dismiss();
                single_flag = true;
                if (callback != null) {
                    callback.ok();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                single_flag = true;
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        // Dismissing detaches the layout too, so a button press resets the flag twice; setting it
        // to true again has no further effect.
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Also when the activity goes away with the dialog open.
                single_flag = true;
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * ok runs on yes and cancel runs on no, each after the dialog is dismissed.
     */
    public interface IConfirmDlgOkCallback {
        void ok();

        void cancel();
    }

    /**
     * Used only by confirmContent; it receives the edited text.
     */
    public interface IConfirmDlgContentOkCallback {
        void ok(String content);
    }
}
