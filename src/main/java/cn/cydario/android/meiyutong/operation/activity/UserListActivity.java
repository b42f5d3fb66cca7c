/*
 * Serves as the base for the list screens of the user area. A subclass passes a title string
 * resource and an endpoint URL through the constructor. onCreate builds the shared layout and, if
 * a user is logged in, sends a single request with that user's id. The raw reply string is handed
 * to the subclass's bindData, which can use isSuccess to check the reply code and show the
 * server's message on failure.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * “我的”页面里的列表页（勋章、学习报告、作品、最近阅读）：标题栏加一个列表，打开时用登录用户的userId请求一次数据
 */
public abstract class UserListActivity extends BaseActivity {

    /**
     * Package-private, so subclasses can fill it with an adapter in bindData.
     */
    RecyclerView recycler;

    private final int titleId;
    private final String url;

    /**
     * Package-private: only subclasses in this package can call it, passing their own title and
     * URL from their no-argument constructor.
     */
    UserListActivity(int titleId, String url) {
        this.titleId = titleId;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_user_list);
        recycler = findViewById(R.id.recycler);
        ((TextView) findViewById(R.id.tv_title)).setText(titleId);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();
    }

    /**
     * 未登录时不请求，列表保持为空
     */
    private void getData() {
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser == null)
            return;
        JSONObject obj = HttpOk.getBaseJsonObj();
        obj.put("userId", loginUser.getUserId());
        OkHttpUtils.postString().url(url)
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ShowToast.showCenter(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is passed on unparsed; each subclass decides how to read it.
                        bindData(response);
                    }
                });
    }

    /**
     * 解析回复并填充列表
     */
    protected abstract void bindData(String response);

    /**
     * code为"200"时返回true，否则提示服务器给的msg
     */
    boolean isSuccess(String code, String msg) {
        // A null or non-"200" code counts as failure, and msg is shown as a toast.
        if ("200".equals(code))
            return true;
        ShowToast.showCenter(msg);
        return false;
    }
}
