/*
 * Validation callback handed to IInput.setErrorListener; receives the value to check.
 */
package cn.cydario.android.meiyutong.assistant.custom.input;

public interface IInputListener {
    /**
     * 开发者自定义填写的正则表达式，如果返回“”则通过，否则会返回提示语句“该输入框为必填项”
     */
    String inputStatus(String value);
}
