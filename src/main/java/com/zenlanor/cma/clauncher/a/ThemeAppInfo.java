/*
 * Serializable data holder for one app entry, filled field by field by
 * LauncherUtils.parseThemeAppInfos from a JSON array element.
 */
package com.zenlanor.cma.clauncher.a;

import java.io.Serializable;

/**
 * 主题支持应用的信息数据类
 * 从json数据中解析而来
 * */
public final class ThemeAppInfo implements Serializable {
    public String apkType;
    public long minVersionCode;
    public boolean inGoogle;
    public String packageName;
}
