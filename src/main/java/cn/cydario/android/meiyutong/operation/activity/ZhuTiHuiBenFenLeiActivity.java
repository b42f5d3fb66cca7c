/*
 * Lists the picture books and paintings under one theme in two grids. Both adapters start empty,
 * so the grids exist before any data. One request for the theme id then sets the title and appends
 * the books and any paintings. A click reads the adapter's current data at the clicked position
 * and opens either the book detail (by id) or the painting reader (with the whole painting
 * object).
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.entity.ZhuTiHuiBenFenLeiInInfo;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.ZHuTiHuiBenFenLeiAdapter;
import cn.cydario.android.meiyutong.operation.adapter.ZhuTiHuiBenAdapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 主题绘本：首页分类轮播点进来（extra "id" 为主题id），列出主题下的绘本和绘画；
 * 点绘本进绘本详情，点绘画进绘画阅读
 */
public class ZhuTiHuiBenFenLeiActivity extends BaseActivity {

    private TextView tvTitle;
    private ZHuTiHuiBenFenLeiAdapter bookAdapter;
    private ZhuTiHuiBenAdapter paintAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_zhuti_huiben);
        tvTitle = findViewById(R.id.tv_title);
        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starting with an empty list lets the grid and click listener be set up before the reply;
        // addData fills it later.
        bookAdapter = new ZHuTiHuiBenFenLeiAdapter(R.layout.item_zhuti_book, new ArrayList<ZhuTiHuiBenFenLeiInInfo.ResultBean.DataBean.ListBookBean>());
        ShowRecyclerView.setRecyclerView((RecyclerView) findViewById(R.id.recycler_book), ShowRecyclerView.ANIM_SCALER, true, bookAdapter, 3);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the book's id is passed on, under the "id" key.
                ActivityStart.startTo(view.getContext(), JingDianHuiBenDetailActivity.class, "id",
                        bookAdapter.getData().get(position).getId());
            }
        });
        paintAdapter = new ZhuTiHuiBenAdapter(R.layout.item_love_paint, new ArrayList<TabOnePaint>());
        ShowRecyclerView.setRecyclerView((RecyclerView) findViewById(R.id.recycler_paint), ShowRecyclerView.ANIM_SCALER, true, paintAdapter, 2);
        paintAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole TabOnePaint object is passed as the "paint" extra rather than an id.
                ActivityStart.startTo(view.getContext(), PaintActivity.class, "paint", paintAdapter.getData().get(position));
            }
        });
        // getStringExtra gives null when no "id" extra was passed, and that null is sent as the
        // theme id.
        getThemeBooks(getIntent().getStringExtra("id"));
    }

    /**
     * 获取主题下的绘本
     */
    private void getThemeBooks(String id) {
        JSONObject param = HttpOk.getBaseJsonObj();
        param.put("id", id);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/huiben/theme")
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
                        // The whole reply is parsed with Gson before the code is checked.
                        ZhuTiHuiBenFenLeiInInfo info = new Gson().fromJson(response, ZhuTiHuiBenFenLeiInInfo.class);
                        // A null or non-"200" code shows the server's message, and both grids stay
                        // empty.
                        if (!"200".equals(info.getCode())) {
                            ShowToast.showCenter(info.getMsg());
                            return;
                        }
                        ZhuTiHuiBenFenLeiInInfo.ResultBean.DataBean data = info.getResult().getData();
                        tvTitle.setText(data.getTitle());
                        // addData appends to the adapter's list. getThemeBooks runs once, from
                        // onCreate, so each item appears once.
                        bookAdapter.addData(data.getListBook());
                        // The painting list may be absent from the reply; the painting grid then
                        // stays empty.
                        if (data.getListPaint() != null) {
                            paintAdapter.addData(data.getListPaint());
                        }
                    }
                });
    }
}
