/*
 * Called by ShowDialog with the inflated custom view and the built dialog, just before the dialog
 * is shown.
 */
package cn.cydario.android.meiyutong.assistant.custom.dialog;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public interface DialogBindView {
    void bind(View v, MaterialDialog dialog);
}
