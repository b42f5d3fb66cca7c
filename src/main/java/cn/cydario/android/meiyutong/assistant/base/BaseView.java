package cn.cydario.android.meiyutong.assistant.base;

/**
 * MVP中View的标记接口，各页面的Contact.V继承它
 */
public interface BaseView {
}
