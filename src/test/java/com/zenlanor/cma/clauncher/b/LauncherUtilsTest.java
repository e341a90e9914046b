/*
 * Robolectric tests for LauncherUtils: listing and decoding preview assets, parsing support info
 * JSON, looking up packages in the shadow PackageManager, and measuring the navigation bar on the
 * shadow Display.
 */
package com.zenlanor.cma.clauncher.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.a.ThemeAppInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given version code in Robolectric's PackageManager, so lookups
     * by that name find it.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void previewsAreListedAndDecodedFromAssets() {
        String[] names = LauncherUtils.listPreviewNames(app);
        // Sorted first, because the test does not rely on the order in which the assets are
        // listed.
        Arrays.sort(names);
        assertArrayEquals(new String[] {"preview_1.png", "preview_2.png", "preview_3.png"}, names);
        Bitmap bitmap = LauncherUtils.loadAssetBitmap(app, "preview/preview_1.png");
        // 120 by 200 pixels is the size of the preview_1.png asset.
        assertEquals(120, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // An asset that does not exist gives null instead of an exception.
        assertNull(LauncherUtils.loadAssetBitmap(app, "preview/missing.png"));
        assertNull(LauncherUtils.loadAssetBitmap(app, ""));
    }

    @Test
    public void shippedSupportInfoParsesToItsEntries() {
        // With no stored value, SupportInfoLoader returns the asset's text, so this parses the
        // shipped file and expects its two entries in file order.
        List<ThemeAppInfo> infos = LauncherUtils.parseThemeAppInfos(SupportInfoLoader.getSupportInfo(app));
        assertEquals(2, infos.size());
        ThemeAppInfo first = infos.get(0);
        assertEquals("launcher", first.apkType);
        assertEquals(120L, first.minVersionCode);
        assertTrue(first.inGoogle);
        assertEquals("com.example.launcher", first.packageName);
        ThemeAppInfo second = infos.get(1);
        assertEquals("lite", second.apkType);
        assertEquals(35L, second.minVersionCode);
        assertFalse(second.inGoogle);
        assertEquals("com.example.launcher.lite", second.packageName);
    }

    @Test
    public void unusableSupportInfoParsesToWhatCameBeforeTheFault() {
        // A code other than 100 gives no entries, even when a list of entries is present.
        assertTrue(LauncherUtils.parseThemeAppInfos(
                "{\"data\":{\"code\":101,\"data\":{\"themeSupportAppInfos\":[{\"apkType\":\"x\"}]}}}").isEmpty());
        // JSON that breaks off gives an empty list instead of an exception.
        assertTrue(LauncherUtils.parseThemeAppInfos("{\"data\":").isEmpty());
        // The bare 7 is not an object, so parsing stops there, but the entry before it is kept:
        // one result.
        List<ThemeAppInfo> kept = LauncherUtils.parseThemeAppInfos(
                "{\"data\":{\"code\":100,\"data\":{\"themeSupportAppInfos\":[{\"apkType\":\"x\"},7]}}}");
        assertEquals(1, kept.size());
        assertEquals("x", kept.get(0).apkType);
    }

    @Test
    public void versionCodeOfAnInstalledPackageOrMinusOne() {
        install("com.example.launcher", 42);
        assertEquals(42, LauncherUtils.getVersionCode(app, "com.example.launcher"));
        // A package that is not installed gives -1.
        assertEquals(-1, LauncherUtils.getVersionCode(app, "com.example.absent"));
    }

    @Test
    public void privacySecurityPackageOnlyWhenInstalled() {
        // Null until a package with exactly this name is installed.
        assertNull(LauncherUtils.getPrivacySecurityPackage(app));
        install("com.zenlanor.privacysecurity", 1);
        assertEquals("com.zenlanor.privacysecurity", LauncherUtils.getPrivacySecurityPackage(app));
    }

    @Test
    public void navBarHeightIsTheRealLessTheUsableHeight() {
        // Worked example: a real height of 1920 less a usable height of 1776 gives a 144 pixel
        // bar; a null context gives 0.
        Display display = ((WindowManager) app.getSystemService(WindowManager.class)).getDefaultDisplay();
        shadowOf(display).setRealHeight(1920);
        shadowOf(display).setHeight(1776);
        assertEquals(144, LauncherUtils.getNavBarHeight(app));
        assertEquals(0, LauncherUtils.getNavBarHeight(null));
    }
}
