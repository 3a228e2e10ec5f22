/*
 * Robolectric tests for the map place picker that the rich-article editor opens from its location
 * field. openMap builds the editor from a given intent, taps the location field, launches the
 * started map and waits until its place list has entries, keeping editor and mapIntent so a chosen
 * place can be handed back and saved. Helpers read the single Baidu marker, the place names from
 * the list adapter, and run a search by typing text and sending the keyboard's search action. The
 * tests cover the starting point (default or the user's stored position), searching, empty and
 * unknown searches, a query with an ampersand, and moving the marker by tapping the map.
 */
package com.talvazo.enterprise.app.mwx.act.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleEditActivity;
import com.talvazo.enterprise.app.mwx.act.map.adapter.MapListAdapter;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends AppTestBase
{
    /**
     * The editor that opened the map; the first test feeds it the map's result and saves through
     * it.
     */
    private RichArticleEditActivity editor;
    /**
     * The intent the editor started; receiveResult needs it to match the editor's request.
     */
    private Intent mapIntent;

    /** The map opened from the editor's place field, once its first list of places is in. */
    private MapActivity openMap(Intent editorIntent) throws Exception
    {
        // The intent may carry a "record" article; without one the editor opens with no saved
        // place.
        editor = Robolectric.buildActivity(RichArticleEditActivity.class, editorIntent).setup().get();
        editor.findViewById(R.id.tv_location).performClick();
        mapIntent = nextStarted(editor);
        final MapActivity map = launch(mapIntent);
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return names(map).size() > 0;
            }
        });
        return map;
    }

    private static BaiduMap baiduMap(Activity map)
    {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /** The one marker on the map. */
    private static LatLng marker(Activity map)
    {
        List<Overlay> overlays = baiduMap(map).getOverlays();
        // Exactly one overlay is required, so any extra overlay fails the test.
        assertEquals(1, overlays.size());
        return ((Marker) overlays.get(0)).getPosition();
    }

    private static List<String> names(Activity map)
    {
        // Names come from the adapter's items, so rows not on screen are included.
        MapListAdapter adapter = (MapListAdapter) ((ListView) map.findViewById(R.id.lv)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    private static void search(Activity map, String text)
    {
        EditText query = (EditText) map.findViewById(R.id.query);
        query.setText(text);
        // Setting text alone starts nothing; the search runs on the keyboard's search action.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * A condition for waitFor that holds once the place name is in the list.
     */
    private static Callable<Boolean> listed(final Activity map, final String name)
    {
        return new Callable<Boolean>()
        {
            public Boolean call()
            {
                return names(map).contains(name);
            }
        };
    }

    @Test
    public void aSearchedPlaceMovesTheMarkerListsItsNeighboursAndTheChosenOneIsSavedWithTheArticle() throws Exception
    {
        UsInfo user = loggedIn(newPhone(), "secret1");
        final RichArticle article = postArticle(user.getUsertoken(), "title=Trip&openrange=001&piJson=[]");
        Intent edit = new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class);
        edit.putExtra("record", article);
        final MapActivity map = openMap(edit);
        // No saved place: the map starts at the default point, among its neighbours.
        assertEquals(40.048663, marker(map).latitude, 1e-6);
        assertTrue(names(map).contains("Shangdi Software Park"));

        search(map, "The Bund");
        waitFor(listed(map, "Oriental Pearl Tower"));
        assertEquals(31.24, marker(map).latitude, 1e-6);
        assertEquals(121.49, marker(map).longitude, 1e-6);
        assertEquals(31.24, baiduMap(map).getMapStatus().target.latitude, 1e-6);
        // A found place is shown at zoom 19.
        assertEquals(19f, baiduMap(map).getMapStatus().zoom, 0);
        assertEquals(2, names(map).size());
        idle();
        // The row's address text is read from the visible rows, so idle() runs first.
        assertTrue(visibleTexts(map.findViewById(R.id.lv)).contains("1 Century Avenue"));

        ListView lv = (ListView) map.findViewById(R.id.lv);
        int pos = names(map).indexOf("Oriental Pearl Tower");
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        // Choosing a place finishes the map at once.
        assertTrue(map.isFinishing());
        shadowOf(editor).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // The location text is the address followed directly by the place name, with no separator.
        String place = "1 Century AvenueOriental Pearl Tower";
        assertEquals(place, ((TextView) editor.findViewById(R.id.tv_location)).getText().toString());

        editor.findViewById(R.id.iv_save).performClick();
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return editor.isFinishing();
            }
        });
        RichArticle saved = server.article(article.getId());
        assertEquals(place, saved.getLocationstr());
        // The saved location is "latitude,longitude" of the chosen place, 31.2397,121.4997, not
        // the marker's 31.24,121.49.
        assertEquals("31.2397,121.4997", saved.getLocation());
    }

    @Test
    public void anEmptyOrUnknownSearchLeavesTheMarkerAndTheList() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        MapActivity map = openMap(new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class));
        List<String> before = names(map);

        search(map, "");
        // An empty query shows no dialog at all, so no search is started.
        assertNull(ShadowDialog.getLatestDialog());

        search(map, "Atlantis");
        // An unknown query does show the loading dialog; once it closes the marker, list and
        // screen are unchanged.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return !loading.isShowing();
            }
        });
        assertEquals(40.048663, marker(map).latitude, 1e-6);
        assertEquals(before, names(map));
        assertFalse(map.isFinishing());
    }

    @Test
    public void anAddressWithAnAmpersandIsFoundWhole() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        MapActivity map = openMap(new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class));
        // The whole text, ampersand included, is expected to find the same result as the plain
        // Bund search.
        search(map, "Fish & Chips, The Bund");
        waitFor(listed(map, "Oriental Pearl Tower"));
        assertEquals(31.24, marker(map).latitude, 1e-6);
    }

    @Test
    public void theMapStartsAtTheUsersPlaceAndATapMovesTheMarker() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        // Where the location service last put the user, stored as it stores it.
        UserPo me = BaseApplication.getInstance().getCurrentUserPo();
        // The user's stored position is a "latitude,longitude" string, saved through UserDao so
        // the map starts there.
        me.setLatlon("39.9037,116.3977");
        UserDao.getInstance().save(me);
        MapActivity map = openMap(new Intent(BaseApplication.getInstance(), RichArticleEditActivity.class));
        assertEquals(39.9037, marker(map).latitude, 1e-6);
        assertTrue(names(map).contains("Tiananmen Square"));

        LatLng zoo = new LatLng(39.9389, 116.339);
        // A tap on the map moves the marker to exactly that point and reloads the list for its
        // neighbours, dropping the old ones.
        baiduMap(map).performClick(zoo);
        assertEquals(zoo.latitude, marker(map).latitude, 1e-6);
        waitFor(listed(map, "Beijing Zoo"));
        assertFalse(names(map).contains("Tiananmen Square"));
    }
}
