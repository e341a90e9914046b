/*
 * Checks that SupportInfoLoader caches in the support_launcher preferences. With nothing stored,
 * it returns the asset text, which starts with code 100, and saves it under the key info. Once a
 * value is stored, that value comes back as it is.
 */
package com.zenlanor.cma.clauncher.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportInfoLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("support_launcher", Context.MODE_PRIVATE);

    @Test
    public void assetValueIsReturnedAndStored() {
        String info = SupportInfoLoader.getSupportInfo(app);
        assertTrue(info, info.startsWith("{\"data\":{\"code\":100,"));
        assertEquals(info, prefs.getString("info", null));
    }

    @Test
    public void storedValueIsReturnedAsItIs() {
        // commit writes at once, so the stored value is already there when getSupportInfo reads
        // it.
        prefs.edit().putString("info", "stored").commit();
        assertEquals("stored", SupportInfoLoader.getSupportInfo(app));
    }
}
