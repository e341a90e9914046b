/*
 * Returns a support-launcher info string, caching it in the private SharedPreferences file
 * "support_launcher" under key "info". On a miss it reads customize_theme.properties from assets
 * through an AssetProperties holder, takes the support_launcher_info property, and writes the
 * result back so later calls can skip the asset read.
 */
package com.zenlanor.cma.clauncher.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class SupportInfoLoader {
    public static String getSupportInfo(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("support_launcher", Context.MODE_PRIVATE);
        String info = prefs.getString("info", null);
        // An empty cached value counts as a miss, so once "" has been stored for an absent
        // property, every call reads the asset again.
        if (TextUtils.isEmpty(info)) {
            AssetProperties properties = new AssetProperties(ctx);
            try {
                InputStream stream = properties.context.getAssets().open("customize_theme.properties");
                // Loading through a UTF-8 reader keeps non-Latin values intact, since
                // Properties.load on a raw stream assumes ISO-8859-1.
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                properties.properties.load(reader);
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            info = properties.properties.getProperty("support_launcher_info");
            if (info == null) {
                info = "";
            }
            if (info != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("info", info);
                editor.commit();
            }
        }

        return info;
    }
}
