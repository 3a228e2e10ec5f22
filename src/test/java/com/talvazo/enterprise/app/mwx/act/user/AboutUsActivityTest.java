/*
 * Robolectric tests of the about screens. AboutUsActivity shows the version as "V1.0", and its
 * rows start a dial intent, a mail intent and a share chooser whose text ends in the download
 * address. That address is fetched over HTTP to show it answers. AboutActivity, opened from
 * AboutUsActivity, shows its QR code in a dialog that loads the image from the server's file root
 * and closes when tapped.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.xutils.ImageRemoteCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AboutUsActivityTest extends AppTestBase
{
    @Test
    public void aboutUsShowsTheVersionAndHandsOnOurPhoneMailAndTheDownloadLink() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The label is followed by three spaces and then "V1.0".
        assertEquals(string(R.string.rl_checkversion) + "   V1.0",
                ((TextView) about.findViewById(R.id.tv_checkversion)).getText().toString());

        about.findViewById(R.id.rl_tel).performClick();
        Intent dial = nextStarted(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is the number with a "tel:" scheme.
        assertEquals("tel:" + string(R.string.our_tel_value), dial.getData().toString());
        about.findViewById(R.id.rl_email).performClick();
        Intent mail = nextStarted(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // EXTRA_EMAIL holds an array with exactly one address.
        assertArrayEquals(new String[]{string(R.string.our_email_value)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        about.findViewById(R.id.rl_friend).performClick();
        Intent chooser = nextStarted(about);
        // The share is wrapped in a chooser, and the real send intent sits inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(string(R.string.share_info_prefix) + ServerUrls.calc_url_download(), text);
        // the link that the friend gets opens the server's download page
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.calc_url_download()).openConnection();
        // A real HTTP request to the download address must return 200.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void ourInfoOpensAndItsQrCodeShowsInADialog() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_ourmsg).performClick();
        AboutActivity info = launch(nextStarted(about));
        assertEquals(string(R.string.app_name) + "   V1.0",
                ((TextView) info.findViewById(R.id.about_htv_versionname)).getText().toString());

        info.findViewById(R.id.rl_ercode).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final ImageView qr = (ImageView) dialog.findViewById(R.id.imageView);
        final String url = ServerUrls.calc_file_root() + "/datas/ercode.png";
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                Drawable d = qr.getDrawable();
                // The drawable must hold the very Bitmap that ImageRemoteCache keeps for this url,
                // which shows the picture went through that cache.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == ImageRemoteCache.getInstance().get(url);
            }
        });
        // 264 is the width of the QR image the server returns.
        assertEquals(264, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        qr.performClick();
        idle();
        // Tapping the image closes the dialog once the main looper has run.
        assertFalse(dialog.isShowing());
    }
}
