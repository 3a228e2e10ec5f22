/*
 * Robolectric tests of the home list on the main screen, run against the test server object. Each
 * test logs a user in, posts articles, starts the main activity and waits for rows before it
 * checks titles, dates, paging and offline behaviour. Adapter position 0 is a header, so article
 * row n sits at position n + 1. Network loss is simulated by swapping the active NetworkInfo on
 * the ConnectivityManager shadow. One test reads the local RichArticleDao cache that the online
 * start fills.
 */
package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.main.FeedTestBase;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleDetailActivity;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleEditActivity;
import com.talvazo.enterprise.app.mwx.act.pub.BainianActivity;
import com.talvazo.enterprise.app.mwx.db.dao.RichArticleDao;
import com.talvazo.enterprise.app.mwx.xutils.TimeUtil;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends FeedTestBase
{
    @Test
    public void homeListsMyArticlesUnderMyHeaderAndOpensTheirScreens() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        post(me.getUsertoken(), "My old trip", "first", PRIVATE);
        post(me.getUsertoken(), "My trip", "We went", PUBLIC);
        // Only this user's two articles should be listed; the other user's public article must not
        // appear.
        post(tokenOfOther(newPhone(), "secret2"), "Not mine", "theirs", PUBLIC);

        BaseMainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.pulldown_listview);
        waitForRows(list, 2);
        // Both of the user's articles are expected, the private one included, newest first.
        assertEquals(Arrays.asList("My trip", "My old trip"), titles(list));
        // The header above the rows shows the logged-in user's alias.
        assertEquals(me.getAliasName(), ((TextView) list.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.rl_error_item).getVisibility());
        View bainian = list.findViewById(R.id.iv_bainian);
        // The expected visibility uses the same time check at run time, so the assertion holds on
        // any date.
        assertEquals(TimeUtil.isTimeBainianOk() ? View.VISIBLE : View.GONE, bainian.getVisibility());
        // A tap on the header above the rows opens nothing.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Position 1 is the first article row, the newest, "My trip". The detail screen receives
        // that article as the serializable extra "record".
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = nextStarted(main);
        assertEquals(RichArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My trip", ((RichArticle) next.getSerializableExtra("record")).getTitle());

        // nextStarted takes one started intent at a time, so each click is checked before the next
        // one.
        main.findViewById(R.id.iv_write_blog).performClick();
        assertEquals(RichArticleEditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        bainian.performClick();
        assertEquals(BainianActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void eachRowIsDatedTodayOrWithTheDateItWasPosted() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        RichArticle old = post(me.getUsertoken(), "Last year", "old", PRIVATE);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // Backdating the server copy by a year makes it older than the next post and moves its
        // date label away from today.
        server.article(old.getId()).setAddDate(yearAgo.getTimeInMillis());
        post(me.getUsertoken(), "Today", "new", PRIVATE);

        ListView list = (ListView) startMain().findViewById(R.id.pulldown_listview);
        waitForRows(list, 2);
        assertEquals(Arrays.asList("Today", "Last year"), titles(list));
        // getView with a null convertView builds a fresh row for position 1, the first article,
        // without a layout pass. Today's label is that literal with a trailing space.
        assertEquals("今天 ", text(list.getAdapter().getView(1, null, list), R.id.tv_date));
        // Rows older than today show the add date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yearAgo.getTime()),
                text(list.getAdapter().getView(2, null, list), R.id.tv_date));
    }

    @Test
    public void theFooterAddsTheNextPageAndPullingDownShowsTheNewestAgain() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        postMany(me.getUsertoken(), "Home", 25, PRIVATE);

        BaseMainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.pulldown_listview);
        // The first page holds 20 rows, so out of 25 posts the list is expected to run from number
        // 25 down to number 6.
        waitForRows(list, 20);
        assertEquals(newestFirst("Home", 25, 6), titles(list));

        // The footer fetches the remaining 5 articles, down to number 1.
        tapFooter(list);
        waitForRows(list, 25);
        assertEquals(newestFirst("Home", 25, 1), titles(list));
        // Past the last page the list keeps what it has.
        tapFooter(list);
        // No row change is expected here, so there is nothing to waitFor. The pause gives any
        // background load time to finish before idle runs posted work and the count is checked.
        Thread.sleep(300);
        idle();
        assertEquals(25, rows(list));

        post(me.getUsertoken(), "Home 26", "new", PRIVATE);
        // After a new post, a pull-down resets the list to its first page: 20 rows from 26 down to
        // 7, not 26 rows.
        pullDown(main.findViewById(R.id.pulldown_refreshview));
        waitFor(firstTitleIs(list, "Home 26"));
        assertEquals(newestFirst("Home", 26, 7), titles(list));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        postMany(me.getUsertoken(), "Home", 45, PRIVATE);
        BaseMainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.pulldown_listview);
        waitForRows(list, 20);

        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the footer load fails. The saved NetworkInfo is then put back so
        // the second tap can succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapFooter(list);
        idle();
        shadowOf(cm).setActiveNetworkInfo(network);
        tapFooter(list);
        waitFor(rowsOtherThan(list, 20));
        // 45 posts give 20 + 20 = 40 rows, numbers 45 down to 6. This shows the retry fetched page
        // two and did not skip to page three.
        assertEquals(newestFirst("Home", 45, 6), titles(list));
    }

    @Test
    public void backFromAnArticleOfTheSecondPageShowsTheNewestPageOnce() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        postMany(me.getUsertoken(), "Home", 25, PRIVATE);
        BaseMainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.pulldown_listview);
        waitForRows(list, 20);
        tapFooter(list);
        waitForRows(list, 25);

        // Position 22 is the 22nd article, which comes from the second page. No row view is
        // passed.
        list.performItemClick(null, 22, 22);
        Intent open = nextStarted(main);
        RichArticleDetailActivity detail = launch(open);
        ((ViewGroup) detail.findViewById(R.id.rl_top)).getChildAt(0).performClick();
        // The click on the top bar's first child ends the detail screen. Its result code and
        // intent are then handed to main, as the system would.
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(rowsOtherThan(list, 25));
        // Exactly the 20 newest are expected, neither the 25 loaded before nor a doubled page.
        assertEquals(newestFirst("Home", 25, 6), titles(list));
    }

    @Test
    public void offlineANewStartShowsTheTenNewestKeptArticlesAndTheOfflineLine() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        postMany(me.getUsertoken(), "Kept", 25, PRIVATE);
        ListView list = (ListView) startMain().findViewById(R.id.pulldown_listview);
        waitForRows(list, 20);
        // The online start also stores articles locally. Waiting until the DAO holds 20 ensures
        // the offline start has rows to read.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return RichArticleDao.getInstance().selectAll().size() == 20;
            }
        });

        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a Wi-Fi NetworkInfo in the DISCONNECTED state, not null.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        BaseMainActivity offline = startMain();
        list = (ListView) offline.findViewById(R.id.pulldown_listview);
        idle();
        // Of the 20 cached articles only 10 are expected, numbers 25 down to 16.
        assertEquals(newestFirst("Kept", 25, 16), titles(list));
        View errorItem = list.findViewById(R.id.rl_error_item);
        assertEquals(View.VISIBLE, errorItem.getVisibility());
        // The error row's only visible text is the net_error string.
        assertEquals(Arrays.asList(string(R.string.net_error)), visibleTexts(errorItem));
    }

    /**
     * This condition becomes true once the row count differs from n. The final content is asserted
     * separately.
     */
    private static Callable<Boolean> rowsOtherThan(final ListView list, final int n)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                return rows(list) != n;
            }
        };
    }
}
