/*
 * Tests the code step of password recovery on its own, opening Findpwd1Activity with the phone
 * passed as the "phone" extra. It checks that a four-character code is rejected on the screen: a
 * toast appears, no loading dialog opens, and the stored password keeps its encrypted original.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.console.core.security.Encoding;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class Findpwd1ActivityTest extends UserScreenTestBase
{
    @Test
    public void aFourCharacterCodeIsRefusedAndThePasswordStays() throws Exception
    {
        String phone = newPhone();
        UsInfo user = server.addUser(phone, "secret1");
        // The screen gets the phone from the "phone" extra, which the first step supplies in the
        // full flow.
        Intent intent = new Intent(BaseApplication.getInstance(), Findpwd1Activity.class).putExtra("phone", phone);
        Findpwd1Activity step1 = Robolectric.buildActivity(Findpwd1Activity.class, intent).setup().get();
        type(step1, R.id.et_checkcode, "1234");
        click(step1, R.id.btn_step);

        assertEquals(string(R.string.checkcode_invalid), lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Waiting and draining the looper lets any late request land before the password is
        // compared with the encrypted original.
        Thread.sleep(300);
        idle();
        assertEquals(Encoding.encrypt("secret1"), user.getPwd());
    }
}
