/*
 * Screen where a logged-in user sets a new password. onCreate binds the views and creates the
 * loading dialog, then initInput sets up both TextInput fields as masked entries with hints. A tap
 * on commit reaches changePwd through onClick. changePwd checks for a logged-in user, for matching
 * entries and for a minimum length, and only then shows the dialog and posts a JSON body. The
 * shared callback dismisses the same dialog, then either shows a success toast and closes the
 * screen, or shows a failure toast and leaves the screen open.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 功能：修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.myput_1)
    TextInput myput1;
    @BindView(R.id.myput_2)
    TextInput myput2;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Created in onCreate. Both the submit path and the callback use it, so it must exist before
     * any request is sent.
     */
    private LoadingDialog loadingDialog;

    /**
     * One callback instance is reused for every submission. Its outcome is decided only by whether
     * the response parses as successful.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ShowToast.showImgCenter(getString(R.string.net_error), R.drawable.faile);
        }

        @Override
        public void onResponse(String response, int id) {
            // A non-null result counts as success. A null result, which covers any response
            // Json2Obj rejects, falls to the failure toast.
            JSONObject object = Json2Obj.isSuccessful(response);
            loadingDialog.dismiss();
            if (object != null) {
                ShowToast.showImgCenter(getString(R.string.change_pwd_success), R.drawable.success);
                // The screen closes only on success, so after a failure the user can edit the
                // entries and submit again.
                finish();
            } else {
                ShowToast.showImgCenter(getString(R.string.change_pwd_fail), R.drawable.faile);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_change_pwd);
        // Stored in the inherited unbinder field. This must run after setContentView, because the
        // binding looks views up in the window's decor view.
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        initInput();
    }

    /**
     * Public because the generated binding's debounced listeners call it for both the back image
     * and the commit text.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_commit:
                // Reads both inputs at the moment of the tap. The logged-in user is looked up
                // fresh on each submit.
                changePwd(UserDo.getLoginUser(), myput1.getTextContext(), myput2.getTextContext());
                break;
            default:
                break;
        }
    }

    private void initInput() {
        // The limit of 16 characters here, together with the six-character minimum in changePwd,
        // means an accepted password is 6 to 16 characters long.
        myput1.isShowLine(false)
                .isPassWord(true)
                .setLetterSpac(0.2f)
                .setHintText(getString(R.string.pwd_rule), false)
                .setMaxText(16, false);
        myput2.isShowLine(false)
                .isPassWord(true)
                .setLetterSpac(0.2f)
                .setHintText(getString(R.string.pwd_again), false)
                .setMaxText(16, false);
    }

    /**
     * The checks run in a fixed order: no user opens the login screen, then a mismatch is
     * reported, then the length is checked. For example, "abc12" typed twice passes the equality
     * check but has length 5, so the length toast appears and nothing is sent.
     */
    private void changePwd(LoginUser user, String pwd, String again) {
        if (user == null) {
            ActivityStart.startTo(ChangePwdActivity.this, LoginActivity.class);
            return;
        }
        if (!pwd.equals(again)) {
            ShowToast.showCenter(getString(R.string.same_pwd_error));
            return;
        }
        if (pwd.length() < 6) {
            ShowToast.showCenter(getString(R.string.same_pwd_six));
            return;
        }
        // The dialog is shown only after every check has passed, so the early returns never leave
        // it open. The callback dismisses it on both error and response.
        loadingDialog.show();
        // The shared base JSON object from HttpOk is extended with the user id and both entered
        // values.
        JSONObject obj = HttpOk.getBaseJsonObj();
        obj.put("userId", user.getUserId());
        obj.put("pass", pwd);
        obj.put("password", again);
        // The request runs asynchronously. Its result arrives in the callback field, not here.
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/resetPassword")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

}
