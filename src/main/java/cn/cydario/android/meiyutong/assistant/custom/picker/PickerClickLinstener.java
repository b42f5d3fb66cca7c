/*
 * Callback types for MyPickerView, one per picker, each receiving the chosen values as strings.
 */
package cn.cydario.android.meiyutong.assistant.custom.picker;

/**
 * Linstener MyPickerView
 */

public class PickerClickLinstener {
    public interface Time {
        void clickTime(String yyyy_MM_dd);
    }

    public interface Sex {
        void clickSex(String sex);
    }

    public interface City {
        void clickCity(String province, String city, String district);
    }
}
