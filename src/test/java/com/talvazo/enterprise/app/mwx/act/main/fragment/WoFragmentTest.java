package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class WoFragmentTest extends AppTestBase
{
    /** The main screen with the Me tab chosen, as a tap on the tab bar does. */
    private static View openMe() throws Exception
    {
        BaseMainActivity main = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
        main.findViewById(R.id.ll_wo).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
        {
            if (f instanceof WoFragment)
            {
                return ((WoFragment) f).getRoot();
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meShowsTheStoredUsersNameSexPointsAndCoins() throws Exception
    {
        String phone = newPhone();
        UsInfo user = loggedIn(phone, "secret1");
        // as a later login reply stores them
        user.setAliasName("Lin Fei");
        user.setSex(SexConstances.FEMALE.getId());
        user.setPointvalue(4100L);
        user.setBivalue(7L);
        DataSyncHelper.updateUserInfo(user, 1);

        View me = openMe();
        assertEquals(string(R.string.person_center), text(me, R.id.tv_main_title));
        assertEquals("Lin Fei " + string(R.string.user_grade_level, "2"), text(me, R.id.tv_name));
        assertEquals(string(R.string.phone) + "  " + phone, text(me, R.id.tv_phone));
        assertEquals(string(R.string.sex) + "  " + string(R.string.sex_female), text(me, R.id.tv_sex));
        assertEquals("4100", text(me, R.id.tv_jifen));
        assertEquals("7", text(me, R.id.tv_jinbi));
    }
}
