/* Stand-in for RecorderLib (com.github.zhaolewei:ZlwAudioRecorder, not served here). */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
