package com.talvazo.enterprise.app.mwx.act.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.smssdk.SMSSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the user screens' tests share: typing, tapping, and logging in from the login screen.
 */
public abstract class UserScreenTestBase extends AppTestBase
{
    /** The SMS SDK's handlers are static: the next test starts as a new process, without them. */
    @After
    public void forgetSmsHandlers()
    {
        SMSSDK.unregisterAllEventHandler();
    }

    protected static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
    }

    /** Waits for the next toast after the given count of shown toasts, and answers its text. */
    protected static String nextToast(final int shownBefore) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ShadowToast.shownToastCount() > shownBefore;
            }
        });
        return lastToast();
    }

    /** Waits for the SMS stand-in to log a check code for the phone, and answers it. */
    protected static String loggedCode(final String phone) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return smsCode(phone) != null;
            }
        });
        return smsCode(phone);
    }

    /**
     * Logs in from a new login screen; answers the screen it opened, or null when it stayed
     * (then the reason is the last toast).
     */
    protected static Intent loginFromScreen(String phone, String password) throws Exception
    {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        final int toasts = ShadowToast.shownToastCount();
        click(login, R.id.btn_login);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null || ShadowToast.shownToastCount() > toasts;
            }
        });
        return next[0];
    }
}
