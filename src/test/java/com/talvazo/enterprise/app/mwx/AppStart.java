package com.talvazo.enterprise.app.mwx;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): with the stand-in server running,
 * launches WelcomeActivity as a phone would, lets the 2.5 s splash pass and prints the screen
 * reached with its visible texts. -Dstart.user=PHONE:PASSWORD first puts that user on the server
 * and in the app, as after an earlier login with auto-login on.
 */
public class AppStart extends AppTestBase
{
    @Test
    public void start() throws Exception
    {
        String user = System.getProperty("start.user", "");
        if (user.contains(":"))
        {
            loggedIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        }
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Thread.sleep(500);
        idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Intent next = nextStarted(welcome);
        Activity screen = launch(next);
        idle();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView()))
        {
            System.out.println("  " + text);
        }
    }
}
