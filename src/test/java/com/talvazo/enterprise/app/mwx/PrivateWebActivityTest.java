/*
 * Drives the in-app web page through its two ways in. The first is a VIEW intent of the app's
 * scheme, resolved through the package manager to PrivateWebActivity. The second is
 * BaseActivity.openContent called from another screen. Tests read the WebView's shadow for the
 * loaded URL or data, and tap the top bar's popup menu: position 0 copies and position 1 shares.
 * They hand links to the WebView's download listener and compare the saved file byte for byte with
 * the server's copy, and they check that back goes through the WebView history. Links of the
 * scheme that point to another site load nothing.
 */
package com.talvazo.enterprise.app.mwx;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.about.TermsActivity;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser, opened by a link of the app's scheme or by openContent, with its
 * copy/share menu and its downloads.
 */
public class PrivateWebActivityTest extends AppTestBase
{
    /** A link of the app's scheme, resolved by the system through the manifest, then started. */
    private static BaseWebActivity openLink(String address) throws Exception
    {
        // The address is appended as the uid parameter just as it is, with no URL encoding.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantHelper.MENTIONS_SCHEMA + "?uid=" + address));
        ActivityInfo target = BaseApplication.getInstance().getPackageManager().resolveActivity(view, 0).activityInfo;
        // Setting the component makes the resolved intent explicit, which launch needs because it
        // reads getComponent().
        view.setComponent(new ComponentName(target.packageName, target.name));
        return launch(view);
    }

    private static WebView web(BaseWebActivity page)
    {
        return (WebView) page.findViewById(R.id.baseweb_webview);
    }

    /** Opens the page's menu and taps the item at the position. */
    private static void menuItem(BaseWebActivity page, int position)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.findViewById(R.id.iv_opt).performClick();
        // The application's shadow answers the popup shown most recently, and that popup must
        // still be showing when the item is tapped.
        PopupWindow popup = shadowOf(BaseApplication.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.menu_listview);
        // Builds the row's view from the adapter and passes the position as both the position and
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String clipboard()
    {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied this throws and the test
        // fails.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aLinkOfTheAppSchemeOpensItsAddressWhoseMenuCopiesAndSharesIt() throws Exception
    {
        String address = ServerUrls.calc_url_download();
        BaseWebActivity page = openLink(address);
        assertEquals(PrivateWebActivity.class, page.getClass());
        // The page loads the address unchanged, taken from the uid parameter.
        assertEquals(address, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_top).getVisibility());

        menuItem(page, 0);
        assertEquals(address, clipboard());
        assertEquals(string(R.string.url_copy_paste), lastToast());

        menuItem(page, 1);
        // Sharing goes through a chooser: the started intent wraps the ACTION_SEND intent in
        // EXTRA_INTENT, so the send intent is unpacked from it.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(address, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Downloads the link as the page's WebView hands it on, and answers the file the toast names. */
    private static File download(BaseWebActivity page, String link) throws Exception
    {
        // Counts toasts before starting, so the wait ignores older toasts, including the
        // download_ok toast of an earlier download in the same test.
        final int shown = ShadowToast.shownToastCount();
        // Calls the listener as the WebView would, with an empty user agent and content
        // disposition, MIME type image/jpeg and length 0.
        shadowOf(web(page)).getDownloadListener().onDownloadStart(link, "", "", "image/jpeg", 0);
        final String saved = string(R.string.download_ok) + ":";
        // The toast text is the download_ok string, then ":", then the saved path. Everything
        // after the prefix becomes the file, so "<download_ok>:/dir/bainian.jpg" gives
        // /dir/bainian.jpg.
        waitFor(() -> ShadowToast.shownToastCount() > shown && lastToast().startsWith(saved));
        return new File(lastToast().substring(saved.length()));
    }

    @Test
    public void aDownloadLinkSavesTheFileFromTheServer() throws Exception
    {
        BaseWebActivity page = openLink(ServerUrls.calc_url_download());
        File file = download(page, ServerUrls.calc_file_root() + "/bainian.jpg");
        // The file must sit directly in PicUtil's download folder for this page, and its bytes
        // must equal the server's bainian.jpg.
        assertEquals(PicUtil.getDownloadFileDir(page), file.getParentFile());
        byte[] photo = Files.readAllBytes(new File(server.getFileRoot(), "bainian.jpg").toPath());
        assertArrayEquals(photo, Files.readAllBytes(file.toPath()));

        // A name without an extension: the file still goes into the download folder.
        Files.write(new File(server.getFileRoot(), "photo").toPath(), photo);
        file = download(page, ServerUrls.calc_file_root() + "/photo");
        assertEquals(PicUtil.getDownloadFileDir(page), file.getParentFile());
        assertArrayEquals(photo, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void backReturnsToThePageBeforeAFollowedLink() throws Exception
    {
        String address = ServerUrls.calc_url_download();
        BaseWebActivity page = openLink(address);
        WebView web = web(page);
        String next = ServerUrls.calc_terms();
        // Calling the client's shouldOverrideUrlLoading directly stands for following a link, and
        // the page then loads the new address itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // the WebView's history of the two pages
        shadowOf(web).pushEntryToHistory(address);
        // With two entries in the shadow's history, the WebView can go back.
        shadowOf(web).pushEntryToHistory(next);

        // Back is used up by one goBack on the WebView, and the activity does not finish.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aLinkOfTheAppSchemeToAnotherSiteOpensNothing() throws Exception
    {
        // Neither an http address on another host nor one without a scheme is loaded; the last
        // loaded URL stays null.
        assertNull(shadowOf(web(openLink("http://www.example.com/a.html"))).getLastLoadedUrl());
        assertNull(shadowOf(web(openLink("www.example.com/a.html"))).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAddressThePageShowsTheContentAndTheMenuCopiesIt() throws Exception
    {
        // openContent is BaseActivity's, so any screen has it.
        TermsActivity host = Robolectric.buildActivity(TermsActivity.class).setup().get();
        // The page gets the HTML fragment with no address, wraps it as "<html>...</html>" and
        // loads it as data.
        host.openContent("Meet at <b>five</b>");
        BaseWebActivity page = launch(shadowOf(host).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_top).getVisibility());
        assertEquals("<html>Meet at <b>five</b></html>", shadowOf(web(page)).getLastLoadData().data);

        menuItem(page, 0);
        // Without an address, copy takes the wrapped HTML and shows text_copy_paste rather than
        // the link toast url_copy_paste.
        assertEquals("<html>Meet at <b>five</b></html>", clipboard());
        assertEquals(string(R.string.text_copy_paste), lastToast());
    }
}
