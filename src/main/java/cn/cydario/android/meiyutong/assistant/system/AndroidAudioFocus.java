/*
 * Requests permanent audio focus on the music stream through the application context. No listener
 * is passed, so a later loss of focus is not reported, and the request result is ignored.
 */
package cn.cydario.android.meiyutong.assistant.system;

import android.content.Context;
import android.media.AudioManager;

import cn.cydario.android.meiyutong.AppApplication;

/**
 * 获取音频焦点，其它应用的声音随之暂停
 */
public class AndroidAudioFocus {

    public static void getAudioFocus() {
        AudioManager audioManager = (AudioManager) AppApplication.mAppContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
