/*
 * Tests the Login screen against the StubServer and the local user row that UserDao reads. A good
 * login opens Main, finishes Login and stores the server's token. The auto-login switch and the
 * phone carry over to the next Login. Bad input is refused either on the screen or by the server.
 * Two tests start from Main: one uses the Me tab's exit, the other a home-page request whose
 * session the server rejects. Both must land on Login with the local user cleared.
 * forcedLogoutMessage holds the shared checks for the rejected session and returns the hint text
 * Login displays.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends UserScreenTestBase
{
    @Test
    public void theRightPhoneAndPasswordOpenMainAndStoreTheServersToken() throws Exception
    {
        String phone = newPhone();
        UsInfo user = server.addUser(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);

        // Login hands over to Main and finishes itself, and selectOne then reads the one stored
        // user row.
        assertEquals(BaseMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserPo row = UserDao.getInstance().selectOne();
        assertEquals(phone, row.getJ_username());
        // The non-null check comes first, so the equality below cannot pass by both values being
        // null.
        assertNotNull(server.tokenOf(user.getId()));
        assertEquals(server.tokenOf(user.getId()), row.getUsertoken());
    }

    @Test
    public void autoLoginTurnedOffIsStoredAndShownWithThePhoneNextTime() throws Exception
    {
        String phone = newPhone();
        server.addUser(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping iv_auto_login before logging in turns auto-login off, and the stored row keeps 0
        // for it.
        click(login, R.id.iv_auto_login);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        nextStarted(login);
        assertEquals(0, UserDao.getInstance().selectOne().getAutologin());

        // A fresh Login built from the stored row prefills the phone and shows auto_off, so the
        // choice carries over to the next screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
        ImageView autoLogin = (ImageView) again.findViewById(R.id.iv_auto_login);
        assertEquals(R.drawable.auto_off, shadowOf(autoLogin.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception
    {
        String phone = newPhone();
        server.addUser(phone, "secret1");
        assertNull(loginFromScreen(phone, "secret2"));
        // The toast is the server's own message text, not a resource string.
        assertEquals("Wrong phone number or password", lastToast());
        // A failed login stores no user row.
        assertNull(UserDao.getInstance().selectOne());
    }

    @Test
    public void aShortPasswordOrABadPhoneIsRefusedWithoutAsking() throws Exception
    {
        String phone = newPhone();
        // "abcde" has five characters and is refused as too short. Next, the phone loses its first
        // digit while "abcdef" is typed, so the second toast must be about the phone.
        UsInfo user = server.addUser(phone, "abcde");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "abcde");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.login_password_invalid), lastToast());

        type(login, R.id.et_phone, phone.substring(1));
        type(login, R.id.et_password, "abcdef");
        click(login, R.id.btn_login);
        assertEquals(string(R.string.login_phone_invalid), lastToast());

        // After the wait, no dialog, no server token and no started activity show that neither
        // attempt reached the server.
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.tokenOf(user.getId()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theMeTabsExitOpensLoginAndLeavesNoUser() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        // ll_wo switches Main to the Me tab, and idle lets that tab's content, including btn_exit,
        // come up before the click.
        click(main, R.id.ll_wo);
        idle();
        click(main, R.id.btn_exit);

        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The exit clears both the stored row and the application's current user. Login still
        // prefills the phone and keeps the hint row hidden.
        assertNull(UserDao.getInstance().selectOne());
        assertNull(BaseApplication.getInstance().getCurrentUserPo());
        LoginActivity login = launch(next);
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.rl_common_hint_item).getVisibility());
    }

    @Test
    public void aSessionTheServerRefusesEndsOnLoginWithTheReason() throws Exception
    {
        // 1007: the server no longer knows the stored token.
        loggedIn(newPhone(), "secret1");
        // Saving a token the server never issued makes Main's first request fail as an unknown
        // session.
        UserPo po = BaseApplication.getInstance().getCurrentUserPo();
        po.setUsertoken("expired");
        UserDao.getInstance().save(po);
        assertEquals(string(R.string.user_logined_timeout), forcedLogoutMessage());

        // 1006: the same account logged in on another device since.
        String phone = newPhone();
        loggedIn(phone, "secret1");
        // Logging in again directly at the server, outside the app, makes the app's stored session
        // the older one.
        assertTrue(serverLogin(phone, "secret1").isSuccess());
        assertEquals(string(R.string.user_logined_other_device), forcedLogoutMessage());
    }

    /** Opens Main, which asks the server for the home page, and answers the hint Login shows. */
    private String forcedLogoutMessage() throws Exception
    {
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        Intent next = nextStarted(main);
        // The refused request must end on Login with no stored row. The hint row, hidden after a
        // normal exit, is visible here and carries the reason.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserDao.getInstance().selectOne());
        LoginActivity login = launch(next);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_common_hint_item).getVisibility());
        return ((TextView) login.findViewById(R.id.tv_self_common_hint)).getText().toString();
    }
}
