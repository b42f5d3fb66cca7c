/*
 * Shows the user's recently read picture books as a vertical, fading list. The superclass
 * constructor receives the screen title and endpoint, and bindData turns the JSON reply into the
 * list.
 */
package cn.cydario.android.meiyutong.operation.activity;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.ZuiJinReadInfo;
import cn.cydario.android.meiyutong.operation.adapter.ZuiJinReadAdapter;

import com.google.gson.Gson;

/**
 * 最近阅读：读过的绘本和各自的阅读进度
 */
public class ZuiJinReadActivity extends UserListActivity {

    public ZuiJinReadActivity() {
        super(R.string.recent_read, "http://203.0.113.10:8089/api/user/recentRead");
    }

    @Override
    protected void bindData(String response) {
        // The list is built only when isSuccess accepts the reply's code and message; otherwise
        // nothing is shown.
        ZuiJinReadInfo info = new Gson().fromJson(response, ZuiJinReadInfo.class);
        if (isSuccess(info.getCode(), info.getMsg())) {
            ZuiJinReadAdapter adapter = new ZuiJinReadAdapter(R.layout.item_zui_jin_read, info.getResult().getListMap());
            ShowRecyclerView.setRecyclerView(recycler, ShowRecyclerView.VERTICAL, ShowRecyclerView.ANIM_FADE, true, adapter);
        }
    }
}
