/*
 * Shows one classic picture book and a list of reading entries; the id extra is sent, with the
 * current user's id, to the book-detail endpoint. The first list entry fills the header image,
 * title and description, and the whole list, first entry included, is appended to the adapter.
 * Tapping an entry opens HuiBenActivity with that entry's tid as its id extra. A non-200 code
 * shows the server message and closes the screen, while a network error only shows a toast and
 * leaves the screen open.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.DongTaiHuiBenInInfo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;
import cn.cydario.android.meiyutong.operation.adapter.DongTaiHuiBenAdapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 经典绘本详情：extra "id" 为绘本id。上面是这本绘本，下面列出它和同类绘本的阅读进度（tid 为绘本id），点了去读
 */
public class JingDianHuiBenDetailActivity extends BaseActivity {

    private ImageView iv;
    private TextView tvTitle;
    private TextView tvDes;
    private DongTaiHuiBenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_jingdian_huiben_detail);
        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tv_title);
        tvDes = findViewById(R.id.tv_des);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with an empty list of the same bean type the reply carries, so the
        // list and the click listener exist before data arrives, and addData can append the parsed
        // entries directly.
        adapter = new DongTaiHuiBenAdapter(R.layout.item_voice, new ArrayList<DongTaiHuiBenInInfo.ResultBean.ListBean>());
        ShowRecyclerView.setRecyclerView((RecyclerView) findViewById(R.id.recycler), ShowRecyclerView.VERTICAL,
                ShowRecyclerView.ANIM_SCALER, true, adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(view.getContext(), HuiBenActivity.class);
                // position indexes adapter.getData(); e.g. tapping the third row sends the tid of
                // get(2) under the id extra.
                intent.putExtra("id", adapter.getData().get(position).getTid());
                startActivity(intent);
            }
        });
        getDetail(getIntent().getStringExtra("id"));
    }

    private void getDetail(String pid) {
        LoginUser user = UserDo.getLoginUser();
        JSONObject param = HttpOk.getBaseJsonObj();
        param.put("id", pid);
        // With no login, the request is still sent with an empty userId.
        param.put("userId", user == null ? "" : user.getUserId());
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/huiben/bookDetail")
                .content(param.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ShowToast.showCenter(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DongTaiHuiBenInInfo info = new Gson().fromJson(response, DongTaiHuiBenInInfo.class);
                        // The code is compared as the string "200"; any other value, a null code
                        // included, takes the show-message-and-close path.
                        if (!"200".equals(info.getCode())) {
                            ShowToast.showCenter(info.getMsg());
                            finish();
                            return;
                        }
                        // The header always uses the first entry, so a successful reply has to
                        // list at least one book.
                        DongTaiHuiBenInInfo.ResultBean.ListBean book = info.getResult().getList().get(0);
                        tvTitle.setText(book.getTitle());
                        tvDes.setText(book.getDes());
                        ShowImage.showImage(book.getImage(), iv, 10);
                        // addData appends to the list that started empty, so the header book also
                        // appears as the first row.
                        adapter.addData(info.getResult().getList());
                    }
                });
    }
}
