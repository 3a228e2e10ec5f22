/*
 * Checks how the main screen turns location fixes into stored and sent data. Each test logs in a
 * fresh user, opens the main screen and then feeds fixes through LocationClient.setTestLocation. A
 * fix with a usable city code is expected to fill the user row read through UserDao and to reach
 * the server as a heartbeat. The tests pick those heartbeats out of server.getHeartbeats() by user
 * id and wait for them while idling the main looper. Fixes without a usable code, and fixes that
 * arrive after the application exits, leave the row's city code empty.
 */
package com.talvazo.enterprise.app.mwx;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.xutils.PhoneUtil;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;
import com.talvazo.enterprise.jy.service.mwx.po.UserHeart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The main screen starts location once, and each fix with a city code is
 * stored in the user row and sent to the server as a heartbeat.
 */
public class LocationHeartbeatTest extends AppTestBase
{
    /**
     * The user logged in for the current test. The server object is static and started once, so
     * its heartbeat list also holds those of earlier tests; this user's id is what separates them.
     */
    private UsInfo user;

    @Before
    public void loggedInOnTheMainScreen() throws Exception
    {
        // Clears any fix still set from an earlier test before the main screen is built, so
        // location starts with no fix.
        LocationClient.setTestLocation(null);
        user = loggedIn(newPhone(), "secret1");
        // The controller is not kept; the tests watch only the stored row and the server.
        Robolectric.buildActivity(BaseMainActivity.class).setup();
    }

    @After
    public void noFix()
    {
        // The test fix is static, so it is reset here to keep it from reaching a later test.
        LocationClient.setTestLocation(null);
    }

    /**
     * Province and city are fixed, and the district also ends the address: district "Xihu" gives
     * the address "18 Wensan Road, Xihu".
     */
    private static BDLocation fix(String cityCode, double lat, double lon, String district)
    {
        BDLocation l = new BDLocation();
        l.setCityCode(cityCode);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setProvince("Zhejiang");
        l.setCity("Hangzhou");
        l.setDistrict(district);
        l.setAddrStr("18 Wensan Road, " + district);
        return l;
    }

    /**
     * Matches on user.getId().equals(h.getId()), so a heartbeat whose id is null never counts for
     * the user.
     */
    private List<UserHeart> heartbeatsOfUser()
    {
        List<UserHeart> lst = new ArrayList<UserHeart>();
        for (UserHeart h : server.getHeartbeats())
        {
            if (user.getId().equals(h.getId()))
            {
                lst.add(h);
            }
        }
        return lst;
    }

    /**
     * Waits for at least count heartbeats, so extra ones do not fail the wait; exact counts are
     * asserted separately.
     */
    private void waitForHeartbeats(final int count) throws Exception
    {
        waitFor(new Callable<Boolean>()
        {
            public Boolean call()
            {
                return heartbeatsOfUser().size() >= count;
            }
        });
    }

    @Test
    public void aFixWithACityCodeReachesTheUserRowAndTheServer() throws Exception
    {
        LocationClient.setTestLocation(fix("179", 30.28, 120.12, "Xihu"));
        waitForHeartbeats(1);

        UserPo row = UserDao.getInstance().selectOne();
        assertEquals("179", row.getCitycode());
        // The row keeps the position as one "lat,lon" string: 30.28 and 120.12 give
        // "30.28,120.12".
        assertEquals("30.28,120.12", row.getLatlon());
        assertEquals("Zhejiang", row.getProvince());
        assertEquals("Hangzhou", row.getCity());
        assertEquals("Xihu", row.getDistrict());
        assertEquals("18 Wensan Road, Xihu", row.getAddress());

        UserHeart h = heartbeatsOfUser().get(0);
        assertEquals("179", h.getCitycode());
        // BigDecimal.equals also compares scale, so the heartbeat must carry 30.28 with exactly
        // two decimals; 30.280 would not match.
        assertEquals(new BigDecimal("30.28"), h.getLat());
        assertEquals(new BigDecimal("120.12"), h.getLon());
        assertEquals(PhoneUtil.getDeviceId(BaseApplication.getInstance()), h.getDeviceid());
        assertEquals("Xihu", h.getDistrict());
        // The server's own user record is updated too, with the same "lat,lon" form and the
        // address as locationstr.
        UsInfo onServer = server.userByPhone(user.getPhoneNumber());
        assertEquals("179", onServer.getCityCode());
        assertEquals("30.28,120.12", onServer.getLocation());
        assertEquals("18 Wensan Road, Xihu", onServer.getLocationstr());
    }

    @Test
    public void aFixWithoutAUsableCityCodeChangesNothing() throws Exception
    {
        // Four codes count as unusable: null, the empty string, and the literal strings "null" and
        // "undefined". After each one, idling runs the posted work and the city code must still be
        // "".
        for (String code : new String[] {null, "", "null", "undefined"})
        {
            LocationClient.setTestLocation(fix(code, 30.25, 120.17, "Shangcheng"));
            idle();
            assertEquals("", UserDao.getInstance().selectOne().getCitycode());
        }
        LocationClient.setTestLocation(fix("179", 30.28, 120.12, "Xihu"));
        waitForHeartbeats(1);
        // Exactly one heartbeat, from the Xihu fix, so none of the four Shangcheng fixes before it
        // produced one.
        assertEquals(1, heartbeatsOfUser().size());
        assertEquals("Xihu", heartbeatsOfUser().get(0).getDistrict());
    }

    @Test
    public void afterExitTheNextStartHearsFixesAgain() throws Exception
    {
        BaseApplication app = BaseApplication.getInstance();
        app.exit();
        LocationClient.setTestLocation(fix("179", 30.28, 120.12, "Xihu"));
        idle();
        // After exit the fix is set but not heard, so the row keeps its empty city code.
        assertEquals("", UserDao.getInstance().selectOne().getCitycode());

        app.startAble();
        // startAble listens again and the fix that is already set is reported, giving the first
        // heartbeat.
        waitForHeartbeats(1);
        assertEquals("179", UserDao.getInstance().selectOne().getCitycode());

        // Switching GPS on restarts the client, which reports the current fix again.
        app.setLocationClientOpenGps(true);
        waitForHeartbeats(2);
    }
}
