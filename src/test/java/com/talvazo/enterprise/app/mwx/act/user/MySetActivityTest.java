/*
 * Tests the settings screen. The cache-size label and the clear-cache action cover PicUtil's cache
 * directory and its self temp file. The compress-upload switch is stored through ShareUtil, and
 * the password entry opens UserPwdActivity. A fresh MySetActivity is built wherever the test needs
 * to see what was kept.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.AppTestBase;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MySetActivityTest extends AppTestBase
{
    private static String cacheSize(MySetActivity set)
    {
        // Returns the size label exactly as displayed.
        return ((TextView) set.findViewById(R.id.tv_cache_size)).getText().toString();
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheSizeReadsZero() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        // pictures that the app cached and the avatar being edited
        BaseApplication app = BaseApplication.getInstance();
        // 3 KiB in the cache directory plus 1 KiB in the self temp file make 4096 bytes, which the
        // label must show as "4.0K", so both locations count.
        File cached = new File(PicUtil.getCacheDir(app), "cached-image");
        Files.write(cached.toPath(), new byte[3 * 1024]);
        File self = PicUtil.getSelfTmpFile(app);
        Files.write(self.toPath(), new byte[1024]);

        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        assertEquals("4.0K", cacheSize(set));
        set.findViewById(R.id.rl_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.confirm_clear_cache), ((TextView) confirm.findViewById(R.id.dialog_tv)).getText().toString());
        // Confirming with yes runs the clear, and idle runs any posted work before the toast and
        // the label are read.
        confirm.findViewById(R.id.yes).performClick();
        idle();
        assertEquals(string(R.string.set_clear_cache_success), lastToast());
        // A label of "0B" and both files gone show that clearing removes the edited avatar's temp
        // file as well as cached pictures.
        assertEquals("0B", cacheSize(set));
        assertFalse(cached.exists());
        assertFalse(self.exists());
    }

    @Test
    public void theCompressSwitchIsKeptAndThePasswordEntryOpensTheChange() throws Exception
    {
        loggedIn(newPhone(), "secret1");
        BaseApplication app = BaseApplication.getInstance();
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        ImageView compress = (ImageView) set.findViewById(R.id.iv_compressupload);
        // Compression starts on, and one click stores off. The new screen shows off, so its state
        // comes from the stored setting.
        assertEquals(R.drawable.on, shadowOf(compress.getDrawable()).getCreatedFromResId());
        compress.performClick();
        assertFalse(ShareUtil.getInstance(app).getSettingCompressupload());
        MySetActivity again = Robolectric.buildActivity(MySetActivity.class).setup().get();
        assertEquals(R.drawable.off, shadowOf(((ImageView) again.findViewById(R.id.iv_compressupload)).getDrawable()).getCreatedFromResId());

        again.findViewById(R.id.rl_password).performClick();
        assertEquals(UserPwdActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        // After starting the password screen, the entry is disabled.
        assertFalse(again.findViewById(R.id.rl_password).isEnabled());
    }
}
