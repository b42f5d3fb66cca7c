/*
 * Names disk-cache files from the parent's MD5 hash of an image URI after its query string is
 * dropped.
 */
package com.evraro.android.meiyutong.utils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class URIImageFileNameGenerater extends Md5FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        try {
            // For example, "a.jpg?t=1" and "a.jpg?t=2" both hash as "a.jpg".
            imageUri = imageUri.split("\\?")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.generate(imageUri);
    }
}
