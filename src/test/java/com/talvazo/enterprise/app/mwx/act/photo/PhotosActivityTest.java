/*
 * Robolectric tests of the photo viewer, started with a PhotosBean holding two pictures and two
 * descriptions. start() logs a new user in and builds the screen with the bean in its intent, and
 * both tests begin there. The first test checks the pager's page count, the "title(current-total)"
 * heading and that each page loads its own picture. The second drives the title bar's popup menu
 * through the choose() helper to copy, share and download the picture on the page being shown.
 * pictureSize() tells pictures apart by their pixel size, so a page counts as loaded only once its
 * ImageView has a drawable.
 */
package com.talvazo.enterprise.app.mwx.act.photo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotosActivityTest extends AppTestBase
{
    /** A stored path on the server's file root (the stand-in's 320x240 greeting picture). */
    private static final String STORED = "/bainian.jpg";
    /** A full address (the stand-in's 96x96 logo). */
    private static final String LOGO = "/logo.png";

    /**
     * The URL and description lists are parallel: position 0 pairs STORED with "Dawn" and position
     * 1 pairs the full logo address with "Dusk". setup() takes the activity through create, start
     * and resume before it is returned.
     */
    private static PhotosActivity start() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        PhotosBean bean = new PhotosBean();
        bean.setTitle("Trip");
        // One entry is a bare path and the other a complete address, so the viewer must load both
        // forms.
        bean.setPhotoUrls(Arrays.asList(STORED, ServerUrls.calc_url_website() + LOGO));
        bean.setDescLst(Arrays.asList("Dawn", "Dusk"));
        return Robolectric.buildActivity(PhotosActivity.class, new Intent().putExtra("bean", bean)).setup().get();
    }

    @Test
    public void twoPhotosShowOneAfterTheOtherWithTheirTextAndCount() throws Exception
    {
        PhotosActivity photos = start();
        final ViewPager pager = (ViewPager) photos.findViewById(R.id.vPager);
        TextView title = (TextView) photos.findViewById(R.id.tv_title);
        assertEquals(2, pager.getAdapter().getCount());
        // The count is 1-based, so the first of two pages reads "Trip(1-2)" and the second
        // "Trip(2-2)".
        assertEquals("Trip(1-2)", title.getText().toString());
        pager.setCurrentItem(1);
        idle();
        assertEquals("Trip(2-2)", title.getText().toString());

        // Each page shows its own picture, as loaded from the server, under its own text.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Both sizes must match in the same call; pictureSize returns null while a page
                // has no drawable, so the condition stays false until both pictures have arrived.
                return "320x240".equals(pictureSize(pager, "Dawn")) && "96x96".equals(pictureSize(pager, "Dusk"));
            }
        });
    }

    @Test
    public void theMenuSavesSharesOrCopiesTheShownPicture() throws Exception
    {
        final PhotosActivity photos = start();
        ((ViewPager) photos.findViewById(R.id.vPager)).setCurrentItem(1);
        idle();
        // The menu is expected to act on page 1, the one just made current, so every check below
        // compares against the logo's full address.
        String url = ServerUrls.calc_url_website() + LOGO;

        // Menu position 2 puts the URL on the clipboard as plain text and shows the copy toast.
        choose(photos, 2);
        ClipboardManager clipboard = (ClipboardManager) photos.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.url_copy_paste), lastToast());

        choose(photos, 1);
        // Position 1 starts a chooser, and the actual send intent sits inside it as EXTRA_INTENT;
        // trim() lets the text carry surrounding whitespace.
        Intent send = nextStarted(photos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT).trim());

        // Position 0 first shows the downloading toast, then later a toast of the form
        // "<download_ok>:<path>".
        choose(photos, 0);
        assertEquals(string(R.string.downloading), lastToast());
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return lastToast().startsWith(string(R.string.download_ok) + ":");
            }
        });
        // The +1 skips the colon, leaving only the saved file's path.
        File saved = new File(lastToast().substring(string(R.string.download_ok).length() + 1));
        // The file must sit directly in PicUtil's download directory and hold some bytes.
        assertEquals(PicUtil.getDownloadFileDir(photos), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    /** Opens the menu of the title bar and picks the item at this position. */
    private static void choose(PhotosActivity photos, int position)
    {
        // The iv_ok button opens the menu, and the popup most recently shown by the application is
        // taken to be that menu.
        photos.findViewById(R.id.iv_ok).performClick();
        idle();
        PopupWindow menu = shadowOf(photos.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
        // Each call also checks that the menu lists the pubimage_popmenu_functions texts in order,
        // so the positions used by the tests keep their meaning.
        assertEquals(Arrays.asList(photos.getResources().getStringArray(R.array.pubimage_popmenu_functions)), visibleTexts(items));
        items.performItemClick(items.getChildAt(position), position, position);
        // Picking an item must close the menu, which leaves the next choose() free to open it
        // again.
        assertFalse(menu.isShowing());
    }

    /** The size of the picture on the page whose text is desc, null when it has none yet. */
    private static String pictureSize(ViewPager pager, String desc)
    {
        // Only pages the ViewPager currently holds as children are searched; with two pages and
        // the default offscreen limit, both are present.
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            View page = pager.getChildAt(i);
            if (visibleTexts(page).contains(desc))
            {
                Drawable d = ((ImageView) page.findViewById(R.id.imageView)).getDrawable();
                // For the logo page this yields "96x96".
                return d == null ? null : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
            }
        }
        return null;
    }
}
