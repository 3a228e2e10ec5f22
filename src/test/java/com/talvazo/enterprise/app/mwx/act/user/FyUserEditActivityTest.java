/*
 * Tests the profile edit screen, where name, sex and avatar are set through the UI. The avatar
 * comes from either the album (ACTION_PICK) or the camera (ACTION_IMAGE_CAPTURE) and passes
 * through CropImageActivity before it is saved. Activity results are fed back by hand through
 * Robolectric shadows: receiveResult for the picker and camera, and returnResult for the crop and
 * edit screens. The save is checked on the server (alias, sex, and a square stored logo) and on
 * the Me tab, which fetches the avatar through ImageRemoteCache. Failure cases cover a picker
 * answer with no Uri, a content Uri with no local file, and an empty name.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageActivity;
import com.talvazo.enterprise.app.mwx.xutils.ImageRemoteCache;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FyUserEditActivityTest extends AppTestBase
{
    /** Hands a finished activity's result back to the one that started it. */
    private static void returnResult(Activity caller, Intent started, Activity callee)
    {
        // receiveResult calls the caller's onActivityResult directly, because Robolectric starts
        // nothing for startActivityForResult. Asserting isFinishing first ensures the callee's
        // result code and Intent are final before they are read, and idle then runs whatever the
        // caller does in response.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    @Test
    public void aNewNameSexAndAlbumPhotoAreSavedToTheServerAndShowOnMe() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        // Main is built after loggedIn, so it opens on its tabs, and meTab returns the Me page
        // view that is checked at the end.
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        View me = meTab(main);

        me.findViewById(R.id.btn_edit).performClick();
        // The edit screen is launched from the exact Intent that Main started, so returnResult can
        // later pass that Intent back as the request.
        Intent editIntent = nextStarted(main);
        final FyUserEditActivity edit = launch(editIntent);
        ((EditText) edit.findViewById(R.id.fy_user_name)).setText("Lin Fei");
        edit.findViewById(R.id.iv_sex_female).performClick();

        // the avatar: a photo from the album, then the crop screen
        edit.findViewById(R.id.fy_user_logo).performClick();
        // Clicking the logo opens a chooser dialog. gl_choose_img is the album choice, and
        // gl_choose_phone is the camera choice used in the next test.
        ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_img).performClick();
        Intent pick = nextStarted(edit);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked photo is a real file under the public Pictures directory, copied from the
        // server's file root, so the screen can read it through a file Uri.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.jpg");
        photo.getParentFile().mkdirs();
        Files.copy(new File(server.getFileRoot(), "bainian.jpg").toPath(), photo.toPath());
        // A RESULT_OK carrying a file Uri as its data is the album's answer, and the edit screen
        // responds by starting the crop screen.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = nextStarted(edit);
        CropImageActivity crop = launch(cropIntent);
        // OK finishes the crop screen with its result. returnResult hands that result back, so the
        // edit screen takes the cropped image as the new logo.
        crop.findViewById(R.id.btn_ok).performClick();
        returnResult(edit, cropIntent, crop);

        edit.findViewById(R.id.iv_save).performClick();
        // Saving runs asynchronously, and the screen finishes only after the save completes, so
        // the test polls isFinishing.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return edit.isFinishing();
            }
        });
        assertEquals(string(R.string.operate_success), lastToast());
        UsInfo onServer = server.userByPhone(phone);
        assertEquals("Lin Fei", onServer.getAliasName());
        assertEquals(SexConstances.FEMALE.getId(), onServer.getSex());
        // the album photo (320x240), cropped to its centre square
        BufferedImage stored = ImageIO.read(new File(server.getFileRoot(), onServer.getLogo()));
        // The logo field is a path relative to the server's file root. Both sides equal to the
        // source's shorter side show that the crop kept a square without scaling it.
        assertEquals(240, stored.getWidth());
        assertEquals(240, stored.getHeight());

        // Once the edit result reaches Main, the Me tab must show the new name with level 0 and
        // the female label.
        returnResult(main, editIntent, edit);
        assertEquals("Lin Fei " + string(R.string.user_grade_level, "0"), text(me, R.id.tv_name));
        assertEquals(string(R.string.sex) + "  " + string(R.string.sex_female), text(me, R.id.tv_sex));
        // Me loads the new avatar from the server's file root and shows it round
        final String url = ServerUrls.calc_file_root() + onServer.getLogo();
        // The avatar is fetched over the network, so the test waits until the cache holds a bitmap
        // for url. idle then lets the image view be set on the main thread.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ImageRemoteCache.getInstance().get(url) != null;
            }
        });
        idle();
        // The shown bitmap matches the downloaded width and has equal sides. ARGB_8888 keeps the
        // alpha channel that the round rendering draws with.
        Bitmap face = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.iv_face)).getDrawable()).getBitmap();
        assertEquals(ImageRemoteCache.getInstance().get(url).getWidth(), face.getWidth());
        assertEquals(face.getWidth(), face.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, face.getConfig());
    }

    @Test
    public void aCameraPhotoIsCroppedAndShownAsTheNewAvatar() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        Intent intent = new Intent(BaseApplication.getInstance(), FyUserEditActivity.class);
        FyUserEditActivity edit = Robolectric.buildActivity(FyUserEditActivity.class, intent).setup().get();
        ImageView logo = (ImageView) edit.findViewById(R.id.fy_user_logo);
        // The bitmap shown before is kept so an identity comparison can prove a new one replaced
        // it.
        Bitmap before = ((BitmapDrawable) logo.getDrawable()).getBitmap();

        logo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_phone).performClick();
        Intent capture = nextStarted(edit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes the photo where it was asked to and answers no data
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries no Intent, so the screen can get the photo only from the EXTRA_OUTPUT
        // path it chose.
        Files.copy(new File(server.getFileRoot(), "bainian.jpg").toPath(), new File(output.getPath()).toPath());
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropIntent = nextStarted(edit);
        CropImageActivity crop = launch(cropIntent);
        crop.findViewById(R.id.btn_ok).performClick();
        returnResult(edit, cropIntent, crop);

        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // Reference inequality, rather than a pixel comparison, shows the drawable was replaced.
        assertTrue(shown != before);
        assertEquals(240, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // A self temp file longer than one byte shows the cropped avatar was written there as real
        // image data.
        assertTrue(PicUtil.getSelfTmpFile(edit).length() > 1);
    }

    @Test
    public void anAlbumAnswerWithoutAPictureFileKeepsTheScreenAndStartsNoCrop() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        Intent intent = new Intent(BaseApplication.getInstance(), FyUserEditActivity.class);
        FyUserEditActivity edit = Robolectric.buildActivity(FyUserEditActivity.class, intent).setup().get();
        View logo = edit.findViewById(R.id.fy_user_logo);

        // an album that answers OK without a picture
        logo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_img).performClick();
        // An OK result with an empty Intent has no data Uri, and the screen must start no crop
        // without a source.
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // a cloud album's picture, which has no file on the phone
        Uri cloud = Uri.parse("content://com.example.photos/item/7");
        // The cursor answers the resolver's query for the cloud Uri with one row that has only a
        // display-name column.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        row.setResults(new Object[][] {{"beach.jpg"}});
        shadowOf(edit.getContentResolver()).setCursor(cloud, row);
        logo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gl_choose_img).performClick();
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().setData(cloud));
        // The not_find_images toast, no started activity and an unfinished screen together show
        // the failure is reported without leaving the edit screen.
        assertEquals(string(R.string.not_find_images), lastToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsSent() throws Exception
    {
        String phone = newPhone();
        loggedIn(phone, "secret1");
        // The screen prefills the name from the logged-in user, and the first assertion compares
        // it with the server's alias.
        String name = server.userByPhone(phone).getAliasName();
        Intent intent = new Intent(BaseApplication.getInstance(), FyUserEditActivity.class);
        FyUserEditActivity edit = Robolectric.buildActivity(FyUserEditActivity.class, intent).setup().get();
        assertEquals(name, ((EditText) edit.findViewById(R.id.fy_user_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.fy_user_name)).setText("");
        // The sleep and idle let any request that was sent arrive before the server's alias is
        // compared with the original.
        edit.findViewById(R.id.iv_save).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(string(R.string.validate_name_invalid), lastToast());
        assertFalse(edit.isFinishing());
        assertEquals(name, server.userByPhone(phone).getAliasName());
    }
}
