/*
 * Shows two buttons: one opens LoginActivity and the other opens EnterRegisterActivity. This
 * activity does not call finish, so pressing back from either screen returns here.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

/**
 * 引导页: the first screen when no user is stored; leads to sign-in or registration.
 */
@ContextUI(contextLayout = R.layout.activity_launcher)
public class LauncherActivity extends MBaseActivity {
    @UISet
    private View activity_launcher_login;
    @UISet
    private View activity_launcher_register;

    @Override
    public void initListener() {
        super.initListener();
        // Opens the sign-in screen.
        activity_launcher_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
            }
        });
        activity_launcher_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first registration screen.
                startActivity(new Intent(LauncherActivity.this, EnterRegisterActivity.class));
            }
        });
    }
}
