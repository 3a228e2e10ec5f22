/*
 * Splash screen that animates the icon and app name, and on the first real run creates a
 * home-screen shortcut. While it shows, realmain tries a silent login for the stored user, and a
 * successful reply sets goMainActAble. After 2500 ms a delayed runnable reads that flag once and
 * opens either the main screen or the login screen. A login reply that has not arrived by then
 * counts as a failure.
 */
package com.talvazo.enterprise.app.mwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.user.LoginActivity;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.NetWorkUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShortCutUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.core.security.Encoding;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

public class WelcomeActivity extends BaseActivity
{
    private ImageView imgIcon;
    private TextView appName;

    /**
     * Written only by the login callbacks in realmain and read once, when the splash timer fires.
     */
    private boolean goMainActAble = false; //是否可以进入主界面

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.welcome);

        // realmain runs before initView, so the login request starts before the 2500 ms timer is
        // scheduled.
        realmain ();
        initView();
        /**创建桌面快捷方式*/
        if (ShareUtil.isFirstRealRun(getApplicationContext()))
        {
            ShortCutUtil.createShortCut(this, R.drawable.icon, R.string.app_name);// 创建快捷方式
        }
    }

    protected void initView()
    {
        imgIcon = (ImageView)findViewById(R.id.imgIcon);
        appName = (TextView) findViewById(R.id.appName);

        // 应用图标动画
        Animation mAnimation = AnimationUtils.loadAnimation (this, R.anim.icon_ainm);
        imgIcon.setAnimation(mAnimation);

        Animation mAnimation1 = AnimationUtils.loadAnimation (this, R.anim.app_name_anim);
        appName.setAnimation(mAnimation1);

        // The decision always waits the full 2500 ms whatever the login outcome; a reply arriving
        // later comes too late, and the login screen opens.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                // The main screen needs both the login flag and a current user; every other case,
                // including having no stored user, goes to LoginActivity.
                if (goMainActAble && app.getCurrentUserPo() != null) {
                    app.setSynServerHomeAble(false);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShareUtil.getInstance(getApplicationContext()).setSettingLastLoginedUserName(app.getCurrentUserPo().getJ_username());
                    intent.setClass(WelcomeActivity.this, BaseMainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
                    // finish removes the splash from the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
                    finish();
                }
            }
        }, 2500);
    }

    @Override
    public void onDestroy()
    {
        // Leaving the splash early (Back) drops the pending switch to the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Auto-login is attempted only when a stored user exists, has autologin set to 1, and the
     * server is reachable. The password is sent encrypted, while its plain value is captured for
     * saving back afterwards.
     */
    private void realmain ()
    {
        UserPo user = app.getCurrentUserPo();
        boolean hasUser = (user != null);
        if (hasUser && user.getAutologin() == 1 && NetWorkUtil.isConnServer(getApplicationContext()))
        {
            final String pwd = user.getJ_password();
            RequestParams params = new RequestParams();
            params.put("id", user.getId());
            params.put("j_username", user.getJ_username());
            params.put("j_password", Encoding.encrypt(pwd));
            HttpAccess.IErrorCallBackListener call = new HttpAccess.IErrorCallBackListener()
            {
                @Override
                public void onError(String result) {
                    goMainActAble = false;
                }
            };

            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    ReturnInfo info = GuiJsonUtil.jsonToJava (result, ReturnInfo.class);
                    if (info != null && info.isSuccess()) {
                        UsInfo usInfo = GuiJsonUtil.jsonToJava (info.getMsg(), UsInfo.class);
                        // Success needs a successful ReturnInfo whose msg parses to a UsInfo with
                        // an id and a non-empty usertoken; any other reply leaves goMainActAble
                        // false.
                        if (usInfo != null && usInfo.getId() != null && StringUtil.nvl(usInfo.getUsertoken()).length() > 0)
                        {
                            // The stored password is put back on the returned user before it is
                            // saved.
                            usInfo.setPwd (pwd);
                            DataSyncHelper.updateUserInfo(usInfo, 1);
                            goMainActAble = true;
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String msg) {

                }
            };
            HttpAccess.postWithNoBar (getApplicationContext(), "usInfo#login", params, callback, call);
        } else {
            goMainActAble = false;
        }
    }
}
