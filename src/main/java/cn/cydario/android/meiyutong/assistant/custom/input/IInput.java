package cn.cydario.android.meiyutong.assistant.custom.input;

/**
 * Every setter returns the TextInput itself, so calls can be chained. Only the value accessors
 * getTextContext and setTextContext return something else.
 */
public interface IInput {

    /**
     * 设置输入框下划线
     */
    TextInput isShowLine(boolean show);

    /**
     * 设置隐藏输入框
     *
     * @param pwd true 或者false
     */
    TextInput isPassWord(boolean pwd);

    /**
     * 设置隐藏输入框数字 “12345678”
     *
     * @param number true 或者false
     */
    TextInput isNumber(boolean number);

    /**
     * 设置隐藏输入框数字与中文 “abc12345678中文”
     *
     * @param text true 或者false
     */
    TextInput isText(boolean text);

    /**
     * 获取输入框的值
     */
    String getTextContext();

    /**
     * 设置输入框的值
     */
    void setTextContext(String text);

    /**
     * 设置提示语句
     * @param redStar true 需要提示星，false不需要
     */
    TextInput setHintText(String hintText,boolean redStar);

    /**
     * 设置输入框上方图片
     */
    TextInput setStartDrawable(int start,int dp);

    /**
     * 设置是否显示小眼睛
     */
    TextInput setPwdDrawable(boolean isDrawable);

    /**
     * 设置输入框最大长度
     */
    TextInput setMaxText(int maxText,boolean hint);

    /**
     * 设置输入框字间距
     */
    TextInput setLetterSpac(float dp);

    /**
     * 根据自定义的正则表达式判断输入框的值是否正确
     */
    TextInput setErrorListener(final IInputListener iInputListener);

}
