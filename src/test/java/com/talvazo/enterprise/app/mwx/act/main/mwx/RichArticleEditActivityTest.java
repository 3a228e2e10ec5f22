/*
 * Robolectric tests of writing and editing rich articles. Each flow starts the editor from home,
 * from the detail screen or from a bare intent, and steps through the template, text and album
 * screens. After each sub-screen finishes, returnResult passes its result back. A content provider
 * registered under MediaStore.AUTHORITY serves three generated JPEGs to the album; it is set up
 * before each test and closed after it. Assertions compare the home list (header at position 0),
 * toasts and the server's stored article, including its JSON block array.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.pub.EditTextActivity;
import com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser.AlbumActivity;
import com.talvazo.enterprise.app.mwx.xutils.LocalImageHelper;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing an article and editing one, against the stand-in server, with three photos in the
 * phone's album.
 */
public class RichArticleEditActivityTest extends AppTestBase
{
    /**
     * This per-test folder holds the photo files, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /**
     * The phone's media store for images: its images and thumbnails tables in SQLite, answering
     * the app's queries (columns, selection, sort order) as SQL, as the system provider does.
     */
    public static class MediaStoreProvider extends ContentProvider
    {
        /**
         * An in-memory database, one per provider instance, that holds both tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate()
        {
            db = SQLiteDatabase.create(null);
            // The columns cover what the setup fills in: file path, orientation, the two dates,
            // width and height.
            db.execSQL("create table images (_id integer primary key autoincrement, _data text,"
                    + " orientation integer, datetaken integer, date_modified integer, width integer, height integer)");
            db.execSQL("create table thumbnails (_id integer primary key autoincrement, _data text, image_id integer)");
            return true;
        }

        private static String table(Uri uri)
        {
            // Any URI whose path contains /thumbnails uses the thumbnails table; every other URI,
            // external images included, uses images.
            return uri.getPath().contains("/thumbnails") ? "thumbnails" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
        {
            // The arguments go straight to SQLite, so the app's projection, selection and sort
            // order must be valid SQL over these columns. No grouping is applied.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            // The new row id is appended to the URI. If SQLite fails the insert it returns -1, and
            // the URI then ends in -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public String getType(Uri uri)
        {
            // Every URI reports the JPEG type.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            // Deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }

    private MediaStoreProvider mediaStore;

    @After
    public void closeTheMediaStore()
    {
        mediaStore.db.close();
    }

    /** Three small JPEG photos on the phone, in its media store, seen by the album scan. */
    @Before
    public void putThreePhotosInTheAlbum() throws Exception
    {
        // Registers a provider instance under the media store authority, so content resolver calls
        // in the app reach it.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        long now = System.currentTimeMillis();
        // Newest first, as the album lists them: red, green, blue.
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++)
        {
            // A 640 by 640 single-colour image. The solid fill means the later colour check can
            // sample any pixel.
            BufferedImage image = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[640 * 640];
            Arrays.fill(pixels, colors[i].getRGB());
            image.setRGB(0, 0, 640, 640, pixels, 0, 640);
            File f = disk.newFile("IMG_" + i + ".jpg");
            ImageIO.write(image, "jpg", f);
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
            // Photo i is i minutes older than now. DATE_TAKEN counts milliseconds and
            // DATE_MODIFIED seconds, hence the division by 1000.
            v.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now - i * 60000L);
            v.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, (now - i * 60000L) / 1000);
            v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            v.put("width", 640);
            v.put("height", 640);
            BaseApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        // The app scans the album at start; this install's start saw an empty phone.
        LocalImageHelper.init(BaseApplication.getInstance());
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The scan holds this lock while it fills the list.
                synchronized (LocalImageHelper.getInstance())
                {
                    // Done once all three paths are listed.
                    return LocalImageHelper.getInstance().getPaths().size() == 3;
                }
            }
        });
    }

    @Test
    public void writtenArticleWithEmoticonAndTwoAlbumPhotosIsNewestOnHomeAndStoredOnServer() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        // An existing article, so the new one can be shown to land above it.
        serverArticle(me, "Older", "[]");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        final ListView home = (ListView) main.findViewById(R.id.pulldown_listview);
        waitFor(rowTitleIs(home, 0, "Older"));

        main.findViewById(R.id.iv_write_blog).performClick();
        Intent toEditor = nextStarted(main);
        RichArticleEditActivity editor = launch(toEditor);
        ((EditText) editor.findViewById(R.id.tv_title)).setText("Spring walk");

        // Template
        editor.findViewById(R.id.rl_template).performClick();
        Intent toTemplates = nextStarted(editor);
        TemplateSelectActivity templates = launch(toTemplates);
        ListView names = (ListView) templates.findViewById(R.id.listview);
        layout(templates);
        assertEquals(Arrays.asList(string(R.string.$template_def), string(R.string.$template_xiangce1),
                string(R.string.$template_xiangce2), string(R.string.$template_xiangce3)), visibleTexts(names));
        // Row 1 is the first album template, which the test later expects saved as template id
        // "002".
        names.getChildAt(1).findViewById(R.id.child_name_tv).performClick();
        templates.findViewById(R.id.btn_ok).performClick();
        returnResult(editor, toTemplates, templates);
        assertEquals(string(R.string.$template_xiangce1),
                ((TextView) editor.findViewById(R.id.tv_template)).getText().toString());

        // Text with an emoticon
        editor.findViewById(R.id.iv_add_text).performClick();
        Intent toText = nextStarted(editor);
        EditTextActivity text = launch(toText);
        EditText message = (EditText) text.findViewById(R.id.et_message);
        message.setText("Blossoms ");
        // The cursor is put at the end so the emoticon is inserted after "Blossoms ".
        message.setSelection(message.length());
        text.findViewById(R.id.iv_emoticons).performClick();
        layout(text);
        ViewPager faces = (ViewPager) text.findViewById(R.id.vPager);
        AdapterView<?> firstPage = (AdapterView<?>) faces.getChildAt(0).findViewById(R.id.gridview);
        // The first face on the first page inserts the code [smile] and draws it with ee1_1.
        firstPage.performItemClick(firstPage.getChildAt(0), 0, 0);
        assertEquals("Blossoms [smile]", message.getText().toString());
        assertEquals(R.drawable.ee1_1, emoticonOf(message.getText()));
        text.findViewById(R.id.iv_save).performClick();
        returnResult(editor, toText, text);

        // Two of the album's photos
        editor.findViewById(R.id.iv_add_image).performClick();
        Intent toAlbum = nextStarted(editor);
        // One block, the text, is already used, so the album may add 17 more toward the limit of
        // 18.
        assertEquals(17, toAlbum.getIntExtra("maxCount", 0));
        AlbumActivity album = launch(toAlbum);
        layout(album);
        ViewGroup grid = (ViewGroup) album.findViewById(R.id.myGrid);
        assertEquals(3, grid.getChildCount());
        // Children 0 and 2 are the red and blue photos.
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        album.findViewById(R.id.btn_ok).performClick();
        returnResult(editor, toAlbum, album);

        // Toggling the open range is expected to save it as "002".
        editor.findViewById(R.id.iv_openrange).performClick();
        editor.findViewById(R.id.iv_save).performClick();
        // Saving finishes the editor. Main then receives its result, shows the article first on
        // home and sends it.
        returnResult(main, toEditor, editor);

        waitFor(rowTitleIs(home, 0, "Spring walk"));
        // Waits until the new row's article has a non-empty id, which is then matched against the
        // server's copy.
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return ((RichArticle) home.getItemAtPosition(1)).getId().length() > 0;
            }
        });
        assertEquals("Older", rowTitle(home, 1));
        // Layout creates the row views. Child 1 is the first article row, after the header.
        layout(main);
        TextView desc = (TextView) home.getChildAt(1).findViewById(R.id.tv_desc);
        assertEquals("Blossoms [smile]", desc.getText().toString());
        assertEquals(R.drawable.ee1_1, emoticonOf((Spanned) desc.getText()));

        List<RichArticle> mine = server.articlesOf(me.getId());
        assertEquals(2, mine.size());
        // Index 0 is expected to be the article just written.
        RichArticle saved = mine.get(0);
        assertEquals(((RichArticle) home.getItemAtPosition(1)).getId(), saved.getId());
        assertEquals("Spring walk", saved.getTitle());
        assertEquals("002", saved.getTemplateid());
        assertEquals("002", saved.getOpenrange());
        JSONArray blocks = JSON.parseArray(saved.getContent());
        // One text block and then two image blocks, in the order they were added.
        assertEquals(3, blocks.size());
        assertEquals("Blossoms [smile]", blocks.getJSONObject(0).getString("content"));
        // The first and third photos (red, blue), stored as JPEG files under the server's file root.
        Color[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++)
        {
            JSONObject image = blocks.getJSONObject(i + 1);
            assertEquals(1, image.getIntValue("type"));
            // Uploaded images are expected with inlocal 0 and a linkurl relative to the server's
            // file root.
            assertEquals(0, image.getIntValue("inlocal"));
            BufferedImage stored = ImageIO.read(new File(server.getFileRoot(), image.getString("linkurl")));
            // JPEG is lossy, so only the top three bits of each channel (mask 0xe0e0e0) are
            // compared at the centre pixel. For example, red 0xff0000 masks to 0xe00000, and a
            // decoded 0xfe0302 masks to the same value.
            assertEquals(colors[i].getRGB() & 0xe0e0e0, stored.getRGB(stored.getWidth() / 2, stored.getHeight() / 2) & 0xe0e0e0);
        }
    }

    @Test
    public void anArticleThatCannotBeSentLeavesHomeAndTheWriterIsTold() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        serverArticle(me, "Older", "[]");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        ListView home = (ListView) main.findViewById(R.id.pulldown_listview);
        waitFor(rowTitleIs(home, 0, "Older"));
        main.findViewById(R.id.iv_write_blog).performClick();
        Intent toEditor = nextStarted(main);
        RichArticleEditActivity editor = launch(toEditor);
        ((EditText) editor.findViewById(R.id.tv_title)).setText("Lost walk");
        // The article is saved with only a title.
        editor.findViewById(R.id.iv_save).performClick();
        // The phone loses its network as the article is sent.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is cut after saving but before main handles the result, so sending fails.
        returnResult(main, toEditor, editor);

        assertEquals(string(R.string.operate_fail), lastToast());
        assertEquals("Older", rowTitle(home, 0));
        // No second article row remains, so the article that failed to send is taken off home.
        assertNull(rowTitle(home, 1));
        // The server still holds only "Older".
        assertEquals(1, server.articlesOf(me.getId()).size());
    }

    @Test
    public void editingTheTitleFromTheDetailScreenChangesItOnTheServerAndInTheListAndKeepsThePlace() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        // The form body uses URL-encoded values: one text block, a coordinate pair and a place
        // name.
        RichArticle article = postArticle(server.tokenOf(me.getId()), "title=Draft&piJson="
                + enc("[{\"type\":0,\"inlocal\":1,\"content\":\"Hello\"}]")
                + "&location=" + enc("39.99,116.27") + "&locationstr=" + enc("Summer Palace"));
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        ListView home = (ListView) main.findViewById(R.id.pulldown_listview);
        waitFor(rowTitleIs(home, 0, "Draft"));
        layout(main);
        // Position 1 and child 1 are both the first article row after the header.
        home.performItemClick(home.getChildAt(1), 1, 1);
        RichArticleDetailActivity detail = launch(nextStarted(main));
        detail.findViewById(R.id.iv_edit).performClick();
        RichArticleEditActivity editor = launch(nextStarted(detail));
        EditText title = (EditText) editor.findViewById(R.id.tv_title);
        assertEquals("Draft", title.getText().toString());
        assertEquals(Arrays.asList("Hello"), blockTexts(editor));
        assertEquals("Summer Palace", ((TextView) editor.findViewById(R.id.tv_location)).getText().toString());

        title.setText("Final");
        editor.findViewById(R.id.iv_save).performClick();
        // Saving an edit opens the detail screen again instead of returning to home.
        Intent shown = nextStarted(editor);
        assertEquals(RichArticleDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(string(R.string.operate_success), lastToast());
        RichArticle onServer = server.article(article.getId());
        assertEquals("Final", onServer.getTitle());
        assertEquals("Hello", JSON.parseArray(onServer.getContent()).getJSONObject(0).getString("content"));
        assertEquals("39.99,116.27", onServer.getLocation());
        assertEquals("Summer Palace", onServer.getLocationstr());
        // Still one article, so the edit updated it in place rather than adding a copy.
        assertEquals(1, server.articlesOf(me.getId()).size());

        // The refresh reloads home, and the edited row should keep its place name.
        pullDown(main);
        waitFor(rowTitleIs(home, 0, "Final"));
        layout(main);
        assertEquals("Summer Palace", ((TextView) home.getChildAt(1).findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void movesDeletesAndTextEditsShapeTheSavedOrderAndATitleIsRequired() throws Exception
    {
        UsInfo me = loggedIn(newPhone(), "secret1");
        RichArticle article = serverArticle(me, "Three", "[{\"type\":0,\"inlocal\":1,\"content\":\"A\"},"
                + "{\"type\":0,\"inlocal\":1,\"content\":\"B\"},{\"type\":0,\"inlocal\":1,\"content\":\"C\"}]");
        RichArticleEditActivity editor = launch(new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class)
                .putExtra("record", article));
        assertEquals(Arrays.asList("A", "B", "C"), blockTexts(editor));
        // Up on the first block changes nothing.
        clickInRow(editor, 0, R.id.button_up);
        assertEquals(Arrays.asList("A", "B", "C"), blockTexts(editor));
        clickInRow(editor, 0, R.id.button_down);
        assertEquals(Arrays.asList("B", "A", "C"), blockTexts(editor));
        // Down on the last block changes nothing. Delete on the same row then removes C.
        clickInRow(editor, 2, R.id.button_down);
        clickInRow(editor, 2, R.id.button_delete);
        assertEquals(Arrays.asList("B", "A"), blockTexts(editor));

        clickInRow(editor, 0, R.id.text_desc);
        Intent toText = nextStarted(editor);
        // The text screen receives the block's current text in the "content" extra.
        assertEquals("B", toText.getStringExtra("content"));
        EditTextActivity text = launch(toText);
        ((EditText) text.findViewById(R.id.et_message)).setText("Bee");
        text.findViewById(R.id.iv_save).performClick();
        returnResult(editor, toText, text);
        assertEquals(Arrays.asList("Bee", "A"), blockTexts(editor));

        EditText title = (EditText) editor.findViewById(R.id.tv_title);
        title.setText("");
        editor.findViewById(R.id.iv_save).performClick();
        // An empty title stops the save with a toast, starts nothing and keeps the editor open.
        assertEquals(string(R.string.rich_article_title_required), lastToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        title.setText("Three");
        editor.findViewById(R.id.iv_save).performClick();
        // The started screen is taken only to clear it; the check is on the server copy.
        nextStarted(editor);
        JSONArray saved = JSON.parseArray(server.article(article.getId()).getContent());
        assertEquals(2, saved.size());
        assertEquals("Bee", saved.getJSONObject(0).getString("content"));
        assertEquals("A", saved.getJSONObject(1).getString("content"));
    }

    @Test
    public void aNineteenthBlockIsRefusedUntilAllAreCleared() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        // A new article, with no "record" extra.
        RichArticleEditActivity editor = launch(new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class));
        editor.findViewById(R.id.iv_add_text).performClick();
        Intent toText = nextStarted(editor);
        EditTextActivity text = launch(toText);
        ((EditText) text.findViewById(R.id.et_message)).setText("Intro");
        text.findViewById(R.id.iv_save).performClick();
        returnResult(editor, toText, text);

        // Six picks of the album's three photos: the album lets the last one take only 2.
        for (int left = 17; left > 0; left -= 3)
        {
            // The passes run with left = 17, 14, 11, 8, 5 and 2; maxCount shrinks by the three
            // blocks each pass adds.
            editor.findViewById(R.id.iv_add_image).performClick();
            Intent toAlbum = nextStarted(editor);
            assertEquals(left, toAlbum.getIntExtra("maxCount", 0));
            AlbumActivity album = launch(toAlbum);
            layout(album);
            ViewGroup grid = (ViewGroup) album.findViewById(R.id.myGrid);
            for (int i = 0; i < 3; i++)
            {
                grid.getChildAt(i).performClick();
            }
            // In the last pass only 2 fit, so the third tap gives the limit toast formatted with
            // 2.
            if (left < 3)
            {
                assertEquals(MessageFormat.format(string(R.string.images_max_hint), "2"), lastToast());
            }
            album.findViewById(R.id.btn_ok).performClick();
            returnResult(editor, toAlbum, album);
        }
        ListView blocks = (ListView) editor.findViewById(R.id.pulldown_view);
        // 1 text block + 5 × 3 photos + 2 photos = 18, the limit.
        assertEquals(18, blocks.getCount());

        String hint = MessageFormat.format(string(R.string.images_max_hint), "18");
        // Each add button, iv_add_cai included, must show exactly one toast with the limit of 18
        // and open nothing.
        for (int add : new int[] {R.id.iv_add_text, R.id.iv_add_image, R.id.iv_add_cai})
        {
            int toasts = ShadowToast.shownToastCount();
            editor.findViewById(add).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(hint, lastToast());
            assertNull(shadowOf(editor).getNextStartedActivity());
        }

        // Clearing all blocks restores the full 18 for the album.
        editor.findViewById(R.id.iv_add_del).performClick();
        assertEquals(0, blocks.getCount());
        editor.findViewById(R.id.iv_add_image).performClick();
        assertEquals(18, nextStarted(editor).getIntExtra("maxCount", 0));
    }

    // ---------------------------------------------------------------- helpers

    /** The edited activity's result handed back to the one that started it, as the system does. */
    private static void returnResult(Activity caller, Intent started, Activity finished)
    {
        // The sub-screen must already be finishing. Its result is then delivered, and posted work
        // runs so the caller's changes are visible.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Lets the window measure and lay out its views, as a frame would. */
    private static void layout(Activity activity)
    {
        idle();
        View root = activity.getWindow().getDecorView();
        // A fixed 480 × 800 px window lets the ListViews create child views for getChildAt. Only
        // rows that fit within 800 px exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        idle();
    }

    /** The texts of the editor's blocks, top to bottom. */
    private static List<String> blockTexts(Activity editor)
    {
        // Only laid-out children are read, so blocks below the window are not listed.
        layout(editor);
        ListView blocks = (ListView) editor.findViewById(R.id.pulldown_view);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < blocks.getChildCount(); i++)
        {
            texts.add(((TextView) blocks.getChildAt(i).findViewById(R.id.text_desc)).getText().toString());
        }
        return texts;
    }

    private static void clickInRow(Activity editor, int row, int id)
    {
        // Lays out first so the row exists, clicks the view with that id inside it, then runs
        // posted work.
        layout(editor);
        ((ListView) editor.findViewById(R.id.pulldown_view)).getChildAt(row).findViewById(id).performClick();
        idle();
    }

    /** A finger drags Home's list down from its top and lets go. */
    private static void pullDown(Activity main)
    {
        layout(main);
        View view = main.findViewById(R.id.pulldown_refreshview);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Down at y 10, moves to 60 and then 600, up at 600, each 20 ms apart at the view's
        // horizontal centre: a drag of 590 px.
        float[] ys = {10, 60, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++)
        {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static String rowTitle(ListView list, int row)
    {
        // Adapter position row + 1 skips the header. A null item gives a null title.
        RichArticle a = (RichArticle) list.getItemAtPosition(row + 1);
        return a == null ? null : a.getTitle();
    }

    private static Callable<Boolean> rowTitleIs(final ListView list, final int row, final String title)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                // The count and item type are checked first, so the condition stays false instead
                // of throwing while the list is loading or holds no article at that position.
                return list.getCount() > row + 1 && list.getItemAtPosition(row + 1) instanceof RichArticle
                        && title.equals(rowTitle(list, row));
            }
        };
    }

    /** The drawable resource of the only emoticon shown in the text. */
    private static int emoticonOf(Spanned text)
    {
        // Exactly one ImageSpan is required. Its drawable's source resource id is read from the
        // Robolectric shadow.
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        return shadowOf(spans[0].getDrawable()).getCreatedFromResId();
    }

    /** An article of the user put on the server as the app's save would. */
    private static RichArticle serverArticle(UsInfo user, String title, String piJson) throws Exception
    {
        // The title and block JSON are URL-encoded into the form body and posted with the user's
        // server token.
        return postArticle(server.tokenOf(user.getId()), "title=" + enc(title) + "&piJson=" + enc(piJson));
    }
}
