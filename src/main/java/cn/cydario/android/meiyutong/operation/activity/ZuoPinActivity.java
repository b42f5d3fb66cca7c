package cn.cydario.android.meiyutong.operation.activity;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.ZuoPinInfo;
import cn.cydario.android.meiyutong.operation.adapter.ZuoPinAdapter;

import com.google.gson.Gson;

/**
 * 我的作品：每个作品的图片、标题、分数和日期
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
            ShowRecyclerView.setRecyclerView(recycler, ShowRecyclerView.VERTICAL, ShowRecyclerView.ANIM_FADE, true, adapter);
        }
    }
}
