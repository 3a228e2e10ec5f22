/*
 * Robolectric tests of EditCaiActivity, the collect screen that RichArticleEditActivity opens from
 * its collect button. An address typed in the query field is loaded into the screen's WebView when
 * the search action fires. Save then lets the screen collect the page's paragraphs and pictures,
 * finish with RESULT_OK and return them. The tests hand that result back to the editor, since
 * Robolectric does not deliver it, and inspect the editor's list adapter. Empty addresses,
 * addresses without a scheme and pages with nothing to collect must leave the screen open with a
 * toast.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RecordImageEditAdapter;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleEditActivity;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditCaiActivityTest extends AppTestBase
{
    /**
     * The editor and the intent it started are kept so the collect screen's result can be
     * delivered back to that editor with the matching intent.
     */
    private RichArticleEditActivity editor;
    private Intent caiIntent;

    /** The editor of a new article, and the collect screen opened from its collect button. */
    private EditCaiActivity openCai() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        editor = Robolectric.buildActivity(RichArticleEditActivity.class).setup().get();
        editor.findViewById(R.id.iv_add_cai).performClick();
        caiIntent = nextStarted(editor);
        return launch(caiIntent);
    }

    private static void enter(Activity cai, String url)
    {
        EditText query = (EditText) cai.findViewById(R.id.query);
        query.setText(url);
        // This sends the keyboard's search action, which is what makes the screen load the typed
        // address.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void collectingAServedPageAddsItsParagraphsAndPicturesToTheArticle() throws Exception
    {
        final EditCaiActivity cai = openCai();
        String page = ServerUrls.calc_terms();
        enter(cai, page);
        assertEquals(page, shadowOf((WebView) cai.findViewById(R.id.baseweb_webview)).getLastLoadedUrl());

        cai.findViewById(R.id.iv_save).performClick();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Finishing is the sign that collecting completed and a result was set.
                return cai.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(cai).getResultCode());
        shadowOf(editor).receiveResult(caiIntent, Activity.RESULT_OK, shadowOf(cai).getResultIntent());

        ListView blocks = (ListView) editor.findViewById(R.id.pulldown_view);
        List<RichObjBean> items = ((RecordImageEditAdapter) blocks.getAdapter()).getItems();
        // Five blocks come back: one picture (type 1) followed by four text paragraphs (type 0).
        assertEquals(5, items.size());
        assertEquals(1, items.get(0).getType());
        assertEquals(ServerUrls.calc_web_root() + "/logo.png", items.get(0).getLinkurl());
        for (RichObjBean b : items.subList(1, 5))
        {
            assertEquals(0, b.getType());
            // An inlocal of 0 on every block, the picture included, marks it as not taken from the
            // device.
            assertEquals(0, b.getInlocal());
        }
        assertEquals(0, items.get(0).getInlocal());
        assertTrue(items.get(1).getContent().startsWith("By registering you agree"));
        idle();
        // Letting the main looper run lets the list lay out, so the first paragraph's text is
        // actually on screen.
        assertTrue(visibleTexts(blocks).contains(items.get(1).getContent()));
    }

    @Test
    public void anEmptyAddressOrAPageWithoutTextOrPicturesCollectsNothing() throws Exception
    {
        final EditCaiActivity cai = openCai();
        enter(cai, "");
        cai.findViewById(R.id.iv_save).performClick();
        // An empty address is refused with a toast before anything is loaded.
        assertEquals(string(R.string.cai_url_invalid), lastToast());

        enter(cai, "www.no-scheme.example");
        cai.findViewById(R.id.iv_save).performClick();
        assertEquals(string(R.string.cai_url_invalid), lastToast());
        // An address without a scheme is refused the same way, and the WebView has still loaded
        // nothing.
        assertEquals(null, shadowOf((WebView) cai.findViewById(R.id.baseweb_webview)).getLastLoadedUrl());

        // A picture, not a page: the server finds no paragraphs or pictures in it.
        enter(cai, ServerUrls.calc_web_root() + "/logo.png");
        cai.findViewById(R.id.iv_save).performClick();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return string(R.string.cai_url_kong).equals(lastToast());
            }
        });
        // The screen stays open so another address can be tried.
        assertFalse(cai.isFinishing());
    }
}
