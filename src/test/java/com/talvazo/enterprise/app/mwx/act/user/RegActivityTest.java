/*
 * Tests registration on RegActivity: requesting an SMS code, choosing sex, and registering with
 * the code and a password. The screen runs against the StubServer and a location fix injected
 * through LocationClient.setTestLocation. requestCode drives the code request and reads the code
 * back from the server's log, and the @After hook clears the fix. A successful registration opens
 * Main, stores the server's token and role locally, and records sex, city code and coordinates on
 * the server. The failure cases cover a taken or empty phone, a wrong code, a missing sex, and a
 * phone edited after registering starts.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserRoleConstances;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegActivityTest extends UserScreenTestBase
{
    /** Types the phone, taps for a code and answers the code that the SMS stand-in logged. */
    private static String requestCode(RegActivity reg, String phone) throws Exception
    {
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_checkcode);
        // The code is read from the server's log right after the click, and idle then lets the
        // reply be handled on the main thread before the caller goes on.
        String code = loggedCode(phone);
        idle();
        return code;
    }

    @After
    public void noFix()
    {
        // Runs after every test, passed or failed, so no injected fix reaches the next test.
        LocationClient.setTestLocation(null);
    }

    @Test
    public void aNewPhoneRegistersWithTheSmsCodeAndPlaceOpensMainAndThenLogsIn() throws Exception
    {
        String phone = newPhone();
        BDLocation fix = new BDLocation();
        // The server records the fix's latitude and longitude joined as "31.23,121.47", and its
        // city code as "289".
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCityCode("289");
        fix.setProvince("Shanghai");
        fix.setCity("Shanghai");
        fix.setDistrict("Huangpu");
        fix.setAddrStr("Nanjing Road 1");
        LocationClient.setTestLocation(fix);
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        String code = requestCode(reg, phone);
        // The toast masks the phone, keeping the first three characters and those from index 9 on:
        // 13812345678 reads 138***78.
        assertEquals(string(R.string.checkcode_send_success, phone.substring(0, 3) + "***" + phone.substring(9)),
                lastToast());
        click(reg, R.id.iv_sex_female);
        type(reg, R.id.et_checkcode, code);
        type(reg, R.id.et_pwd, "secret1");
        click(reg, R.id.btn_register);

        assertEquals(BaseMainActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        UsInfo user = server.userByPhone(phone);
        assertEquals(SexConstances.FEMALE.getId(), user.getSex());
        assertEquals("289", user.getCityCode());
        assertEquals("31.23,121.47", user.getLocation());
        UserPo row = UserDao.getInstance().selectOne();
        assertEquals(phone, row.getJ_username());
        assertEquals(server.tokenOf(user.getId()), row.getUsertoken());
        assertEquals(UserRoleConstances.NORMAL.getId(), row.getJ_roleid());
        // The local row's address is the empty string, not the fix's address text.
        assertEquals("", row.getAddress());

        // Last, the same phone and password must log in through the Login screen.
        Intent next = loginFromScreen(phone, "secret1");
        assertEquals(BaseMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRegisteredOrEmptyPhoneGetsNoCode() throws Exception
    {
        String phone = newPhone();
        server.addUser(phone, "secret1");
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_checkcode);
        // The phone is already registered, so a later toast reports that it exists.
        assertEquals(string(R.string.login_phone_exists), nextToast(ShadowToast.shownToastCount()));

        type(reg, R.id.et_phone, "");
        click(reg, R.id.btn_checkcode);
        // An empty phone is refused with validate_phone_null. A null smsCode shows no code was
        // issued for the registered phone either.
        assertEquals(string(R.string.validate_phone_null), lastToast());
        assertNull(smsCode(phone));
    }

    @Test
    public void aWrongCodeRegistersNothing() throws Exception
    {
        String phone = newPhone();
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        requestCode(reg, phone);
        click(reg, R.id.iv_sex_male);
        type(reg, R.id.et_pwd, "secret1");
        // The stand-in's codes have no leading zero.
        type(reg, R.id.et_checkcode, "01234");
        click(reg, R.id.btn_register);
        // The wait and idle give any reply time to arrive before the dialog and the server are
        // checked.
        Thread.sleep(500);
        idle();
        // Registering would show its loading dialog until the reply.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No server user and no started activity mean nothing was registered.
        assertNull(server.userByPhone(phone));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void aCorrectedRegistrationRegistersTheCheckedPhone() throws Exception
    {
        String phone = newPhone();
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // The code is requested and typed before any sex is chosen, so the first register click
        // fails on sex.
        type(reg, R.id.et_checkcode, requestCode(reg, phone));
        type(reg, R.id.et_pwd, "secret1");
        int toasts = ShadowToast.shownToastCount();
        click(reg, R.id.btn_register);
        assertEquals(string(R.string.validate_sex_invalid), nextToast(toasts));

        click(reg, R.id.iv_sex_male);
        click(reg, R.id.btn_register);
        // The user closes the check's loading dialog and edits the phone before the answer comes.
        ShadowDialog.getLatestDialog().cancel();
        // The phone field changes after registration started. The user is still found under the
        // original phone with male sex, so registration uses the phone that was checked.
        type(reg, R.id.et_phone, "13");
        assertEquals(BaseMainActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertEquals(SexConstances.MALE.getId(), server.userByPhone(phone).getSex());
    }

    @Test
    public void noSexChosenRegistersNothing() throws Exception
    {
        String phone = newPhone();
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.et_checkcode, requestCode(reg, phone));
        type(reg, R.id.et_pwd, "secret1");
        int toasts = ShadowToast.shownToastCount();
        // With no sex chosen, the expected toast appears, the latest dialog is not showing, and
        // nothing is stored on the server or locally.
        click(reg, R.id.btn_register);

        assertEquals(string(R.string.validate_sex_invalid), nextToast(toasts));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.userByPhone(phone));
        assertNull(UserDao.getInstance().selectOne());
    }
}
