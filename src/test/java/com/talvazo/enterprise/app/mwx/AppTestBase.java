package com.talvazo.enterprise.app.mwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.db.DBhelper;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.core.security.Encoding;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in-process on the port that the shipped
 * settings name, and replies reach the app on the main looper, which these helpers idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    protected static StubServer server;

    private static final Random RANDOM = new Random();

    @Before
    public void startServer() throws Exception
    {
        if (server == null)
        {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
        // The database helper and the settings are process-wide singletons: each test starts as a
        // new install, with no stored user.
        DBhelper.getInstance(BaseApplication.getInstance()).clearDbData();
        Field settings = ShareUtil.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** A phone number that no earlier test used. */
    protected static String newPhone()
    {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (true)
        {
            idle();
            if (condition.call())
            {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The next activity that the given one started, waiting for it. */
    protected static Intent nextStarted(final Activity activity) throws Exception
    {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                found[0] = shadowOf(activity).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception
    {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The text of the newest toast, or null. */
    protected static String lastToast()
    {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null)
        {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    protected static String string(int id, Object... args)
    {
        return BaseApplication.getInstance().getString(id, args);
    }

    /** The check code that the SMS stand-in last wrote to the log for the phone. */
    protected static String smsCode(String phone)
    {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
        {
            if (item.msg.startsWith("code ") && item.msg.contains(phone))
            {
                code = item.msg.split(" ")[1];
            }
        }
        return code;
    }

    /** A user that the server knows, logged in and stored in the app as a login would. */
    protected static UsInfo loggedIn(String phone, String password) throws Exception
    {
        server.addUser(phone, password);
        String form = "commandName=usInfo&methodName=login&j_username=" + phone
                + "&j_password=" + Encoding.encrypt(password);
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.calc_command()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        UsInfo usInfo = GuiJsonUtil.jsonToJava(GuiJsonUtil.jsonToJava(reply, ReturnInfo.class).getMsg(), UsInfo.class);
        usInfo.setPwd(password);
        DataSyncHelper.updateUserInfo(usInfo, 1);
        return usInfo;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> visibleTexts(View view)
    {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView)
        {
            CharSequence t = ((TextView) view).getText();
            CharSequence h = ((TextView) view).getHint();
            if (t != null && t.length() > 0)
            {
                texts.add(t.toString());
            }
            else if (h != null && h.length() > 0)
            {
                texts.add("[" + h + "]");
            }
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++)
            {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
