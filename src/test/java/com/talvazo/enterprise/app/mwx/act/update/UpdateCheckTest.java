/*
 * Robolectric tests of the update check against the app's version 1. The server's version info
 * decides the outcome: a higher version shows a prompt with name, size and log, and accepting it
 * downloads the package behind a progress dialog. An equal version gives only a toast, and a
 * request refused for a too-old app shows the prompt as well. The server is shared by all tests,
 * so the @Before and @After methods save and restore the version and log and reset the minimum app
 * version. External storage is reported mounted because the download is saved there.
 */
package com.talvazo.enterprise.app.mwx.act.update;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.user.AboutUsActivity;
import com.talvazo.enterprise.app.mwx.act.user.UserfankuiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check of AboutUs (the app is version 1), the update prompt and the download. */
public class UpdateCheckTest extends AppTestBase
{
    private Object serverVersion;

    private Object serverLog;

    @Before
    public void keepServerVersion()
    {
        serverVersion = server.getVersionInfo().get("version");
        serverLog = server.getVersionInfo().get("updatelog");
        // Mounted external storage gives the download a place to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreServerVersion()
    {
        server.getVersionInfo().put("version", serverVersion);
        server.getVersionInfo().put("updatelog", serverLog);
        // This undoes the minimum version raised in the too-old test.
        server.setMinAppVersion(0);
    }

    /** The update prompt once it shows. */
    private static Dialog prompt() throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                Dialog d = ShadowDialog.getLatestDialog();
                // The prompt is recognised by its app_new_name view, so the progress dialog or any
                // other dialog does not count.
                return d != null && d.isShowing() && d.findViewById(R.id.app_new_name) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id)
    {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndAForeignPackageIsNotInstalled() throws Exception
    {
        JSONObject v = server.getVersionInfo();
        v.put("version", 3);
        loggedIn(newPhone(), "secret1");
        final AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_checkversion).performClick();

        Dialog prompt = prompt();
        assertEquals(string(R.string.app_new_name) + "\uff1a3", text(prompt, R.id.app_new_name));
        assertEquals(string(R.string.app_new_size) + "\uff1a" + v.getString("sizeinfo"), text(prompt, R.id.app_new_size));
        // The server's log separates lines with '|', and the prompt shows each as its own line.
        assertEquals(v.getString("updatelog").replace('|', '\n'), text(prompt, R.id.app_new_content));

        prompt.findViewById(R.id.yes).performClick();
        // Accepting replaces the prompt with the progress dialog, which is now the latest dialog.
        final Dialog progress = ShadowDialog.getLatestDialog();
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.update_progress);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The progress dialog closing marks the end of the download.
                return !progress.isShowing();
            }
        });
        // the whole package came from the server ...
        assertTrue(bar.getProgress() >= 99);
        // ... and, not being this app signed alike, was deleted and not handed to the installer
        assertFalse(UpdateManager.getDownloadLocalFile(about).exists());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void anUpdateWithoutALogAndAPromptWhoseScreenWentAwayAreOfferedAgain() throws Exception
    {
        server.getVersionInfo().put("version", 3);
        // With no log in the version info, the prompt's content text is empty rather than missing.
        server.getVersionInfo().remove("updatelog");
        loggedIn(newPhone(), "secret1");
        ActivityController<AboutUsActivity> first = Robolectric.buildActivity(AboutUsActivity.class).setup();
        first.get().findViewById(R.id.rl_checkversion).performClick();
        Dialog prompt = prompt();
        assertEquals(string(R.string.app_new_name) + "\uff1a3", text(prompt, R.id.app_new_name));
        assertEquals("", text(prompt, R.id.app_new_content));

        // the screen is turned with the prompt open; the system takes the old screen's windows
        // with it, and the check is asked again
        AboutUsActivity turned = first.recreate().get();
        // Removing the old prompt's window by hand mimics the system dropping it along with the
        // recreated screen.
        prompt.getWindow().getWindowManager().removeViewImmediate(prompt.getWindow().getDecorView());
        turned.findViewById(R.id.rl_checkversion).performClick();
        final Dialog old = prompt;
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The test waits until a new dialog replaces the old one, and prompt() then checks
                // that it is a full update prompt again.
                return ShadowDialog.getLatestDialog() != old;
            }
        });
        assertEquals(string(R.string.app_new_name) + "\uff1a3", text(prompt(), R.id.app_new_name));
    }

    @Test
    public void theSameVersionIsNoUpdate() throws Exception
    {
        server.getVersionInfo().put("version", 1);
        loggedIn(newPhone(), "secret1");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_checkversion).performClick();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return string(R.string.update_no_info).equals(lastToast());
            }
        });
        // An equal version shows no dialog at all, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anyRequestThatTheServerRefusesAsTooOldOffersTheUpdate() throws Exception
    {
        server.getVersionInfo().put("version", 2);
        loggedIn(newPhone(), "secret1");
        // The minimum is raised only after login, so the login request is not refused itself.
        server.setMinAppVersion(2);
        UserfankuiActivity feedback = Robolectric.buildActivity(UserfankuiActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feed_jianyi)).setText("A feedback from an old app");
        // Sending the feedback is the refused request that should bring up the prompt offering
        // version 2.
        feedback.findViewById(R.id.iv_save).performClick();

        Dialog prompt = prompt();
        assertEquals(string(R.string.app_new_name) + "\uff1a2", text(prompt, R.id.app_new_name));
        prompt.findViewById(R.id.no).performClick();
        assertFalse(prompt.isShowing());
        // Declining closes the prompt, and the feedback screen stays open.
        assertFalse(feedback.isFinishing());
    }
}
