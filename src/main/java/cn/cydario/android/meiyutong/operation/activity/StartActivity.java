/*
 * Runs the splash screen. In onCreate it fixes portrait, makes the bars transparent, fires an
 * auto-login request for any stored user, asks the server whether cached lesson files must be
 * deleted, and starts MediaService. The one-second timer is started only from that cache request's
 * callback, on error or on response, so moving to MainActivity waits for the server to answer and
 * then one more second. onFinish and onDestroy both null the shared timer field, and the
 * callbacks' null checks keep a finished or destroyed screen from starting it again.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 启动界面 一秒后跳转
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定竖屏
        AndroidOrientation.windowPortrait(this);

        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);

        setContentView(R.layout.activity_start);
        userAutoLogin();
        clearResFolde();

        startService(new Intent(this, MediaService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from opening MainActivity after this screen is already
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The timer is built when the activity is constructed, but counting begins only at start() in
     * clearResFolde's callbacks; total and interval are both 1000 ms, and onTick does nothing.
     */
    private CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Nulled before navigating, so a late network callback or onDestroy finds no timer
            // left to start or cancel.
            timer = null;
            ActivityStart.startTo(StartActivity.this, MainActivity.class);
            finish();
        }
    };

    // 如果用户保存登录状态，则自动登录更新用户信息
    private void userAutoLogin() {
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser == null) {
            // With no stored user, no auto-login request is sent.
            return;
        }
        // 基础参数
        JSONObject param = HttpOk.getBaseJsonObj();
        // userId
        param.put("userId", loginUser.getUserId());
        // 上传参数
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/userAutoLogin")
                .content(param.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(null);
    }

    // 清除服务器返回的资源缓存
    private void clearResFolde() {
        // 基础参数
        JSONObject param = HttpOk.getBaseJsonObj();
        // 上传参数
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/curr/cleanAppCashe")
                .content(param.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure still starts the timer, so the app moves on without
                        // clearing anything.
                        if (timer != null) {
                            timer.start();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject result = Json2Obj.isSuccessful(response);
                        // Deletion happens only for a successful response whose
                        // result.isNeedToClean is the string "1"; any other value, such as "0",
                        // leaves the lesson folder in place.
                        if (result != null  && "1".equals(result.getJSONObject("result")
                                .getString("isNeedToClean"))) {
                            File file = new File(FileUrl.LESSON);
                            if (file.exists()) {
                                FileUtil.deleteFile(file);
                            }
                        }
                        if (timer != null) {
                            timer.start();
                        }
                    }
                });
    }
}
