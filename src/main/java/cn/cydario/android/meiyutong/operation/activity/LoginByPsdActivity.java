/*
 * Lets a user sign in with a phone number and a password. onCreate sets up the window, binds the
 * views and builds the LoginModel, and initView attaches a check to each input field. A tap on the
 * login view runs loginByPsd, which checks both values again, shows a loading dialog and sends the
 * credentials through LoginModel with a StringCallback. When Json2Obj accepts the reply, the user
 * is stored through UserDo, a "LoginSuccess" String is posted on the default EventBus,
 * userAutoLogin sends the stored user id to the server, and the activity closes; any other reply
 * shows a toast. The loading dialog field is shared by loginByPsd and both callbacks, and each
 * callback dismisses it.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.input.IInputListener;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidInput;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.model.LoginModel;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class LoginByPsdActivity extends BaseActivity {

    /**
     * These view fields are filled by LoginByPsdActivity_ViewBinding when ButterKnife.bind runs
     * and are set back to null by its unbind, so they can only be used between those two calls.
     */
    ImageView imgReturn;
    TextInput textInputPhone;
    TextInput textInputPsd;
    TextView tvLoginDo;
    TextView tvGreementUser;

    private LoginModel loginModel;
    /**
     * A new dialog is created on every login tap, and the callbacks dismiss whichever dialog the
     * field holds when the reply arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        AndroidInput.keyBoardPan(this);
        setContentView(R.layout.activity_login_by_psd);
        // Binding needs the inflated layout, so it must come after setContentView; the Unbinder
        // goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        // initView uses the bound TextInput fields, so it must run after bind.
        initView();
        loginModel = new LoginModel();
    }

    private void initView() {
        // The phone field takes digits only and is capped at 11 characters.
        textInputPhone
                .isShowLine(true)
                .isNumber(true)
                .setHintText(getResources().getString(R.string.phone_number), true)
                .setMaxText(11, true)
                .setErrorListener(new IInputListener() {
                    @Override
                    public String inputStatus(String text) {
                        // The listener returns null for an acceptable value and returns the error
                        // text otherwise. A partial number such as 5 digits shows no error, and
                        // only 11 digits that fail TextChoose.isTelNumber return
                        // phone_number_error.
                        if (text.length() >= 11 && !TextChoose.isTelNumber(text)) {
                            return getResources().getString(R.string.phone_number_error);
                        }
                        return null;
                    }
                });
        textInputPsd
                .isShowLine(true)
                .isText(true)
                .isPassWord(true)
                .setHintText(getResources().getString(R.string.password_text), true)
                .setPwdDrawable(true)
                .setErrorListener(new IInputListener() {
                    @Override
                    public String inputStatus(String text) {
                        // The password accepts 6 to 16 characters inclusive. For example, 5
                        // characters return password_error, while 6 or 16 return null.
                        if (text.length() <= 16 && text.length() >= 6) {
                            return null;
                        }
                        return getResources().getString(R.string.password_error);
                    }
                });
    }

    /**
     * Handles clicks for the three views wired in LoginByPsdActivity_ViewBinding; any other id
     * matches no case and does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                this.finish();
                break;
            case R.id.tv_greement_user:
                ActivityStart.startTo(this, GreementActivity.class);
                break;
            case R.id.tv_login_do:
                loginByPsd();
                break;
        }
    }

    /**
     * Repeats the field checks at submit time. Invalid input returns silently, with no request and
     * no toast.
     */
    private void loginByPsd() {
        loadingDialog = new LoadingDialog(this);
        String phone = textInputPhone.getTextContext();
        String psd = textInputPsd.getTextContext();
        if (phone == null && psd == null) {
            return;
        }
        // These are the same rules the field listeners use: a number TextChoose accepts and a
        // password of 6 to 16 characters. For example, a 5-character password returns here before
        // the dialog is shown.
        if (!TextChoose.isTelNumber(phone) || psd.length() < 6 || psd.length() > 16) {
            return;
        }
        // The dialog is shown only after validation passes, so none of the early returns leaves an
        // open dialog.
        loadingDialog.show();
        loginModel.doLogInByPsd(
                phone,
                psd,
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed first, then the net_error
                        // toast appears.
                        loadingDialog.dismiss();
                        ShowToast.showBottom(
                                getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        // Json2Obj.isSuccessful yields the parsed object when it accepts the reply
                        // and null otherwise. That result decides between saving the user and
                        // showing the login_do_error toast.
                        JSONObject jsonObject = Json2Obj.isSuccessful(response);
                        if (jsonObject != null) {
                            // The user must be saved before userAutoLogin runs, because that
                            // method reads the user back from UserDo and sends nothing if it finds
                            // none.
                            UserDo.saveLoginUser(Json2Obj.getUserDate(jsonObject));
                            EventBus.getDefault().post("LoginSuccess");
                            // 保存用户登录状态到服务器
                            userAutoLogin();
                            // finish does not wait for, or depend on, the result of the
                            // userAutoLogin request.
                            finish();
                        } else {
                            ShowToast.showBottom(
                                    getResources().getString(R.string.login_do_error));
                        }
                    }

                });
    }

    /**
     * 保存登录状态
     */
    private void userAutoLogin() {
        // Adds the stored user id to the common body from HttpOk.getBaseJsonObj and posts it as a
        // JSON string. With no stored user it returns without sending a request.
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("userId", loginUser.getUserId());
        String url = "http://203.0.113.10:8089/api/user/userAutoLogin";

        // The media type is set explicitly to JSON with UTF-8. execute is given no callback, so
        // the reply and any failure are not handled here.
        OkHttpUtils
                .postString()
                .url(url)
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(null);
    }
}
