/* Stand-in for RecorderLib (com.github.zhaolewei:ZlwAudioRecorder, not served here). */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
