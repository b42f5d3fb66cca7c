/*
 * Shows picture-book categories on the left and their books on the right, and keeps the two lists
 * in step. onCreate binds the views, sets up both adapters and listeners, then requests the
 * categories for the id extra. The reply fills both adapters from the same leftList and selects
 * the category whose tid matches that id. A left tap selects a category and scrolls the right list
 * to the same position; scrolling the right list selects whichever row is on top. check is the one
 * place that moves the selection and sets the title.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.JingDianHuiBenFenLeiInInfo;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.LeftAdapter;
import cn.cydario.android.meiyutong.operation.adapter.RightAdapter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 经典绘本分类：左边分类，右边各分类的绘本，两边联动；extra "id" 为先选中的分类
 */
public class JingDianHuiBenFenLeiActivity extends BaseActivity {

    ImageView imgReturnBack;
    RecyclerView left_recycler;
    RecyclerView right_recycler;
    TextView tv_title_activity;

    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private LinearLayoutManager rightManager;
    private List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.LeftListBean> leftList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_jingdian_huiben_fenlei);
        // Binding has to come after setContentView, because it looks the fields' views up in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        leftAdapter = new LeftAdapter(this);
        left_recycler.setLayoutManager(new LinearLayoutManager(this));
        left_recycler.setAdapter(leftAdapter);
        rightAdapter = new RightAdapter(this);
        rightManager = new LinearLayoutManager(this);
        right_recycler.setLayoutManager(rightManager);
        right_recycler.setAdapter(rightAdapter);
        leftAdapter.setOnItemLeftClckListener(new LeftAdapter.OnItemLeftClckListener() {
            @Override
            public void onItemLeftClck(int position) {
                check(position);
                // The same index is used on both lists, so tapping category 2 puts right row 2 at
                // the top with offset 0.
                rightManager.scrollToPositionWithOffset(position, 0);
            }
        });
        // 右边滚动时左边跟着选中最上面的分类
        right_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = rightManager.findFirstVisibleItemPosition();
                // first is -1 when no row is visible; the inequality test skips redundant
                // refreshes while the user scrolls within one category.
                if (first >= 0 && first != leftAdapter.getmCheckedPosition()) {
                    check(first);
                }
            }
        });
        getClassify(getIntent().getStringExtra("id"));
    }

    /**
     * 选中左边第position个分类，标题跟着变
     */
    private void check(int position) {
        // The whole left list is refreshed so that rows bound with the old checked position are
        // redrawn.
        leftAdapter.setmCheckedPosition(position);
        leftAdapter.notifyDataSetChanged();
        tv_title_activity.setText(leftList.get(position).getTitle());
    }

    /**
     * tid is final so the reply callback can compare each category against it.
     */
    private void getClassify(final String tid) {
        JSONObject param = HttpOk.getBaseJsonObj();
        param.put("id", tid);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/huiben/classify")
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
                        JingDianHuiBenFenLeiInInfo info = new Gson().fromJson(response, JingDianHuiBenFenLeiInInfo.class);
                        if (!"200".equals(info.getCode())) {
                            ShowToast.showCenter(info.getMsg());
                            finish();
                            return;
                        }
                        JingDianHuiBenFenLeiInInfo.ResultBean.DataBean data = info.getResult().getData();
                        // Both adapters get the same leftList reference, and check reads its
                        // titles from it too.
                        leftList = data.getLeftList();
                        leftAdapter.setList(leftList);
                        rightAdapter.setList(leftList, data.getRightList());
                        // Defaults to the first category when no tid matches; if several match,
                        // the last one wins. E.g. a tid equal to the tid at index 3 selects 3 and
                        // scrolls the right list there.
                        int checked = 0;
                        for (int i = 0; i < leftList.size(); i++) {
                            // The item's tid is the receiver, so a null id extra never matches and
                            // index 0 is chosen.
                            if (leftList.get(i).getTid().equals(tid)) {
                                checked = i;
                            }
                        }
                        check(checked);
                        rightManager.scrollToPositionWithOffset(checked, 0);
                    }
                });
    }

    /**
     * Only img_return_back is handled; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return_back:
                finish();
                break;
        }
    }
}
