/*
 * Robolectric tests for the background-sound picker that the rich-article editor opens, covering
 * download into the media cache, choosing a sound, preselection, playback and a player error.
 * openPicker posts nothing itself; it opens the editor on a given article, taps its sound icon and
 * launches the started intent, storing editor and musicIntent in fields that each test later uses
 * to hand the picker's result back to the editor and to save. The row and icon helpers read list
 * rows by adapter position, and icon reports which drawable resource an image was loaded from, so
 * row state is checked through R.drawable ids. Cache entries are looked up in MediaCacheDao by the
 * formatted sound URL, and toasts are counted across the whole test.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.db.dao.MediaCacheDao;
import com.talvazo.enterprise.app.mwx.db.po.MediaCachePo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.jy.service.mwx.po.BgSound;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RichArticleMusicActivityTest extends AppTestBase
{
    /**
     * Set by openPicker; the first test taps save on it after feeding back the picker's result.
     */
    private RichArticleEditActivity editor;
    /**
     * The intent the editor started for the picker; receiveResult needs it so the result matches
     * the editor's request.
     */
    private Intent musicIntent;

    /** An article of the user with the background sound, stored on the server as the app's save would. */
    private static RichArticle postArticle(UsInfo user, String bgSound) throws Exception
    {
        // The sound is passed through enc before it joins the form body; the first test passes an
        // empty sound and then expects the none row checked.
        return postArticle(user.getUsertoken(), "title=Song&openrange=001&piJson=[]&bgSound=" + enc(bgSound));
    }

    /** The sound picker opened from the editor of the article, once its list is in. */
    private RichArticleMusicActivity openPicker(RichArticle article) throws Exception
    {
        Intent edit = new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class);
        edit.putExtra("record", article);
        editor = launch(edit);
        // The editor's sound icon is what starts the picker, so the picker is launched from the
        // editor's own intent rather than a hand-built one.
        editor.findViewById(R.id.iv_bgsound).performClick();
        musicIntent = nextStarted(editor);
        final RichArticleMusicActivity picker = launch(musicIntent);
        // The list fills after launch, so the picker is only returned once at least one row
        // exists.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ((ListView) picker.findViewById(R.id.listview)).getChildCount() > 0;
            }
        });
        return picker;
    }

    private static View row(Activity picker, int position)
    {
        // idle() runs first so that a click made just before is reflected in the row that is read.
        idle();
        ListView lv = (ListView) picker.findViewById(R.id.listview);
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one: with first visible 1, position 3 is child 2.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static int icon(Activity picker, int position, int id)
    {
        ImageView v = (ImageView) row(picker, position).findViewById(id);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which tests
        // compare with R.drawable constants.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static int toastsWith(String text)
    {
        int n = 0;
        // Every toast shown in the test so far is counted, matched on the text of the custom
        // view's toast_text, so counts accumulate across screens.
        for (Toast t : shadowOf(BaseApplication.getInstance()).getShownToasts())
        {
            if (text.equals(((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString()))
            {
                n++;
            }
        }
        return n;
    }

    /** The server's sounds after the "none" row, as the picker shows them. */
    private static List<String> expectedNames()
    {
        // Position 0 is the none row, so position n ≥ 1 is server sound n−1: row 2 is
        // getBgSounds().get(1), row 3 is get(2).
        List<String> names = new ArrayList<String>();
        names.add(string(R.string.wu));
        for (BgSound b : server.getBgSounds())
        {
            names.add(b.getName());
        }
        return names;
    }

    private static void waitForToast(final int id) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // Compares the last toast's text with the string resource id.
                return string(id).equals(lastToast());
            }
        });
    }

    @Test
    public void theChosenSoundIsDownloadedOnceIntoTheCacheAndSavedWithTheArticle() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        final RichArticle article = postArticle(user, "");
        RichArticleMusicActivity picker = openPicker(article);
        assertEquals(expectedNames(), visibleTexts(picker.findViewById(R.id.listview)));
        // An article saved with no sound shows the none row checked.
        assertEquals(R.drawable.dx_checkbox_on, icon(picker, 0, R.id.child_box));
        // A sound not yet in the cache shows the download icon.
        assertEquals(R.drawable.img_voice_download, icon(picker, 2, R.id.iv_sound));

        BgSound bells = server.getBgSounds().get(1);
        // The cache key is the formatted URL, while the article later stores the raw URL.
        String remote = StringUtil.formatUrl(bells.getUrl());
        // A second tap while the sound is still on its way starts no second download.
        View play = row(picker, 2).findViewById(R.id.iv_sound);
        play.performClick();
        play.performClick();
        waitForToast(R.string.music_download_success);
        // Exactly one background-download toast shows the second tap started nothing new.
        assertEquals(1, toastsWith(string(R.string.music_downloading_background)));
        MediaCachePo cached = MediaCacheDao.getInstance().selectById(remote);
        assertNotNull(cached);
        // The cached file's bytes must equal the server's file under its file root.
        assertArrayEquals(Files.readAllBytes(new File(server.getFileRoot(), bells.getUrl()).toPath()),
                Files.readAllBytes(new File(cached.getLocalpath()).toPath()));
        assertEquals(R.drawable.img_voice, icon(picker, 2, R.id.iv_sound));

        // Tapping the name selects the row, and the check moves from row 0 to row 2, so only one
        // row is checked.
        row(picker, 2).findViewById(R.id.child_name_tv).performClick();
        assertEquals(R.drawable.dx_checkbox_on, icon(picker, 2, R.id.child_box));
        assertEquals(R.drawable.dx_checkbox_off, icon(picker, 0, R.id.child_box));
        picker.findViewById(R.id.btn_ok).performClick();
        // The picker's result is handed to the editor by hand as if it came back from the started
        // activity.
        shadowOf(editor).receiveResult(musicIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        editor.findViewById(R.id.iv_save).performClick();
        // Saving finishes the editor; only then is the server's copy compared.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return editor.isFinishing();
            }
        });
        // The saved sound is the raw URL of the chosen sound.
        assertEquals(bells.getUrl(), server.article(article.getId()).getBgSound());
    }

    @Test
    public void theArticlesSoundIsPreselectedAndACachedSoundPlaysWithoutANewDownload() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        BgSound night = server.getBgSounds().get(2);
        RichArticleMusicActivity picker = openPicker(postArticle(user, night.getUrl()));
        // The article's sound, server sound 2, is checked at row 3 on opening.
        assertEquals(R.drawable.dx_checkbox_on, icon(picker, 3, R.id.child_box));
        assertEquals(R.drawable.dx_checkbox_off, icon(picker, 0, R.id.child_box));

        row(picker, 3).findViewById(R.id.iv_sound).performClick();
        waitForToast(R.string.music_download_success);
        String local = MediaCacheDao.getInstance().selectById(StringUtil.formatUrl(night.getUrl())).getLocalpath();
        // Registers the cached file with the shadow player as media 60000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Another screen later: the sound is cached, so a tap plays it at once.
        picker.finish();
        // A new article with the same sound opens a fresh picker; the cache entry from the first
        // screen remains.
        picker = openPicker(postArticle(user, night.getUrl()));
        assertEquals(R.drawable.img_voice, icon(picker, 3, R.id.iv_sound));
        row(picker, 3).findViewById(R.id.iv_sound).performClick();
        assertEquals(R.drawable.img_voice_stop, icon(picker, 3, R.id.iv_sound));
        // Still one download toast, from the first screen: the cached sound played without a new
        // download.
        assertEquals(1, toastsWith(string(R.string.music_downloading_background)));

        // Leaving the screen stops the sound.
        picker.findViewById(R.id.btn_ok).performClick();
        // Pressing OK stops playback, and the icon returns to the play image.
        assertEquals(R.drawable.img_voice, icon(picker, 3, R.id.iv_sound));
    }

    @Test
    public void aCachedSoundThatThePlayerCannotDecodeStopsAndTheChoiceStillReturns() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        BgSound night = server.getBgSounds().get(2);
        RichArticleMusicActivity picker = openPicker(postArticle(user, night.getUrl()));
        row(picker, 3).findViewById(R.id.iv_sound).performClick();
        waitForToast(R.string.music_download_success);
        String local = MediaCacheDao.getInstance().selectById(StringUtil.formatUrl(night.getUrl())).getLocalpath();
        // The player reports an error once it starts, and, as on a device, a call that the
        // player's state forbids fails.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The error is scheduled 1 ms into playback, with what MEDIA_ERROR_UNKNOWN and extra
        // MEDIA_ERROR_MALFORMED.
        broken.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), broken);
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener()
        {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow)
            {
                // ASSERT makes any call the player's state forbids fail the test instead of being
                // ignored.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            }
        });

        row(picker, 3).findViewById(R.id.iv_sound).performClick();
        // Advancing the main looper one second lets the scheduled error fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.img_voice, icon(picker, 3, R.id.iv_sound));
        picker.findViewById(R.id.btn_ok).performClick();
        // The choice is returned as a BgSound under "musicpo" even though playback failed.
        assertEquals(night.getUrl(), ((BgSound) shadowOf(picker).getResultIntent().getSerializableExtra("musicpo")).getUrl());
    }
}
