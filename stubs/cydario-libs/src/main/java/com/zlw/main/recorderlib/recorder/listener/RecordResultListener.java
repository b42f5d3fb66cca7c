/* Stand-in for RecorderLib (com.github.zhaolewei:ZlwAudioRecorder, not served here). */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
