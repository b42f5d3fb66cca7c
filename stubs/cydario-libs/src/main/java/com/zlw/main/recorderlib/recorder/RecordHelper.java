/* Stand-in for RecorderLib (com.github.zhaolewei:ZlwAudioRecorder, not served here). */
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }
}
