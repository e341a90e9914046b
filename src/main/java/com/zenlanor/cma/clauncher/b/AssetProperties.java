/*
 * Pairs a Context with an empty Properties object; SupportInfoLoader loads an asset file into it
 * through that context.
 */
package com.zenlanor.cma.clauncher.b;

import android.content.Context;

import java.util.Properties;

public final class AssetProperties {
    final Properties properties;
    final Context context;

    public AssetProperties(Context context) {
        this.context = context;
        this.properties = new Properties();
    }
}
