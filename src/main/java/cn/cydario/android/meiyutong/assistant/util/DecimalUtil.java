/*
 * Wraps Float.parseFloat so that null or malformed text, caught as a RuntimeException, yields 0
 * instead of throwing.
 */
package cn.cydario.android.meiyutong.assistant.util;

/**
 * 数字文本转换
 */
public class DecimalUtil {

    /**
     * 文本转为小数，空或无法解析时为0
     */
    public static float string2Float(String text) {
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
