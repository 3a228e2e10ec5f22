package com.talvazo.enterprise.app.mwx.act.main;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the feed tests: articles are put on the stand-in server as their author would post
 * them (richArticle#saveRecord with the author's token), and list rows are read as rendered.
 */
public abstract class FeedTestBase extends AppTestBase
{
    protected static final String PUBLIC = OpenRangeConstances.ALL.getId();
    protected static final String PRIVATE = OpenRangeConstances.SIMI.getId();

    /** The token of a user that logs in on another phone (the app's stored user stays as is). */
    protected static String tokenOfOther(String phone, String password) throws Exception
    {
        server.addUser(phone, password);
        return GuiJsonUtil.jsonToJava(serverLogin(phone, password).getMsg(), UsInfo.class).getUsertoken();
    }

    /** Posts an article of one text block as the user of the token; answers the saved article. */
    protected static RichArticle post(String token, String title, String text, String openrange) throws Exception
    {
        JSONObject block = new JSONObject();
        block.put("type", 0);
        block.put("content", text);
        JSONArray blocks = new JSONArray();
        blocks.add(block);
        return postArticle(token, "title=" + enc(title) + "&piJson=" + enc(blocks.toJSONString())
                + "&openrange=" + openrange + "&templateid=001");
    }

    /** Posts n articles "prefix 1" .. "prefix n", oldest first. */
    protected static void postMany(String token, String prefix, int n, String openrange) throws Exception
    {
        for (int i = 1; i <= n; i++)
        {
            post(token, prefix + " " + i, "text of " + prefix + " " + i, openrange);
        }
    }

    /** The main screen, as the splash or login opens it. */
    protected static BaseMainActivity startMain()
    {
        return Robolectric.buildActivity(BaseMainActivity.class).setup().get();
    }

    /** The titles of the article rows of a list, in order, as its adapter renders them. */
    protected static List<String> titles(ListView list)
    {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            if (adapter.getItem(i) instanceof RichArticle)
            {
                View row = adapter.getView(i, null, list);
                titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return titles;
    }

    /** The number of article rows of a list. */
    protected static int rows(ListView list)
    {
        int n = 0;
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            if (adapter.getItem(i) instanceof RichArticle)
            {
                n++;
            }
        }
        return n;
    }

    /** Waits until the list shows this many article rows. */
    protected static void waitForRows(final ListView list, final int n) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return rows(list) == n;
            }
        });
    }

    /** "prefix to" .. "prefix from", newest first. */
    protected static List<String> newestFirst(String prefix, int to, int from)
    {
        List<String> titles = new ArrayList<String>();
        for (int i = to; i >= from; i--)
        {
            titles.add(prefix + " " + i);
        }
        return titles;
    }

    /** Taps the load-more footer at the end of the list. */
    protected static void tapFooter(ListView list)
    {
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    /** Drags the list down from its top well past the refresh threshold and lets go. */
    protected static void pullDown(View refreshView)
    {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 410, 410};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++)
        {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            refreshView.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Holds once the first article row of the list has this title. */
    protected static Callable<Boolean> firstTitleIs(final ListView list, final String title)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++)
                {
                    if (adapter.getItem(i) instanceof RichArticle)
                    {
                        return ((RichArticle) adapter.getItem(i)).getTitle().equals(title);
                    }
                }
                return false;
            }
        };
    }
}
