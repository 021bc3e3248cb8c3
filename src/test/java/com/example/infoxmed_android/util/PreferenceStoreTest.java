/*
 * Checks that several preference helpers share one store. Each test writes a key with one helper
 * and reads the same key back with another: SpzUtils with SystemUtil's login check, and SpzUtils
 * with SharedPreferencesUtils, SPUtils and SpInfoUtil.
 */
package com.example.infoxmed_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 各个存储工具是同一个存储：一处写入的键，另一处按同一个键读到 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void tokenWrittenByTheUserStoreMakesTheUserLoggedIn() {
        // No token is stored at the start of the test, so the user counts as logged out until
        // SpzUtils writes one.
        assertFalse(SystemUtil.isLogin());
        SpzUtils.putString("token", "t-1");
        assertTrue(SystemUtil.isLogin());
    }

    @Test
    public void usedTimeAndStartupKeysShareOneStore() {
        // Read-modify-write starting from the default 0 gives 5, which SpzUtils must then read
        // under the same key.
        SharedPreferencesUtils.putLong("time", SharedPreferencesUtils.getLong("time", 0L) + 5);
        assertEquals(5L, SpzUtils.getLong("time", 0L));
        SpzUtils.putLong("message_info", 9L);
        assertEquals(9L, SPUtils.getLong("message_info", 0L));
        SpzUtils.putInt("isShow", 1);
        assertEquals(1, SpInfoUtil.getInt("isShow", 0));
    }
}
