/*
 * Handles phone-number and verification-code login on a portrait screen. Clicks either call
 * LoginPersenter (send code, log in) or open the password-login and agreement screens. The
 * presenter reads the trimmed phone and code through the getters. It reports back through
 * showLoading/disLoading, the send and login success/failure callbacks, and setSendBtn/restSendBtn
 * for the send button's label. A successful login here, or a "LoginSuccess" string posted on
 * EventBus, closes the screen.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.contact.LoginContact;
import cn.cydario.android.meiyutong.operation.model.LoginModel;
import cn.cydario.android.meiyutong.operation.presenter.LoginPersenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录；可转到密码登录和用户协议。登录成功（这里或密码登录）后关闭。
 */
public class LoginActivity extends BaseActivity implements LoginContact.LoginV, View.OnClickListener {

    ImageView imgReturn;
    EditText editPhone;
    EditText editCode;
    TextView tvSendCode;
    TextView tvLogin;
    TextView tvLoginPsd;
    TextView tvGreement;

    private LoginPersenter loginPersenter;
    /**
     * Created once in onCreate and shown or hidden by the presenter through showLoading and
     * disLoading.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_login);
        // Needed so Event receives the "LoginSuccess" string posted when the password screen logs
        // in.
        registerEventBus();
        imgReturn = (ImageView) findViewById(R.id.img_return);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLoginPsd = (TextView) findViewById(R.id.tv_login_psd);
        tvGreement = (TextView) findViewById(R.id.tv_greement);
        // The activity is the single listener for all five views, and onClick tells them apart by
        // id.
        for (View v : new View[]{imgReturn, tvSendCode, tvLogin, tvLoginPsd, tvGreement}) {
            v.setOnClickListener(this);
        }
        loadingDialog = new LoadingDialog(this);
        loginPersenter = new LoginPersenter(new LoginModel());
        // Attached after loadingDialog exists, because the presenter's callbacks end up in
        // disLoading.
        loginPersenter.attachView(this);
    }

    @Override
    public void onClick(View view) {
        // Any other id does nothing.
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.tv_send_code:
                loginPersenter.getVerifyCode();
                break;
            case R.id.tv_login:
                loginPersenter.loginIn();
                break;
            case R.id.tv_login_psd:
                ActivityStart.startTo(this, LoginByPsdActivity.class);
                break;
            case R.id.tv_greement:
                ActivityStart.startTo(this, GreementActivity.class);
                break;
        }
    }

    /** 密码登录成功时也关闭本页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        // Every other string posted on the bus is ignored.
        if (event.equals("LoginSuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        loginPersenter.detachView();
        // Dismissing here keeps a dialog that is still showing from outliving the window.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void netError() {
        disLoading();
        ShowToast.showBottom(getString(R.string.net_error));
    }

    @Override
    public String getPhoneNumber() {
        // Leading and trailing spaces are removed; an empty field gives "".
        return editPhone.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return editCode.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void disLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void loginSucces() {
        // The spinner is hidden before finish, so it is not left attached to a closing window.
        disLoading();
        finish();
    }

    @Override
    public void loginFail() {
        disLoading();
        ShowToast.showBottom(getString(R.string.login_do_error));
    }

    @Override
    public void setSendBtn(String s) {
        // Shows whatever text the presenter passes in; restSendBtn puts back the default send_code
        // label.
        tvSendCode.setText(s);
    }

    @Override
    public void restSendBtn() {
        tvSendCode.setText(getString(R.string.send_code));
    }

    @Override
    public void sendFail() {
        // Each failure and success callback hides the spinner first, since showLoading was called
        // before the request.
        disLoading();
        ShowToast.showBottom(getString(R.string.send_code_fail));
    }

    @Override
    public void sendSucces() {
        disLoading();
        ShowToast.showBottom(getString(R.string.send_code_success));
    }
}
