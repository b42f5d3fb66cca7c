/*
 * Immutable pair of the installed package's version name and version code, built by
 * AppUtils.getCurAppPackageInfo.
 */
package com.evraro.android.meiyutong.utils;

/**
 * 当前安装包的版本信息
 */
public class AppPackageInfo {
    private final String versionName;
    private final int versionCode;

    public AppPackageInfo(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * Dotted version name from the manifest, e.g. "1.0.0".
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * Integer from the manifest, and unlike the name it orders correctly: 12 > 9, while "1.12"
     * sorts before "1.9" as strings.
     */
    public int getVersionCode() {
        return versionCode;
    }
}
