/*
 * Dialog that shows an image loaded from a formatted URL. A long press opens an ImagePopupWindow
 * over the image, and a normal tap closes the dialog. The popup is created in the constructor, but
 * the dialog's views are built only in onCreate.
 */
package com.talvazo.enterprise.app.mwx.views.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.pub.ui.ImagePopupWindow;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

/**
 * 我的二维码
 */
public class MyselfercodeDialog extends AbstractDialog {

    private LayoutInflater factory;
    Activity activity;
    String logo;
    ImagePopupWindow pop;
    ImageView imageView;

    public MyselfercodeDialog(Activity context, String logo) {
        super(context);
        activity = context;
        factory = LayoutInflater.from(activity);
        // The displayed image uses the formatted URL, while the popup gets the logo as passed in,
        // or "-1" when that is empty.
        this.logo = StringUtil.formatUrl(logo);
        pop = new ImagePopupWindow(context, null, logo.length() == 0 ? "-1" : logo);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(factory.inflate(R.layout.myself_ercode_dialog, null));
        
        imageView = (ImageView) findViewById(R.id.imageView);
        BaseApplication.getInstance().displayImage(imageView, logo);

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener's dismiss does not
                // also fire when the finger lifts.
                pop.showCenter(v);
                return true;
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
