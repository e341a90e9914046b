/*
 * Static launcher helpers: loading a bitmap and listing names from assets, parsing a JSON reply
 * into ThemeAppInfo records, checking installed packages and their version codes, and measuring
 * the navigation bar height. The methods share no state; getPrivacySecurityPackage is the only one
 * that calls another, the private isPackageInstalled check. Most expected failures (missing asset,
 * unknown package, bad JSON, failed reflection) come back as null, -1, 0 or an empty list instead
 * of a thrown exception.
 */
package com.zenlanor.cma.clauncher.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenlanor.cma.clauncher.a.ThemeAppInfo;

/**
 * 一些启动器公用小方法类
 */
public final class LauncherUtils {

    /** 在指定assets目录路径里面，创建用于暂存加载asset图片的Bitmap对象 */
    public static Bitmap loadAssetBitmap(Context ctx, String name) {
        Bitmap bt = null;
        // Returns null when ctx is null, name is null or empty, the asset cannot be opened, or
        // BitmapFactory cannot decode the bytes.
        if(null != ctx && !TextUtils.isEmpty(name)) {
            AssetManager mgr = ctx.getAssets();
            InputStream is = null;
            try {
                is = mgr.open(name);
                bt = BitmapFactory.decodeStream(is);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not decoding worked; a failure while
                // closing is ignored and does not change the result.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return bt;
    }

    
    
    /**
     * 给定一个json串，解析出其中的应用程序数组
     * */
    public static List<ThemeAppInfo> parseThemeAppInfos(String jsonStr) {
        // Created before parsing so every path, including a swallowed exception, returns a
        // non-null list.
        List<ThemeAppInfo> appInfos = new ArrayList<ThemeAppInfo>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject contentObj = obj.optJSONObject("data");
            // Entries are read only when this inner code equals 100; any other value, or a missing
            // field (optInt gives 0), returns an empty list.
            int code = contentObj.optInt("code");
            if (code == 100) {
                JSONObject dataObj = contentObj.optJSONObject("data");
                // Expected shape:
                // {"data":{"code":100,"data":{"themeSupportAppInfos":[{...},{...}]}}}, with the
                // array two levels below the top object.
                JSONArray array = dataObj
                        .optJSONArray("themeSupportAppInfos");
                // If any step throws, for example on malformed JSON, a missing "data" object or a
                // non-object array element, the exception is swallowed and the entries added so
                // far are returned.
                for (int i = 0; i < array.length(); i++) {
                    ThemeAppInfo appInfo = new ThemeAppInfo();
                    // Missing keys take the opt defaults: empty string for apkType and
                    // packageName, false for inGoogle, 0 for minVersionCode.
                    appInfo.apkType = array.optJSONObject(i).optString("apkType");
                    appInfo.inGoogle = array.optJSONObject(i).optBoolean("inGoogle");
                    appInfo.packageName = array.optJSONObject(i).optString("packageName");
                    appInfo.minVersionCode = array.optJSONObject(i).optLong("minVersionCode");
                    appInfos.add(appInfo);
                }
            }
        } catch (Exception e) {
        }
        return appInfos;
    }
    

    /**
     * 列出assets中preview目录下的所有资源名称
     * */
    public static String[] listPreviewNames(Context ctx) {
        String[] names = null;
        try {
            // Lists only the names directly under the assets "preview" folder; an IOException
            // leaves the result null.
            names = ctx.getAssets().list("preview");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }
    
    
    /**
     * 给定包名，返回该apk对应的版本号，获取失败时返回-1
     * */
    public static int getVersionCode(Context ctx ,String pacName) {
        PackageInfo info = null;
        PackageManager manager = ctx.getPackageManager();
        if(manager != null) {
            try {
                // Flag 0 requests no extra package details; an unknown package leaves info null,
                // so -1 is returned, as it is when no PackageManager is available.
                info = manager.getPackageInfo(pacName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }   
        return info != null ? info.versionCode : -1;
    }

    /**
     * 获取隐私管家包名，未安装时返回null
     */
    public static String getPrivacySecurityPackage(Context context) {
        // Returns the fixed package name only when isPackageInstalled finds it.
        return isPackageInstalled(context, "com.zenlanor.privacysecurity") ? "com.zenlanor.privacysecurity" : null;
    }

    /**
     * 获取虚拟导航栏的高度
     * @return 虚拟导航栏高度 0：无导航栏或获取失败
     */
    public static int getNavBarHeight(Context context) {
        int result = 0;
        if (context == null) {
            return result;
        }
        // 底部导航栏判断
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int navigationBarHeight = 0;
        Class c;
        try {
            // 通过反射获取包含导航栏在内的真实屏幕尺寸
            c = Class.forName("android.view.Display");
            // Display.getHeight leaves out the navigation bar while getRealMetrics reports the
            // full panel, so the difference is the bar height, e.g. 2340 real minus 2214 usable
            // gives 126 pixels. If the method cannot be found or invoked, the catch falls through
            // and 0 is returned.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            navigationBarHeight = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
            return navigationBarHeight;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 指定包名的App 是否已安装
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {
        PackageManager pm;
        boolean installed = false;
        if (!TextUtils.isEmpty(pkgName)) {
            pm = context.getPackageManager();
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept;
                // only NameNotFoundException marks the package as not installed.
                pm.getApplicationInfo(pkgName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        } else {
            installed = false;
        }
        return installed;
    }
}
