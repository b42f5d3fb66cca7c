/*
 * Lists the user's works and lets a recorded book be reopened by tapping it. A tap on a work with
 * a non-empty zipUrl starts a chain: openBook posts the work's pid to the book detail endpoint for
 * the page list, then downBook fetches the work's zip. The zip is saved as HUIBEN_ZIP under ZUOPIN
 * plus the work's file name, and WoDeHuiBenActivity is then opened with the pages and that folder
 * name. A failure at either network step only shows the network error toast, and the chain stops.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Intent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.entity.ZuoPinInfo;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.ZuoPinAdapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 我的作品：每个作品的图片、标题、分数和日期；点录好的绘本（有zipUrl）就下载它播放
 */
public class ZuoPinActivity extends UserListActivity {

    public ZuoPinActivity() {
        super(R.string.my_works, "http://203.0.113.10:8089/api/user/myWorks");
    }

    @Override
    protected void bindData(String response) {
        ZuoPinInfo info = new Gson().fromJson(response, ZuoPinInfo.class);
        if (isSuccess(info.getCode(), info.getMsg())) {
            ZuoPinAdapter adapter = new ZuoPinAdapter(R.layout.item_zuo_pin, info.getResult().getListMap());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the same listMap the adapter was built from, so the tapped
                    // row and this work line up.
                    ZuoPinInfo.ResultBean.ListMapBean work = info.getResult().getListMap().get(position);
                    // Works with a null or empty zipUrl have nothing recorded to play, so their
                    // taps are ignored.
                    if (work.getZipUrl() != null && !work.getZipUrl().isEmpty()) {
                        openBook(work);
                    }
                }
            });
            ShowRecyclerView.setRecyclerView(recycler, ShowRecyclerView.VERTICAL, ShowRecyclerView.ANIM_FADE, true, adapter);
        }
    }

    /**
     * 取绘本的页，再把录好的包下载到ZUOPIN/fileName/huiben.zip，由WoDeHuiBenActivity解压播放
     */
    private void openBook(final ZuoPinInfo.ResultBean.ListMapBean work) {
        JSONObject param = HttpOk.getBaseJsonObj();
        // The detail is looked up by the work's pid, not by the work itself, because the page list
        // belongs to the book that was recorded.
        param.put("id", work.getPid());
        OkHttpUtils.postString().url("http://203.0.113.10:8089/api/huiben/detail")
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
                        HuiBenNeiRongInInfo info = new Gson().fromJson(response, HuiBenNeiRongInInfo.class);
                        if (isSuccess(info.getCode(), info.getMsg())) {
                            // The page list is copied into an ArrayList so it can be placed in the
                            // Intent extra that downBook sends on.
                            downBook(work, new ArrayList<>(info.getResult().getList()));
                        }
                    }
                });
    }

    private void downBook(final ZuoPinInfo.ResultBean.ListMapBean work, final ArrayList<HuiBenNeiRongInInfo.ResultBean.ListBean> pages) {
        // Nothing checks for an earlier download, so every tap downloads the zip again and writes
        // over the file under the same name.
        OkHttpUtils.get().url(work.getZipUrl()).build().execute(new FileCallBack(FileUrl.ZUOPIN + work.getFileName(), FileUrl.HUIBEN_ZIP) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ShowToast.showCenter(getString(R.string.net_error));
            }

            @Override
            public void onResponse(File response, int id) {
                // Only the file name is passed as "path"; the receiving activity gets the folder
                // name, not the full path of the zip.
                startActivity(new Intent(ZuoPinActivity.this, WoDeHuiBenActivity.class)
                        .putExtra("data", pages).putExtra("path", work.getFileName()));
            }
        });
    }
}
