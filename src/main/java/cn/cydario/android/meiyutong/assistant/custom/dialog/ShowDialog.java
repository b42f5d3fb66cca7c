/*
 * Builds and shows light-themed MaterialDialogs from settings held in fields. normalDialog shows
 * text content with two buttons, routing their clicks to a DialogCallBack. The customDialog and
 * customTitleDialog variants inflate a layout and build the dialog. They then pass both the view
 * and the dialog to DialogBindView so the caller can wire up widgets or dismiss the dialog, and
 * only then show it. The one-argument constructor leaves icon at 0 and the texts null, so with it
 * only the two variants that never read icon or title are usable.
 */
package cn.cydario.android.meiyutong.assistant.custom.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.cydario.android.meiyutong.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class ShowDialog {
    private Context context;
    /**
     * This is a drawable resource id, resolved through getDrawable each time a dialog with an icon
     * is built, so it must name a real drawable.
     */
    private int icon;
    private String title, content, positiveText, negativeText;

    public ShowDialog(Context context){
        this.context = context;
    }

    /**
     * @param title                弹出框标题
     */
    public ShowDialog(Context context, String title, String content,
                      String positiveText, String negativeText, int icon) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.icon = icon;
    }


    public void normalDialog(final DialogCallBack callBack//回调监听
    ) {
        // callBack must not be null, because both button handlers call it without a check. This
        // dialog is built and shown in one chain.
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .icon(context.getResources().getDrawable(icon))
                .title(title)
                .content(content)
                .contentColor(context.getResources().getColor(R.color.blackHigh))
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callBack.backTrue();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callBack.backFlase();
                    }
                })
                .show();
    }

    public void customDialog(int resId, // 自定义布局
                             final DialogCallBack callBack,//回调监听
                             DialogBindView dialogBindView) {
        // The view is inflated without a parent, so the dialog, not the inflater, decides where
        // the view is placed.
        View view= LayoutInflater.from(context).inflate(resId,null);

        // customView with true places the layout inside a scroll container, so tall layouts scroll
        // instead of being cut off.
        MaterialDialog dialog=new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .icon(context.getResources().getDrawable(icon))
                .title(title)
                .customView(view, true)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callBack.backTrue();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callBack.backFlase();
                    }
                }).build();
        // bind runs after build and before show, so the caller can read widgets in the view and
        // keep the dialog to dismiss it from their own listeners.
        dialogBindView.bind(view,dialog);
        dialog.show();
    }

    /**
     * 自定义弹窗仅有标题
     *
     * @param resId          自定义样式ID
     * @param dialogBindView 回调函数
     */
    public void customTitleDialog(int resId, // 自定义布局 ID
                                  DialogBindView dialogBindView) {
        View view= LayoutInflater.from(context).inflate(resId,null);

        // This dialog has no buttons, so only the bound view's code or a normal cancel can close
        // it.
        MaterialDialog dialog=new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .icon(context.getResources().getDrawable(icon))
                .title(title)
                .customView(view, true)
                .build();
        dialogBindView.bind(view,dialog);
        dialog.show();
    }
    /**
     * 自定义弹窗无标题
     *
     * @param resId          自定义样式ID
     * @param dialogBindView 回调函数
     */
    public void customDialog(int resId, // 自定义布局 ID
                                  DialogBindView dialogBindView) {
        View view= LayoutInflater.from(context).inflate(resId,null);

        // No icon or title is read here, so this variant works with the one-argument constructor.
        MaterialDialog dialog=new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .customView(view, true)
                .build();
        dialogBindView.bind(view,dialog);
        dialog.show();
    }

    /**
     * 自定义弹窗是否可以点击其它区域取消对话框
     *
     * @param resId          自定义样式ID
     * @param dialogBindView 回调函数
     */
    public void customDialog(boolean isCancelable,
                             int resId, // 自定义布局 ID
                             DialogBindView dialogBindView) {
        View view= LayoutInflater.from(context).inflate(resId,null);

        // Passing false blocks dismissal by the back key and by outside touches, so the bound
        // view's code must dismiss the dialog itself.
        MaterialDialog dialog=new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .cancelable(isCancelable)
                .customView(view, true)
                .build();
        dialogBindView.bind(view,dialog);
        dialog.show();
    }

}
