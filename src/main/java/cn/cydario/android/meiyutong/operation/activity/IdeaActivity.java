/*
 * Collects feedback text and posts it, with the user's id, to the feedback endpoint, showing a
 * loading dialog while the request runs. Both buttons go through onClick. The commit button reads
 * the trimmed text and the current login user and passes them to sendIdea, which checks them in
 * order before sending. A successful reply closes the screen with a success toast. A failed reply
 * or a network error keeps the screen open, so the text can be sent again.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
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
 * 意见反馈：写下意见并提交，成功后关闭（只在登录后打开）
 */
public class IdeaActivity extends BaseActivity implements View.OnClickListener {

    EditText editIdea;

    /**
     * Created once in onCreate and shown for each request; both callbacks dismiss it before doing
     * anything else.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_idea);
        editIdea = (EditText) findViewById(R.id.edit_idea);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_commit:
                // trim makes input of only spaces count as empty in sendIdea.
                sendIdea(UserDo.getLoginUser(), editIdea.getText().toString().trim());
                break;
        }
    }

    private void sendIdea(LoginUser user, String content) {
        // With no logged-in user the login screen opens and nothing is sent; this screen stays
        // open with the typed text still in the box.
        if (user == null) {
            ActivityStart.startTo(this, LoginActivity.class);
            return;
        }
        // This check comes after the login check, so a user who is not logged in is sent to log in
        // even when the text is empty.
        if (content.equals("")) {
            ShowToast.showCenter(getString(R.string.idea_empty));
            return;
        }
        loadingDialog.show();
        JSONObject obj = HttpOk.getBaseJsonObj();
        obj.put("userId", user.getUserId());
        obj.put("content", content);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/feedback")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ShowToast.showImgCenter(getString(R.string.net_error), R.drawable.faile);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        // A non-null result from isSuccessful counts as success and finishes the
                        // screen; otherwise the screen stays open with a failure toast.
                        if (Json2Obj.isSuccessful(response) != null) {
                            ShowToast.showImgCenter(getString(R.string.submit_success), R.drawable.success);
                            finish();
                        } else {
                            ShowToast.showImgCenter(getString(R.string.submit_fail), R.drawable.faile);
                        }
                    }
                });
    }
}
