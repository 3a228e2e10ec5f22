package com.talvazo.enterprise.app.mwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.main.fragment.WoFragment;
import com.talvazo.enterprise.app.mwx.db.DBhelper;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.core.security.Encoding;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

    /**
     * A check-code countdown ticks for a minute on its own timer thread, posting to the main
     * looper; a tick that lands while the next test's Android starts up breaks that test. With the
     * count at 0, each running countdown ends at its next tick, within this test.
     */
    @After
    public void endCountdowns() throws Exception
    {
        Field count = BaseActivity.class.getDeclaredField("count");
        count.setAccessible(true);
        int left = (Integer) count.get(null);
        if (left >= 0 && left < 60)
        {
            count.set(null, 0);
            for (int i = 0; i < 12; i++)
            {
                Thread.sleep(100);
                idle();
            }
        }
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
        UsInfo usInfo = GuiJsonUtil.jsonToJava(serverLogin(phone, password).getMsg(), UsInfo.class);
        usInfo.setPwd(password);
        DataSyncHelper.updateUserInfo(usInfo, 1);
        return usInfo;
    }

    /** The server's reply to a login of the phone sent as the app sends it (the app's stored user stays as is). */
    protected static ReturnInfo serverLogin(String phone, String password) throws Exception
    {
        return cmd(null, "commandName=usInfo&methodName=login&j_username=" + phone
                + "&j_password=" + Encoding.encrypt(password));
    }

    /** Posts a command form as the user of the token (none when null), as the app would. */
    protected static ReturnInfo cmd(String token, String form) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.calc_command()).openConnection();
        c.setDoOutput(true);
        if (token != null)
        {
            c.setRequestProperty("AccessUserToken", token);
        }
        c.getOutputStream().write(form.getBytes("UTF-8"));
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return GuiJsonUtil.jsonToJava(reply, ReturnInfo.class);
    }

    /** An article stored on the server as the user of the token saves it; fields: the rest of the form. */
    protected static RichArticle postArticle(String token, String fields) throws Exception
    {
        ReturnInfo info = cmd(token, "commandName=richArticle&methodName=saveRecord&" + fields);
        return GuiJsonUtil.jsonToJava(info.getMsg(), RichArticle.class);
    }

    /** The text as a form value. */
    protected static String enc(String s) throws Exception
    {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The root of the Me tab of the main screen, chosen as a tap on the tab bar does. */
    protected static View meTab(BaseMainActivity main)
    {
        main.findViewById(R.id.ll_wo).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
        {
            if (f instanceof WoFragment)
            {
                return ((WoFragment) f).getRoot();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** The text of a TextView under the root. */
    protected static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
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
