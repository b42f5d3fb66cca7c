/* Stand-in for FFmpeg-Android (com.writingminds:FFmpegAndroid, not served here). */
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {
    void onStart();

    void onFinish();
}
