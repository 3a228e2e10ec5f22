/*
 * Checks where the splash screen leads. With no stored user it goes to LoginActivity, with a
 * stored user the server accepts it goes to BaseMainActivity, and with one the server refuses it
 * goes to LoginActivity. The first run sends one broadcast, and a second run sends no more.
 */
package com.talvazo.enterprise.app.mwx;

import android.content.Intent;

import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestBase
{
    private Intent startAndWaitSplash() throws Exception
    {
        // The controller is kept so that the activity's started intent can be read after the wait.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The auto-login reply comes before the splash ends.
        Thread.sleep(500);
        idle();
        // 2600 ms of looper time carries the clock past the splash delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        return nextStarted(c.get());
    }

    @Test
    public void withNoUserTheSplashOpensLoginAndMakesTheShortcutOnce() throws Exception
    {
        Intent next = startAndWaitSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Broadcasts are counted on the application: one after the first start, still one after
        // the second.
        assertEquals(1, shadowOf(BaseApplication.getInstance()).getBroadcastIntents().size());

        startAndWaitSplash();
        assertEquals(1, shadowOf(BaseApplication.getInstance()).getBroadcastIntents().size());
    }

    @Test
    public void aStoredUserThatTheServerKnowsLogsInAutomatically() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        Intent next = startAndWaitSplash();
        assertEquals(BaseMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredUserThatTheServerRefusesGoesToLogin() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        // Changing the password on the server's record makes the stored login fail.
        server.userByPhone(phone).setPwd("changed elsewhere");
        Intent next = startAndWaitSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A refused auto-login still leaves the stored user in the app.
        assertTrue(BaseApplication.getInstance().getCurrentUserPo() != null);
    }
}
