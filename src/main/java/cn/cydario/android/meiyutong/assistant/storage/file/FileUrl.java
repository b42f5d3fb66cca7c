/*
 * A central table of storage locations. It holds folder paths under a LittleSpot directory on
 * external storage and the file names used inside them. Names prefixed with LOADING mark files
 * still being downloaded, each paired with a final name for the finished file.
 */
package cn.cydario.android.meiyutong.assistant.storage.file;

import android.os.Environment;

public class FileUrl {
    /**
     * Evaluated once when the class loads, so every folder below shares this root. Each folder
     * ends with a slash, so a file name can be appended directly.
     */
    private static String BASE_URL = Environment.getExternalStorageDirectory()+"/LittleSpot/";

    public static String APK = BASE_URL + "Apk/";
    public static String IMAGE = BASE_URL + "Images/";
    public static String AUDIO = BASE_URL + "Audio/";
    public static String THUMB = BASE_URL + "Thumb/";
    public static String VOICE = BASE_URL + "Voice/";
    public static String LESSON = BASE_URL + "Lesson/";
    public static String HUIBEN = BASE_URL + "HuiBen/";
    public static String ZUOPIN = BASE_URL + "ZuoPin/";
    /*voice的名称*/
    private static String LOADING = "incomplete_";//这样表示并没有下载完成，用于防止文件在下载过程中出现
    public static String APK_PAGE = "android_apk.apk";
    /**
     * For example, VOICE_MOVIE_NF is incomplete_voice1.mp4, the in-progress form of VOICE_MOVIE.
     */
    public static String VOICE_MOVIE_NF = LOADING + "voice1.mp4";
    public static String VOICE_VIDEO_NF = LOADING + "voice2.mp4";
    public static String VOICE_AUDIO_NF = LOADING + "voice3.mp3";

    public static String VOICE_MOVIE = "voice1.mp4";
    public static String VOICE_VIDEO = "voice2.mp4";
    public static String VOICE_AUDIO = "voice3.mp3";
    public static String VOICE_IN_MOVIE = "voice4.mp3";
    public static String VOICE_OUT_MOVIE = "voice5.mp4";
    /*huiben的路径*/
    public static String HUIBEN_ZIP_NF = LOADING + "huiben.zip";
    public static String HUIBEN_ZIP = "huiben.zip";
    /*lesson的路径*/
    public static String LESSON_ZIP_NF = LOADING + "lesson.zip";
    public static String LESSON_ZIP = "lesson.zip";

    public static String LESSON_S1_SONG_ALL_VIDEO = "allVideo.mp4";
    public static String LESSON_S1_SONG_AUDIO = "vAudio.mp3";
    public static String LESSON_S1_SONG_VIDEO = "vVideo.mp4";
    public static String LESSON_S1_SONG_IN_AUDIO = "inAudio.mp3";
    public static String LESSON_S1_SONG_OUT_MOVIE = "outMovie.mp4";
}
