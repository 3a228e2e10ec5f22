/*
 * Robolectric tests of BainianActivity, a WebView page whose script calls into the app through a
 * bridge registered as "JavaScriptInterface". Robolectric runs no script, so the tests call the
 * bridge methods directly and read the app's replies from the last URL the WebView loaded, such as
 * "javascript:_setVoiceId('<id>')". The tests record a voice through VoiceDialog, take a camera
 * photo and crop it with CropImageActivity, then check what reached the server's media records and
 * file root. They also cover sharing, reopening and reset, and the page field lets resetPage undo
 * whatever a test opened.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.xutils.Escape;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;
import com.talvazo.enterprise.jy.service.mwx.po.UsMedia;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The greeting card page, its recorded voice and photo, share and reset.
 */
public class BainianActivityTest extends AppTestBase
{
    /**
     * These are the bytes the test writes as the recording; the uploaded file is later compared
     * with them byte for byte.
     */
    private static final byte[] VOICE = "#!AMR\n a spoken greeting".getBytes();

    /**
     * This holds the page most recently opened, and stays null in a test that never opens one,
     * which resetPage checks.
     */
    private BainianActivity page;

    /** The page keeps its ids in static fields; its own reset button clears them for the next test. */
    @After
    public void resetPage()
    {
        if (page != null)
        {
            page.findViewById(R.id.iv_reset).performClick();
        }
    }

    private BainianActivity openDirectly() throws Exception
    {
        // The page is opened with an explicit intent rather than through the main screen, and it
        // is stored in the page field so the @After step can reset it.
        page = launch(new Intent(BaseApplication.getInstance(), BainianActivity.class));
        return page;
    }

    private static String loadedUrl(Activity page)
    {
        // javascript: URLs passed to loadUrl count as loads too, so this returns either the page
        // address or the latest script call made by the app.
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.baseweb_webview)).getLastLoadedUrl();
    }

    private static BainianActivity.JavascriptInterface bridge(Activity page)
    {
        // The name must equal the one the page registers, or the shadow returns null and the cast
        // of null leads to a failure at the first bridge call.
        return (BainianActivity.JavascriptInterface) shadowOf((android.webkit.WebView) page.findViewById(R.id.baseweb_webview))
                .getJavascriptInterface("JavaScriptInterface");
    }

    /**
     * The page's record button, then a press on the dialog's push-to-talk button. Robolectric's
     * recorder writes nothing, so the test writes the recording where the recorder was told to.
     */
    private static void recordVoice(BainianActivity page) throws Exception
    {
        // This stands for the page's record button, which opens the voice dialog.
        bridge(page).jsluYin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(R.id.voice_record_btn);
        // Pressing at (10,10) starts the recording, and the recorder is read by reflection only
        // after this press, once the dialog has given it an output path.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field recorder = VoiceDialog.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String path = shadowOf((MediaRecorder) recorder.get(dialog)).getOutputPath();
        // The bytes are written before the release, so whatever the dialog does on release finds a
        // non-empty file.
        Files.write(new File(path).toPath(), VOICE);
        // Releasing the button ends the recording and leads to the upload.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void waitForLoaded(final Activity page, final String prefix) throws Exception
    {
        // Only a prefix is matched because the media id is not known until the upload finishes.
        waitFor(() -> loadedUrl(page).startsWith(prefix));
    }

    /**
     * Returns the only media record of this user and category, or null when there is none.
     */
    private static UsMedia mediaOf(UsInfo user, String category)
    {
        UsMedia found = null;
        for (UsMedia m : server.getMedia())
        {
            if (user.getId().equals(m.getUserid()) && category.equals(m.getCategoryid()))
            {
                // A second match fails the test, for example two stored voices for one user.
                assertEquals("one " + category + " stored", null, found);
                found = m;
            }
        }
        return found;
    }

    @Test
    public void aRecordedGreetingFromDiscoverIsUploadedHandedToThePageAndShared() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        main.findViewById(R.id.rl_bainian).performClick();
        // The bainian entry on the main screen starts the page, and the intent it started is then
        // launched here.
        page = launch(nextStarted(main));
        // The page address is the share address with the user's id as the query, for example
        // "...?id=42".
        String address = ServerUrls.calc_share_bainian() + "?id=" + user.getId();
        assertEquals(address, loadedUrl(page));

        recordVoice(page);
        waitForLoaded(page, "javascript:_setVoiceId(");
        UsMedia voice = mediaOf(user, "voice");
        // The file stored under the server's file root, at the record's url, must equal VOICE
        // exactly.
        assertArrayEquals(VOICE, Files.readAllBytes(new File(server.getFileRoot(), voice.getUrl()).toPath()));
        assertEquals("javascript:_setVoiceId('" + voice.getId() + "')", loadedUrl(page));

        // The page's script keeps the id in its own address (Robolectric runs no script); its
        // share button then calls the app.
        String withVoice = address + "&e=" + voice.getId();
        ((android.webkit.WebView) page.findViewById(R.id.baseweb_webview)).loadUrl(withVoice);
        // jsshowShareInfo is expected to save the greeting, toast save_bainian_ok and show the
        // bottom share bar.
        bridge(page).jsshowShareInfo();
        idle();
        assertEquals(string(R.string.save_bainian_ok), lastToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_bottom).getVisibility());
        page.findViewById(R.id.tv_bottom_share).performClick();
        Intent send = nextStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(string(R.string.heka), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is bainian_info, a single space, then the current address including the
        // voice id.
        assertEquals(string(R.string.bainian_info) + " " + withVoice, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedUploadedAndHandedToThePage() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        openDirectly();
        // The photo chooser of the page's photo flow (results 3 and 7 of this screen).
        page.addPhoto(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_phone).performClick();
        Intent camera = nextStarted(page);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries its output file in EXTRA_OUTPUT; the test writes a 400 by 300
        // JPEG there in place of a camera.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result carries null data because the picture is already at the output URI.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropping = nextStarted(page);
        // The page's crop request is launched as a real activity; its OK result and result intent
        // are then handed back to the page.
        CropImageActivity crop = launch(cropping);
        crop.findViewById(R.id.btn_ok).performClick();
        shadowOf(page).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        waitForLoaded(page, "javascript:_setPhotoId(");
        UsMedia photo = mediaOf(user, "photo");
        Bitmap stored = BitmapFactory.decodeFile(new File(server.getFileRoot(), photo.getUrl()).getPath());
        // The stored photo is 300 by 300, so the 400 by 300 shot was cut down to a square.
        assertEquals(300, stored.getWidth());
        assertEquals(300, stored.getHeight());
        // The second argument is the full file address of the photo, passed through Escape.escape.
        assertEquals("javascript:_setPhotoId('" + photo.getId() + "','"
                + Escape.escape(ServerUrls.calc_file_root() + photo.getUrl()) + "')", loadedUrl(page));
    }

    @Test
    public void theGreetingStaysOnThePageWhenReopenedUntilReset() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        String address = ServerUrls.calc_share_bainian() + "?id=" + user.getId();
        openDirectly();
        // Playing before anything has been recorded gives the invalid-path toast.
        bridge(page).jsplayVoice();
        idle();
        assertEquals(string(R.string.alarm_recordpath_invalid), lastToast());

        recordVoice(page);
        waitForLoaded(page, "javascript:_setVoiceId(");
        UsMedia voice = mediaOf(user, "voice");
        // Going back finishes the page, and the reopened page below must still show the voice id.
        page.onBackPressed();

        openDirectly();
        // The reopened page loads the address with "&e=" and the voice id already appended,
        // without any new recording.
        assertEquals(address + "&e=" + voice.getId(), loadedUrl(page));
        bridge(page).jsshowShareInfo();
        idle();
        page.findViewById(R.id.iv_reset).performClick();
        // Reset returns the page to the bare address and hides the bottom bar again.
        assertEquals(address, loadedUrl(page));
        assertEquals(View.GONE, page.findViewById(R.id.base_bottom).getVisibility());
    }
}
