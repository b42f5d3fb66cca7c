/*
 * Shows the current month's check-in calendar for the logged-in user. Every onResume calls
 * initDate. initDate sends the user to login if no one is logged in; otherwise it posts the user
 * id. It parses the response with Gson into CheckInInfo and builds one CheckBean per day of the
 * current month. Today is marked as waiting, and days listed in the comma-separated result are
 * marked as checked. A new CheckInAdapter is then set on the grid. The check text opens
 * CheckPictureActivity, and because loading happens in onResume, returning from that screen
 * reloads the calendar.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.CheckInInfo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.CheckBean;
import cn.cydario.android.meiyutong.operation.adapter.CheckInAdapter;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 功能：签到界面
 */

public class CheckInActivity extends BaseActivity {

    @BindView(R.id.img_return_back)
    ImageView imgReturnBack;
    @BindView(R.id.main_gridview)
    GridView mGridview;
    @BindView(R.id.check)
    TextView check;
    /**
     * Filled by splitting a non-empty result. It is read only when the current result is
     * non-empty.
     */
    private String[] signedDays;
    private LoginUser loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_checkin);
        unbinder = ButterKnife.bind(this);

        // This listener is set here rather than by the generated binding, which only binds the
        // field.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStart.startTo(CheckInActivity.this, CheckPictureActivity.class);
            }
        });
    }


    /**
     * Runs on every resume, so each return to the screen sends a new request and rebuilds the
     * grid.
     */
    private void initDate() {
        loginUser = UserDo.getLoginUser();

        if (loginUser == null) {
            ActivityStart.startTo(CheckInActivity.this, LoginActivity.class);
        } else {
            com.alibaba.fastjson.JSONObject jsonObject = HttpOk.getBaseJsonObj();
            jsonObject.put("userId", loginUser.getUserId());
            OkHttpUtils.postString().url("http://203.0.113.10:8089/api/curr/selectSignMonth")
                    .content(jsonObject.toJSONString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ShowToast.showBottom(getString(R.string.net_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            CheckInInfo info = gson.fromJson(response, CheckInInfo.class);

                            // The response code is compared as the string "200". Any other code
                            // shows the server's message instead of a calendar.
                            if (info.getCode().equals("200")) {
                                // Splitting an empty string would yield a single empty entry,
                                // which Integer.valueOf below could not parse, so an empty result
                                // skips the split.
                                if (!info.getResult().equals("")) {
                                    signedDays = info.getResult().split(",");
                                }
                                // getActualMaximum gives this month's day count, for example 30
                                // for a 30-day month and 28 or 29 for February.
                                Calendar cal = Calendar.getInstance(Locale.CHINA);
                                int dayNumOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                                int dayNumToday = cal.get(Calendar.DATE);

                                ArrayList<CheckBean> list = new ArrayList<>();
                                // Runs from 1 to dayNumOfMonth inclusive, one bean per calendar
                                // day.
                                for (int i = 1; i < dayNumOfMonth + 1; i++) {
                                    CheckBean bean = new CheckBean();
                                    // Only today gets CHECK_WAIT. Other days keep CheckBean's
                                    // default status unless the result lists them.
                                    if (i == dayNumToday) {
                                        bean.day = i;
                                        bean.check_status = CheckBean.CHECK_WAIT;
                                    } else {
                                        bean.day = i;
                                    }
                                    // The checked mark is applied after the waiting mark, so it
                                    // wins. With result "3,15" and today the 15th, day 15 first
                                    // gets CHECK_WAIT and then CHECKED.
                                    if (!info.getResult().equals("")) {
                                        for (int j = 0; j < signedDays.length; j++) {

                                            // The entries are compared as numbers, so "05" matches
                                            // day 5. Every entry is parsed again for each day.
                                            if (i == Integer.valueOf(signedDays[j])) {
                                                bean.day = i;
                                                bean.check_status = CheckBean.CHECKED;
                                            }
                                        }
                                    }
                                    list.add(bean);
                                }
                                // A fresh adapter on each response replaces whatever the grid
                                // showed before.
                                CheckInAdapter adapter = new CheckInAdapter(CheckInActivity.this);
                                adapter.setListDate(list);

                                mGridview.setAdapter(adapter);

                            } else {
                                ShowToast.showBottom(info.getMsg());
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.img_return_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initDate();
    }
}
