/*
 * Robolectric tests of EditVideoActivity, opened with a link in its "content" extra. The link
 * shows in the edit field, and saving finishes the screen with RESULT_OK and the same link under
 * "content". Leaving through the header's back text finishes with RESULT_CANCELED, the default
 * when no result is set. backButton() finds that back text by its string, since the test does not
 * look it up by any view id.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditVideoActivityTest extends AppTestBase
{
    private static EditVideoActivity open(String link) throws Exception
    {
        Intent intent = new Intent(BaseApplication.getInstance(), EditVideoActivity.class);
        intent.putExtra("content", link);
        return launch(intent);
    }

    /** The header's back text, which the layouts bind to back(View). */
    private static View backButton(View view)
    {
        // The search is depth-first, and the first TextView whose text equals R.string.back wins.
        if (view instanceof TextView && string(R.string.back).equals(((TextView) view).getText().toString()))
        {
            return view;
        }
        // For a view that is not a ViewGroup the loop stops at once, so leaves return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = backButton(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void savingReturnsTheLinkItWasGiven() throws Exception
    {
        String link = "http://video.example.com/watch/42";
        EditVideoActivity video = open(link);
        assertEquals(link, ((EditText) video.findViewById(R.id.edit)).getText().toString());

        video.findViewById(R.id.iv_save).performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertEquals(link, shadowOf(video).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void goingBackReturnsNoLink() throws Exception
    {
        EditVideoActivity video = open("http://video.example.com/watch/42");
        // Searching from the decor view covers the whole window; if no back text exists the helper
        // returns null and the click throws.
        backButton(video.getWindow().getDecorView()).performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }
}
