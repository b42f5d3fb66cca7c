/*
 * Stand-in for the LAME JNI wrapper (native mp3 encoder, not served here): there is no encoder, so
 * encode() yields no mp3 bytes and the recorded PCM is all the app keeps.
 */
package com.uraroji.garage.android.lame;

public class SimpleLame {
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
    }

    /** Returns the number of mp3 bytes written to mp3buf: always 0 here. */
    public static int encode(byte[] bufferLeft, byte[] bufferRight, int samples, byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
