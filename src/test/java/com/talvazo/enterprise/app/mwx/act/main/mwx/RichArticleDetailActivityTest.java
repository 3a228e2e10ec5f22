/*
 * Robolectric tests of the article detail screen. It is opened either from a home row or directly
 * with a "record" extra. It loads the article's share page in a WebView, shares through a chooser,
 * and offers edit and delete only to the author. A confirmed delete is reported with RESULT_OK,
 * which makes home reload. openRow and pressDelete drive the list and the confirmation dialog, and
 * the server field shows what the backend holds.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.main.FeedTestBase;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RichArticleDetailActivityTest extends FeedTestBase
{
    @Test
    public void aHomeRowShowsTheArticleSharePageAndSharesItsTitleAndLink() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        RichArticle a = post(me.getUsertoken(), "Sea trip", "We swam at dawn [smile]", PUBLIC);
        BaseMainActivity main = startMain();
        RichArticleDetailActivity detail = launch(openRow(main, 0));

        String shareUrl = ServerUrls.calc_share_record(me.getId(), a.getId());
        WebView web = (WebView) detail.findViewById(R.id.baseweb_webview);
        // The WebView loads the share URL with hideBottomBar=1 appended.
        assertEquals(shareUrl + "?hideBottomBar=1", shadowOf(web).getLastLoadedUrl());
        // The \A delimiter makes Scanner return the whole stream as one token. The served page can
        // then be checked for its title and for the text, with the emoticon code kept as written.
        String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("<title>Sea trip</title>"));
        assertTrue(page.contains("We swam at dawn [smile]"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_del).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_edit).getVisibility());

        detail.findViewById(R.id.tv_bottom_share).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sea trip", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the record_share string, one space, then the share URL without the
        // query flag.
        assertEquals(string(R.string.record_share) + " " + shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.iv_edit).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(RichArticleEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a.getId(), ((RichArticle) edit.getSerializableExtra("record")).getId());
        // Opening the editor also finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void onlyTheAuthorMayEditOrDelete() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        // The article is posted with another user's token while the first user stays logged in.
        RichArticle theirs = post(tokenOfOther(newPhone(), "secret2"), "Their trip", "far away", PUBLIC);
        Intent intent = new Intent().putExtra("record", theirs);
        // The detail screen is built straight from the intent, with no home list involved.
        RichArticleDetailActivity detail = Robolectric.buildActivity(RichArticleDetailActivity.class, intent).setup().get();
        // The two controls are hidden in different ways: delete keeps its space (INVISIBLE) and
        // edit takes none (GONE).
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_del).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_edit).getVisibility());
    }

    @Test
    public void deleteConfirmedRemovesTheArticleFromHomeAndTheServerAndCancelledKeepsIt() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        RichArticle keep = post(me.getUsertoken(), "Keep me", "stays", PRIVATE);
        RichArticle gone = post(me.getUsertoken(), "Delete me", "goes", PRIVATE);
        BaseMainActivity main = startMain();
        Intent open = openRow(main, 0);
        final RichArticleDetailActivity detail = launch(open);

        Dialog confirm = pressDelete(detail);
        // Cancelling closes the dialog and leaves both the screen and the server's article in
        // place.
        confirm.findViewById(R.id.no).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(detail.isFinishing());
        assertNotNull(server.article(gone.getId()));

        pressDelete(detail).findViewById(R.id.yes).performClick();
        // The delete completes asynchronously, so the test waits for the screen to finish.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return detail.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(server.article(gone.getId()));
        assertNotNull(server.article(keep.getId()));

        ListView list = (ListView) main.findViewById(R.id.pulldown_listview);
        // Passing RESULT_OK to main makes home reload, after which only the kept article remains.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitForRows(list, 1);
        assertEquals(Arrays.asList("Keep me"), titles(list));
    }

    @Test
    public void deletingAnArticleAlreadyGoneFromTheServerToastsTheServersReasonAndStays() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        RichArticle a = post(me.getUsertoken(), "Old", "text", PRIVATE);
        final RichArticleDetailActivity detail = launch(openRow(startMain(), 0));
        detail.findViewById(R.id.iv_del).performClick();
        // Deleted meanwhile on another phone.
        cmd(me.getUsertoken(), "commandName=richArticle&methodName=deleteById&id=" + a.getId());
        // The article was removed by a direct server command between pressing delete and
        // confirming it.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The toast carries the server's message verbatim.
                return "The article does not exist".equals(lastToast());
            }
        });
        assertFalse(detail.isFinishing());
    }

    /** Taps the article row at this index of Home and answers the intent it started. */
    private static Intent openRow(BaseMainActivity main, final int index) throws Exception
    {
        final ListView list = (ListView) main.findViewById(R.id.pulldown_listview);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return rows(list) > index;
            }
        });
        // Position index + 1 skips the header. No row view is passed to the click.
        list.performItemClick(null, index + 1, index + 1);
        return nextStarted(main);
    }

    /** Presses delete and answers the confirmation it shows, checking its question. */
    private static Dialog pressDelete(RichArticleDetailActivity detail)
    {
        detail.findViewById(R.id.iv_del).performClick();
        // The dialog is taken as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.confirm_delete), ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString());
        return dialog;
    }
}
