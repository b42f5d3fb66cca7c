/*
 * Shows the study report as a grid of earned medals. The superclass is given the title and the
 * report endpoint, and it passes the raw response to bindData, which parses it and fills the
 * inherited recycler.
 */
package cn.cydario.android.meiyutong.operation.activity;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.BaoGaoInInfo;
import cn.cydario.android.meiyutong.operation.adapter.WoDeXunZhangAdapter;

import com.google.gson.Gson;

/**
 * 学习报告：显示已经获得的勋章
 */
public class BaoGaoActivity extends UserListActivity {

    public BaoGaoActivity() {
        super(R.string.study_report, "http://203.0.113.10:8089/api/user/studyReport");
    }

    @Override
    protected void bindData(String response) {
        BaoGaoInInfo info = new Gson().fromJson(response, BaoGaoInInfo.class);
        // When isSuccess rejects the code, no adapter is set and the list stays as it was.
        if (isSuccess(info.getCode(), info.getMsg())) {
            WoDeXunZhangAdapter adapter = new WoDeXunZhangAdapter(R.layout.item_wo_de_xun_zhang, info.getResult().getMedals());
            ShowRecyclerView.setRecyclerView(recycler, ShowRecyclerView.ANIM_SCALER, true, adapter, 3);
        }
    }
}
