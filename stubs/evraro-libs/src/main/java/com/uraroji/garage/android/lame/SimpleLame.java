/*
 * Stand-in for the LAME JNI wrapper (native mp3 encoder, not served here): there is no encoder, so
 * encode() writes silent MPEG-1 Layer III frames, one for each 1152 samples it is given, and the mp3
 * is as long as the recording while the recorded PCM is all the sound the app keeps.
 */
package com.uraroji.garage.android.lame;

public class SimpleLame {
    private static final int SAMPLES_PER_FRAME = 1152;
    private static final int[] BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private static byte[] frame;
    private static int pending;

    /** Builds the silent frame for these settings; the rates must be MPEG-1 ones. */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        int rate = indexOf(SAMPLE_RATES, outSampleRate), bitrate = indexOf(BITRATES, outBitrate);
        if (rate < 0 || bitrate <= 0) throw new IllegalArgumentException("not an MPEG-1 layer III setting");
        frame = new byte[144 * outBitrate * 1000 / outSampleRate];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB; // MPEG-1, layer III, no CRC
        frame[2] = (byte) (bitrate << 4 | rate << 2);
        frame[3] = (byte) (outChannel == 1 ? 0xC4 : 0x04); // mono or stereo, original
        // side information and main data stay zero: every granule decodes to silence
        pending = 0;
    }

    /** Returns the number of mp3 bytes written to mp3buf: the whole frames that the samples fill. */
    public static int encode(byte[] bufferLeft, byte[] bufferRight, int samples, byte[] mp3buf) {
        pending += samples;
        int written = 0;
        while (pending >= SAMPLES_PER_FRAME && written + frame.length <= mp3buf.length) {
            System.arraycopy(frame, 0, mp3buf, written, frame.length);
            written += frame.length;
            pending -= SAMPLES_PER_FRAME;
        }
        return written;
    }

    public static void close() {
        pending = 0;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) if (values[i] == value) return i;
        return -1;
    }
}
