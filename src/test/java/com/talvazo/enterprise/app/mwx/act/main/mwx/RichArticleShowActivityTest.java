/*
 * Robolectric tests for the public article feed reached from the discover tab of the main screen.
 * Articles are posted on the server by another user, the feed is opened either through the main
 * screen's discover page or built directly, and titles are read from the pull-down list. The tests
 * cover which articles appear and in what order, opening one, adding the next page from the
 * footer, reloading the first page by pulling down, and asking again for a page whose load failed.
 * faxianPage finds the discover fragment's view among the main screen's fragments.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.main.FeedTestBase;
import com.talvazo.enterprise.app.mwx.act.main.fragment.FaxianFragment;
import com.talvazo.enterprise.app.mwx.act.pub.BainianActivity;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RichArticleShowActivityTest extends FeedTestBase
{
    @Test
    public void discoverListsThePublicArticlesOfOthersAndOpensThem() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        String phone = newPhone();
        String other = tokenOfOther(phone, "secret2");
        // A private article of the other user, which must never appear in the public feed.
        post(other, "Hidden", "only mine", PRIVATE);
        postMany(other, "Pub", 3, PUBLIC);

        BaseMainActivity main = startMain();
        main.findViewById(R.id.ll_faxian).performClick();
        // idle() runs after the tab click so that the discover page is in place before its view is
        // looked up.
        idle();
        View faxian = faxianPage(main);
        faxian.findViewById(R.id.rl_bainian).performClick();
        // The greetings entry on the discover page starts BainianActivity.
        assertEquals(BainianActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        faxian.findViewById(R.id.rl_article).performClick();
        RichArticleShowActivity show = launch(nextStarted(main));

        ListView list = (ListView) show.findViewById(R.id.pulldown_listview);
        waitFor(firstTitleIs(list, "Pub 3"));
        // Only the first three rows are compared, newest first.
        assertEquals(newestFirst("Pub", 3, 1), titles(list).subList(0, 3));
        assertFalse(titles(list).contains("Hidden"));
        View row = list.getAdapter().getView(0, null, list);
        // A row shows the author's alias name from the server.
        assertEquals(server.userByPhone(phone).getAliasName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Clicking row 0 starts the detail screen with that article as the "record" extra.
        list.performItemClick(row, 0, 0);
        Intent next = nextStarted(show);
        assertEquals(RichArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pub 3", ((RichArticle) next.getSerializableExtra("record")).getTitle());
    }

    @Test
    public void theFooterAddsTheNextPublicPageAndPullingDownReloadsTheFirst() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        String other = tokenOfOther(newPhone(), "secret2");
        postMany(other, "Open", 22, PUBLIC);

        RichArticleShowActivity show = Robolectric.buildActivity(RichArticleShowActivity.class).setup().get();
        final ListView list = (ListView) show.findViewById(R.id.pulldown_listview);
        // The first load holds 20 rows: with 22 posts these are Open 22 down to Open 3.
        waitForRows(list, 20);
        assertEquals(newestFirst("Open", 22, 3), titles(list));

        tapFooter(list);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return rows(list) > 20;
            }
        });
        // After the footer load the first 22 rows run from Open 22 down to Open 1.
        assertEquals(newestFirst("Open", 22, 1), titles(list).subList(0, 22));

        post(other, "Open 23", "new", PUBLIC);
        pullDown(show.findViewById(R.id.pulldown_refreshview));
        waitFor(firstTitleIs(list, "Open 23"));
        // Pulling down replaces the list with the first page again: Open 23 down to Open 4, 20
        // rows, so the rows the footer added are dropped.
        assertEquals(newestFirst("Open", 23, 4), titles(list));
    }

    @Test
    public void aFooterPullThatFailsIsAskedForAgainByTheNextOne() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        String other = tokenOfOther(newPhone(), "secret2");
        postMany(other, "Late", 45, PUBLIC);

        RichArticleShowActivity show = Robolectric.buildActivity(RichArticleShowActivity.class).setup().get();
        final ListView list = (ListView) show.findViewById(R.id.pulldown_listview);
        // 45 posts give a first page of Late 45 down to Late 26.
        waitForRows(list, 20);

        // The server is out of reach for one pull.
        server.stop();
        // The server is restarted in finally so that a failed wait does not leave it stopped for
        // later tests.
        try
        {
            tapFooter(list);
            waitFor(new Callable<Boolean>()
            {
                public Boolean call()
                {
                    return string(R.string.operate_fail).equals(lastToast());
                }
            });
        }
        finally
        {
            server.start();
        }
        // The failed load adds nothing; the list is still the 20 rows from Late 45 to Late 26.
        assertEquals(newestFirst("Late", 45, 26), titles(list));

        tapFooter(list);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return rows(list) > 20;
            }
        });
        // The next footer load asks for the failed page again, so the list holds Late 45 down to
        // Late 6, 40 rows, with no page skipped.
        assertEquals(newestFirst("Late", 45, 6), titles(list));
    }

    private static View faxianPage(BaseMainActivity main)
    {
        // Returns the view of the first FaxianFragment found, or null if none is added.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
        {
            if (f instanceof FaxianFragment)
            {
                return f.getView();
            }
        }
        return null;
    }
}
