/*
 * Shows the medal list by passing its title and endpoint to UserListActivity and binding the reply
 * in bindData. Gson parses the reply into XunZhangInInfo. On success the result map feeds a
 * XunZhangAdapter in a three-column grid with the scale animation.
 */
package cn.cydario.android.meiyutong.operation.activity;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.XunZhangInInfo;
import cn.cydario.android.meiyutong.operation.adapter.XunZhangAdapter;

import com.google.gson.Gson;

/**
 * 我的勋章：全部勋章三列显示，已点亮的显示图片，未点亮的显示灰色图片
 */
public class XunZhangActivity extends UserListActivity {

    public XunZhangActivity() {
        super(R.string.my_medal, "http://203.0.113.10:8089/api/user/medalList");
    }

    @Override
    protected void bindData(String response) {
        XunZhangInInfo info = new Gson().fromJson(response, XunZhangInInfo.class);
        // On failure isSuccess has already shown the server's message, and the grid is left empty.
        if (isSuccess(info.getCode(), info.getMsg())) {
            XunZhangAdapter adapter = new XunZhangAdapter(R.layout.item_xun_zhang, info.getResult().getResuMap());
            ShowRecyclerView.setRecyclerView(recycler, ShowRecyclerView.ANIM_SCALER, true, adapter, 3);
        }
    }
}
