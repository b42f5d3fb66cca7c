/* Stand-in for FFmpeg-Android (com.writingminds:FFmpegAndroid, not served here). */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

public interface FFmpegContextProvider {
    Context provide();
}
