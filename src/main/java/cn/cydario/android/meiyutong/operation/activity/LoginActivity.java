package cn.cydario.android.meiyutong.operation.activity;

import cn.cydario.android.meiyutong.assistant.base.BaseActivity;

/**
 * Placeholder of the sign-in screen so that this branch compiles; issue 4 writes the real one
 * (take that file at the merge, drop this one).
 */
public class LoginActivity extends BaseActivity {
}
