/*
 * Drives the feedback screen under Robolectric and checks the test server's stored feedbacks:
 * blank text is refused, sent text arrives trimmed and only once, and a second text is refused
 * until the app's last-feedback time is over a day old. Each test logs in with a new phone and
 * counts only that phone's feedbacks.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.jy.service.mwx.po.FeedbackMsg;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserfankuiActivityTest extends AppTestBase
{
    /**
     * One hour in milliseconds (3,600,000), kept long because it is subtracted from
     * System.currentTimeMillis().
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Answers the content of each server feedback whose tel equals phone, in server order; calling
     * phone.equals skips feedbacks with a null tel.
     */
    private static List<String> feedbacksOf(String phone)
    {
        List<String> lst = new ArrayList<String>();
        for (FeedbackMsg m : server.getFeedbacks())
        {
            if (phone.equals(m.getTel()))
            {
                lst.add(m.getContent());
            }
        }
        return lst;
    }

    /** Types the text on a new feedback screen and sends it; answers the screen. */
    private static UserfankuiActivity send(String text) throws Exception
    {
        UserfankuiActivity screen = Robolectric.buildActivity(UserfankuiActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feed_jianyi)).setText(text);
        screen.findViewById(R.id.iv_save).performClick();
        // Callers read lastToast at once, so the click's work is settled here first.
        idle();
        return screen;
    }

    @Test
    public void aFeedbackReachesTheServerOnceADayAndAnEmptyOneIsRefused() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The screen is reached through the about screen's feedback row, checking that path too.
        about.findViewById(R.id.rl_feedback).performClick();
        final UserfankuiActivity screen = launch(nextStarted(about));

        // Empty text: the feedback_invalid toast is expected right away, with no wait.
        screen.findViewById(R.id.iv_save).performClick();
        assertEquals(string(R.string.feedback_invalid), lastToast());

        ((EditText) screen.findViewById(R.id.feed_jianyi)).setText("  Please add dark mode to the article list  ");
        screen.findViewById(R.id.iv_save).performClick();
        // A successful send finishes the screen, so finishing marks that it completed.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return screen.isFinishing();
            }
        });
        assertEquals(string(R.string.operate_success), lastToast());
        assertEquals("[Please add dark mode to the article list]", feedbacksOf(phone).toString());

        // Same day: feedback_opt_fast is expected and the screen stays open.
        UserfankuiActivity second = send("And a second idea the same day");
        assertEquals(string(R.string.feedback_opt_fast), lastToast());
        assertFalse(second.isFinishing());
        // Gives any stray send time to arrive before checking the count is still one.
        Thread.sleep(300);
        idle();
        assertEquals(1, feedbacksOf(phone).size());
    }

    @Test
    public void theNextFeedbackIsTakenOnlyAFullDayAfterTheLast() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        BaseApplication app = BaseApplication.getInstance();

        // 23 hours is under a full day, so the send is refused.
        app.setLastfeedbacktime(System.currentTimeMillis() - 23 * HOUR);
        send("Sent twenty-three hours later");
        assertEquals(string(R.string.feedback_opt_fast), lastToast());

        // A minute past 24 hours, so the case does not rest on exactly 24 hours.
        app.setLastfeedbacktime(System.currentTimeMillis() - 24 * HOUR - 60000);
        final UserfankuiActivity screen = send("Sent a day later");
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return screen.isFinishing();
            }
        });
        // Only the later text is stored; the 23-hour one was refused.
        assertEquals("[Sent a day later]", feedbacksOf(phone).toString());
    }
}
