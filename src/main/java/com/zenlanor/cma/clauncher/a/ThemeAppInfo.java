package com.zenlanor.cma.clauncher.a;

import java.io.Serializable;

/**
 * 主题支持应用的信息数据类
 * 从json数据中解析而来
 * */
public final class ThemeAppInfo implements Serializable {
    /**
     * minVersionCode is a float filled from a long, so very large version codes lose precision.
     */
    public String apkType;
    public float minVersionCode;
    public boolean inGoogle;
    public String packageName;
}
