package com.evraro.android.meiyutong.base;

import com.msg.android.lib.app.activity.BaseActivity;

/**
 * 应用页面的基类: gives subclasses the hooks for usage statistics on pause and resume.
 */
public class MBaseActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        umengResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        umengPause();
    }

    /**
     * Called from onResume; pages that report their sessions override it.
     */
    protected void umengResume() {
    }

    /**
     * Called from onPause; pages that report their sessions override it.
     */
    protected void umengPause() {
    }
}
