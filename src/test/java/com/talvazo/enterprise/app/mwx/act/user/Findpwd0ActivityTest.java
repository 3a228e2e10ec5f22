/*
 * Robolectric tests of the forgotten-password flow, from Login through the phone step
 * (Findpwd0Activity) and the code step (Findpwd1Activity), run against the StubServer that the
 * shared base exposes as server. Each step activity is launched from the Intent the previous
 * screen started, so the screens are reached the same way a user reaches them. The reset is
 * checked end to end. The server sends exactly one message, whose last word is the new password.
 * That password then logs in, and the old one is refused.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Findpwd0ActivityTest extends UserScreenTestBase
{
    @Test
    public void aForgottenPasswordIsResetOnceWithTheSmsCodeAfterAWrongOneAndTheNewOneLogsIn() throws Exception
    {
        final String phone = newPhone();
        server.addUser(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        Findpwd0Activity step0 = launch(nextStarted(login));
        type(step0, R.id.et_phone, phone);
        click(step0, R.id.btn_step);
        Findpwd1Activity step1 = launch(nextStarted(step0));

        click(step1, R.id.btn_checkcode);
        // loggedCode returns the code the server logged for this phone. Choosing whichever of the
        // two fixed values differs from it guarantees a wrong code: if the logged code is 12345,
        // the test types 54321.
        final String wrongCode = loggedCode(phone).equals("12345") ? "54321" : "12345";
        type(step1, R.id.et_checkcode, wrongCode);
        click(step1, R.id.btn_step);
        // idle runs the queued main-looper work, so the server's refusal is handled. No started
        // activity then shows that the wrong code did not advance the flow.
        idle();
        assertNull(shadowOf(step1).getNextStartedActivity());

        // A new code, asked for as after the countdown (performClick passes the disabled button).
        final String firstCode = smsCode(phone);
        click(step1, R.id.btn_checkcode);
        // The code request is asynchronous, so the test polls until the server holds a code that
        // differs from the first one. Typing any earlier would send the old code.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !firstCode.equals(smsCode(phone));
            }
        });
        // The message count is taken before confirming, so the assertion below isolates the single
        // message that the reset sends.
        int sentBefore = server.getSentMessages().size();
        type(step1, R.id.et_checkcode, smsCode(phone));
        click(step1, R.id.btn_step);
        Intent next = nextStarted(step1);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The sleep and idle give any late callback time to run. No further started activity then
        // shows the reset navigates to Login only once.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(step1).getNextStartedActivity());

        List<StubServer.SentMessage> sent = server.getSentMessages();
        assertEquals(sentBefore + 1, sent.size());
        StubServer.SentMessage last = sent.get(sent.size() - 1);
        assertEquals(phone, last.phone);
        // The new password is the text after the last space in the message: a text ending "is
        // abc123" gives "abc123".
        String newPassword = last.text.substring(last.text.lastIndexOf(' ') + 1);
        assertEquals(BaseMainActivity.class.getName(), loginFromScreen(phone, newPassword).getComponent().getClassName());
        // A null result from loginFromScreen means the old password no longer logs in.
        assertNull(loginFromScreen(phone, "secret1"));
    }

    @Test
    public void anUnknownPhoneStaysOnTheFirstStep() throws Exception
    {
        // The first step is built directly, without Login, because only its phone check is under
        // test.
        Findpwd0Activity step0 = Robolectric.buildActivity(Findpwd0Activity.class).setup().get();
        type(step0, R.id.et_phone, newPhone());
        click(step0, R.id.btn_step);
        // The toast count is taken after the click, so the expected toast is one shown later, once
        // the server's answer about the unknown phone comes back.
        assertEquals(string(R.string.login_phone_not_exists), nextToast(ShadowToast.shownToastCount()));
        assertNull(shadowOf(step0).getNextStartedActivity());
    }
}
