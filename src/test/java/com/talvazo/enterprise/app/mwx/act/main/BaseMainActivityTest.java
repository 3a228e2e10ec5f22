/*
 * Checks the main screen's three tabs and the popup menu of the FaxianFragment page. The arrays
 * TABS, ICONS, LABELS, DRAWABLES and PAGES all run in tab order 0 to 2, matching the pager's
 * items. assertShown checks the pager's current item, each fragment's user-visible hint, each
 * icon's resource and each label's colour. Tabs are reached both by tapping and by setting the
 * pager directly. The menu test opens the menu three times and taps each row in turn.
 */
package com.talvazo.enterprise.app.mwx.act.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.fragment.FaxianFragment;
import com.talvazo.enterprise.app.mwx.act.main.fragment.HomeFragment;
import com.talvazo.enterprise.app.mwx.act.main.fragment.WoFragment;
import com.talvazo.enterprise.app.mwx.act.user.AboutUsActivity;
import com.talvazo.enterprise.app.mwx.act.user.MySetActivity;
import com.talvazo.enterprise.app.mwx.act.user.UserfankuiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseMainActivityTest extends AppTestBase
{
    private static final int[] TABS = {R.id.ll_home, R.id.ll_faxian, R.id.ll_wo};
    private static final int[] ICONS = {R.id.img_home, R.id.img_faxian, R.id.img_wo};
    private static final int[] LABELS = {R.id.tv_home, R.id.tv_faxian, R.id.tv_wo};
    /**
     * Each pair is {not shown, shown}, and assertShown takes index 1 only for the shown tab. With
     * tab 2 shown, that icon must come from tab_wo_b while the home icon comes from tab_home_a.
     */
    private static final int[][] DRAWABLES = {{R.drawable.tab_home_a, R.drawable.tab_home_b},
            {R.drawable.tab_faxian_a, R.drawable.tab_faxian_b}, {R.drawable.tab_wo_a, R.drawable.tab_wo_b}};
    /**
     * The order must match the pager's items, because assertShown expects PAGES[tab] to be the
     * visible page when the current item is tab.
     */
    private static final Class<?>[] PAGES = {HomeFragment.class, FaxianFragment.class, WoFragment.class};

    @Test
    public void tappingOrSwipingToATabShowsItsPageAndMarksItsTab() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        assertShown(main, 0);
        // The order 1, 2, 0 visits every tab and ends back on the first, so going back from the
        // last tab is covered too.
        for (int tab : new int[] {1, 2, 0})
        {
            main.findViewById(TABS[tab]).performClick();
            idle();
            assertShown(main, tab);
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        // Setting the item directly, as a finished swipe does, must mark the tabs the same way a
        // tap does.
        pager.setCurrentItem(2);
        idle();
        assertShown(main, 2);
    }

    @Test
    public void eachMenuItemOfATabPageOpensItsScreen() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        main.findViewById(R.id.ll_faxian).performClick();
        idle();
        // page answers null when no such fragment exists, and the call on it then throws, failing
        // the test.
        View menuButton = page(main, FaxianFragment.class).getView().findViewById(R.id.iv_main_menu);
        Class<?>[] screens = {MySetActivity.class, UserfankuiActivity.class, AboutUsActivity.class};
        for (int i = 0; i < screens.length; i++)
        {
            menuButton.performClick();
            idle();
            PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            ListView items = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
            // Each time the menu opens, the texts of its rows must equal the home_popmenu array in
            // order.
            assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.home_popmenu)), visibleTexts(items));
            // Taps the list's own child at i, passing i as both position and id; row i must open
            // screens[i].
            items.performItemClick(items.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
            // Tapping a row also dismisses the menu.
            assertFalse(menu.isShowing());
        }
    }

    /**
     * Answers the first fragment of the class among those the manager holds, or null.
     */
    private static Fragment page(BaseMainActivity main, Class<?> c)
    {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
        {
            if (c.isInstance(f))
            {
                return f;
            }
        }
        return null;
    }

    /** The pager shows the tab's page, and only that tab has its selected icon and colour. */
    private static void assertShown(BaseMainActivity main, int tab)
    {
        ViewPager pager = (ViewPager) main.findViewById(R.id.tabpager);
        assertEquals(tab, pager.getCurrentItem());
        for (int i = 0; i < TABS.length; i++)
        {
            // Only the shown page has its user-visible hint set.
            assertEquals(i == tab, page(main, PAGES[i]).getUserVisibleHint());
            ImageView icon = (ImageView) main.findViewById(ICONS[i]);
            assertEquals(DRAWABLES[i][i == tab ? 1 : 0], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // The shown tab's label uses line_red and every other label uses bw_666666.
            int colour = main.getResources().getColor(i == tab ? R.color.line_red : R.color.bw_666666);
            assertEquals(colour, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }
}
