/*
 * Shows the logged-in user's class table in a RecyclerView. onCreateView inflates the layout,
 * keeps the recycler and starts getClassTable. getClassTable posts a JSON body with the user id
 * and the table_type argument. On a successful reply it builds a new ClassTableAdapter from the
 * parsed list; on a network error or a rejected reply it shows a bottom toast. Both callbacks
 * first check isAdded, so a reply that arrives after the fragment has left the page does nothing.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseFargment;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.adapter.ClassTableAdapter;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 课表碎片：参数"table_type"为1时显示待上的课程，为2时显示已经上完的课程
 */
public class ClassTableFragment extends BaseFargment {

    private RecyclerView recycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_class_table, container, false);
        recycler = root.findViewById(R.id.recycler);
        getClassTable();
        return root;
    }

    /**
     * Returns without sending a request when no user is logged in or no arguments were set, so the
     * list stays empty.
     */
    private void getClassTable() {
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser == null || getArguments() == null)
            return;
        JSONObject obj = HttpOk.getBaseJsonObj();
        obj.put("userId", loginUser.getUserId());
        // getInt yields 0 when the bundle has no table_type, and the number is sent as text: for
        // example, 1 becomes "1".
        obj.put("type", getArguments().getInt("table_type") + "");
        OkHttpUtils.postString().url("http://203.0.113.10:8089/api/user/classTable")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // getString needs an attached fragment, so the toast is shown only while
                        // isAdded is true.
                        if (isAdded())
                            ShowToast.showBottom(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 碎片已离开页面时不再填充
                        if (!isAdded())
                            return;
                        // isSuccessful returns null for a reply it does not accept; otherwise the
                        // returned object is what getClassTable parses.
                        JSONObject object = Json2Obj.isSuccessful(response);
                        if (object == null) {
                            ShowToast.showBottom(getString(R.string.get_data_error));
                            return;
                        }
                        // Each response builds a new adapter and hands it to ShowRecyclerView,
                        // replacing whatever the recycler showed before.
                        ClassTableAdapter adapter = new ClassTableAdapter(R.layout.item_class_table, Json2Obj.getClassTable(object));
                        ShowRecyclerView.setRecyclerView(recycler, ShowRecyclerView.VERTICAL, ShowRecyclerView.ANIM_FADE, true, adapter);
                    }
                });
    }
}
