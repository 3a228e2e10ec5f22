/*
 * Follows the terms link on the registration screen to TermsActivity. It checks that the title bar
 * shows the terms string and the WebView loads ServerUrls.calc_terms(), and that the address
 * answers 200 with an HTML page when fetched directly.
 */
package com.talvazo.enterprise.app.mwx.act.about;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.user.RegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TermsActivityTest extends AppTestBase
{
    @Test
    public void theTermsLinkShowsTheServersTermsPageWithItsTitle() throws Exception
    {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        reg.findViewById(R.id.tv_term).performClick();
        // nextStarted waits for the intent of the click, and launch starts that activity as the
        // system would.
        TermsActivity terms = launch(nextStarted(reg));

        assertEquals(View.VISIBLE, terms.findViewById(R.id.rl_top).getVisibility());
        assertEquals(string(R.string.terms), ((TextView) terms.findViewById(R.id.tv_web_title)).getText().toString());
        String url = shadowOf((WebView) terms.findViewById(R.id.baseweb_webview)).getLastLoadedUrl();
        assertEquals(ServerUrls.calc_terms(), url);
        // The WebView shadow only records the URL, so the page is fetched over HTTP here to check
        // that the server serves it.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        // The "\\A" delimiter makes the whole body a single token.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<html"));
    }
}
