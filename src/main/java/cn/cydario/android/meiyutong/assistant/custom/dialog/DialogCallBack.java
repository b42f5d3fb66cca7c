/*
 * Receives ShowDialog's positive button click as backTrue and its negative button click as
 * backFlase.
 */
package cn.cydario.android.meiyutong.assistant.custom.dialog;

public interface DialogCallBack {
    void backTrue();                 //回调监听代码
    void backFlase();

}
