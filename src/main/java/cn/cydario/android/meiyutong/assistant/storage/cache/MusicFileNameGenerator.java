/*
 * Names cached media files for the video-cache library from the result of TextChoose.subString2 on
 * the URL and "/".
 */
package cn.cydario.android.meiyutong.assistant.storage.cache;

import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.danikula.videocache.file.FileNameGenerator;

public class MusicFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        return TextChoose.subString2(url,"/");
    }
}
