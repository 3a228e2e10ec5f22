/*
 * Tests the change-password screen reached from Settings. withCode opens it through MySetActivity,
 * requests an SMS code and types the code the server logged. Each test then enters the new
 * password twice and saves. A good save shows operate_success and updates both the local row and
 * the server, after which only the new password logs in. A short or mismatched pair is refused,
 * and both copies keep the old password.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.console.core.security.Encoding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UserPwdActivityTest extends UserScreenTestBase
{
    /** Opens the screen from Settings and types the code that the SMS stand-in logged. */
    private static UserPwdActivity withCode(String phone) throws Exception
    {
        // Callers log in first, and the code is then read from the server's log under that same
        // phone.
        MySetActivity settings = Robolectric.buildActivity(MySetActivity.class).setup().get();
        click(settings, R.id.rl_password);
        UserPwdActivity pwd = launch(nextStarted(settings));
        click(pwd, R.id.btn_checkcode);
        type(pwd, R.id.et_checkcode, loggedCode(phone));
        return pwd;
    }

    @Test
    public void theSmsCodeAndTheNewPasswordTwiceChangeThePassword() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        UserPwdActivity pwd = withCode(phone);
        type(pwd, R.id.et_password, "newpass1");
        type(pwd, R.id.et_confirmpassword, "newpass1");
        int toasts = ShadowToast.shownToastCount();
        click(pwd, R.id.iv_save);

        assertEquals(string(R.string.operate_success), nextToast(toasts));
        // The local row keeps the plain password, while the server's copy is compared as
        // Encoding.encrypt of it in the other tests.
        assertEquals("newpass1", UserDao.getInstance().selectOne().getJ_password());
        assertNull(loginFromScreen(phone, "secret1"));
        assertEquals(BaseMainActivity.class.getName(), loginFromScreen(phone, "newpass1").getComponent().getClassName());
    }

    @Test
    public void aShortPasswordIsRefusedAndTheCorrectedOneIsSaved() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        UserPwdActivity pwd = withCode(phone);
        // "short" has five characters and is refused with password_invalid. The same screen then
        // accepts "newpass1" without a new code request.
        type(pwd, R.id.et_password, "short");
        type(pwd, R.id.et_confirmpassword, "short");
        int toasts = ShadowToast.shownToastCount();
        click(pwd, R.id.iv_save);
        assertEquals(string(R.string.password_invalid), nextToast(toasts));

        type(pwd, R.id.et_password, "newpass1");
        type(pwd, R.id.et_confirmpassword, "newpass1");
        toasts = ShadowToast.shownToastCount();
        click(pwd, R.id.iv_save);
        assertEquals(string(R.string.operate_success), nextToast(toasts));
        // The server's copy is compared in its encrypted form.
        assertEquals(Encoding.encrypt("newpass1"), server.userByPhone(phone).getPwd());
    }

    @Test
    public void unequalPasswordsAreRefused() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        UserPwdActivity pwd = withCode(phone);
        type(pwd, R.id.et_password, "newpass1");
        type(pwd, R.id.et_confirmpassword, "newpass2");
        int toasts = ShadowToast.shownToastCount();
        click(pwd, R.id.iv_save);

        assertEquals(string(R.string.confirmpassword_not_equal_password), nextToast(toasts));
        // After the refusal toast, the wait shows that no request changed either the server's
        // encrypted password or the local plain one.
        Thread.sleep(300);
        idle();
        assertEquals(Encoding.encrypt("secret1"), server.userByPhone(phone).getPwd());
        assertEquals("secret1", UserDao.getInstance().selectOne().getJ_password());
    }
}
