/*
 * Callback pair reporting a failed image save, or success with its path.
 */
package cn.cydario.android.meiyutong.assistant.custom.image;

public interface LoadingStatus {
    void Failed();

    void success(String url);
}
