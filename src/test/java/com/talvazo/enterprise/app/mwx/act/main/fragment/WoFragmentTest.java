/*
 * Checks that the me tab of the main activity shows the stored user's name, sex, phone, points and
 * coins. The profile fields are changed and saved through DataSyncHelper.updateUserInfo before the
 * activity is built, so the tab must read that stored record.
 */
package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.view.View;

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

        View me = meTab(Robolectric.buildActivity(BaseMainActivity.class).setup().get());
        assertEquals(string(R.string.person_center), text(me, R.id.tv_main_title));
        // With 4100 points, the name line is expected to carry grade level 2 after the alias.
        assertEquals("Lin Fei " + string(R.string.user_grade_level, "2"), text(me, R.id.tv_name));
        // Labels and values are joined by two spaces.
        assertEquals(string(R.string.phone) + "  " + phone, text(me, R.id.tv_phone));
        assertEquals(string(R.string.sex) + "  " + string(R.string.sex_female), text(me, R.id.tv_sex));
        assertEquals("4100", text(me, R.id.tv_jifen));
        assertEquals("7", text(me, R.id.tv_jinbi));
    }
}
