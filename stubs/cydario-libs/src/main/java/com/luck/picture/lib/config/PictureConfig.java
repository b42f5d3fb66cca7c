/* Stand-in for PictureSelector (com.github.LuckSiege, not served here): request code and result key. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
