/*
 * Reads and writes a few app-wide values in the private preferences file "meiyutong" through the
 * application context. Each pair is saved in one edit and returned as a two-element array. Saves
 * use apply, so the in-memory values change at once while the disk write happens in the
 * background.
 */
package cn.cydario.android.meiyutong.assistant.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cydario.android.meiyutong.AppApplication;

/**
 * 本地保存：上次的卡片分类和音频、上次播放的专辑和歌曲、是否忽略兼容更新
 */
public class MySharedPreferences {

    private static final String NAME = "meiyutong";

    /**
     * Looked up on every call; the framework returns the same cached instance for the same name.
     */
    private static SharedPreferences sp() {
        return AppApplication.mAppContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * [0] the card category ("" before any choice), [1] the audio id or "null".
     */
    public static String[] getCardData() {
        // The audio-id default is the four-letter text "null", so a missing value comes back as
        // that string and never as a null reference.
        return new String[]{sp().getString("cardType", ""), sp().getString("cardAudioId", "null")};
    }

    public static void saveCardData(String type, String audioId) {
        sp().edit().putString("cardType", type).putString("cardAudioId", audioId).apply();
    }

    /**
     * [0] the album title ("" before any song), [1] the song id or "null".
     */
    public static String[] getSongData() {
        return new String[]{sp().getString("songAlbum", ""), sp().getString("songId", "null")};
    }

    public static void saveSongData(String albumTitle, String songId) {
        sp().edit().putString("songAlbum", albumTitle).putString("songId", songId).apply();
    }

    public static boolean getUpdateState() {
        return sp().getBoolean("ignoreUpdate", false);
    }

    public static void saveUpdateState(boolean ignore) {
        sp().edit().putBoolean("ignoreUpdate", ignore).apply();
    }

    public static void clearUpdateState() {
        // Removing the key makes getUpdateState fall back to its default of false.
        sp().edit().remove("ignoreUpdate").apply();
    }
}
