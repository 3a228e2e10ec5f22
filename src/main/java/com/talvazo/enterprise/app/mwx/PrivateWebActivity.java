/*
 * The parent's web screen with the top bar always shown, set after super.onCreate and so
 * overriding showflag.
 */
package com.talvazo.enterprise.app.mwx;

import android.os.Bundle;
import android.view.View;

public class PrivateWebActivity extends BaseWebActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rl_top.setVisibility(View.VISIBLE);
    }
}
