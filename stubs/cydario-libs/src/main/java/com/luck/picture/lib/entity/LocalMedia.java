/* Stand-in for PictureSelector (com.github.LuckSiege, not served here): one chosen file. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private String cutPath;

    public LocalMedia(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    /** The cropped copy, when cropping was asked for; otherwise null. */
    public String getCutPath() {
        return cutPath;
    }
}
