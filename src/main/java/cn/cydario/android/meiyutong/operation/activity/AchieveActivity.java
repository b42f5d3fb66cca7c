/*
 * Lists the logged-in user's achievements. onCreate binds the views, creates the loading dialog
 * and calls getAchieveData, which posts the user id as JSON and keeps the dialog up until the
 * shared callback answers. On success the callback turns the reply into Achieve items and
 * bindRecyclerView fills a two-column list and the medal count. On failure the callback shows a
 * toast. Tapping an item opens showDialog, a popup with that medal's image, name, task and star
 * count, whose look depends on the item's lock flag.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogBindView;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Achieve;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.AchieveAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 成就界面
 */
public class AchieveActivity extends BaseActivity {

    ImageView imgBack;

    TextView tvAchieveNum;

    RecyclerView recyAchive;

    /**
     * Shared by getAchieveData and the callback. It is created in onCreate before the first
     * request, so every path that dismisses it finds it set.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, AchieveActivity.this);  /*状态栏*/
        AndroidOrientation.windowPortrait(AchieveActivity.this);   /*控制横竖屏*/

        setContentView(R.layout.activity_achieve);
        unbinder = ButterKnife.bind(AchieveActivity.this);

        // Must exist before getAchieveData runs, because that method shows it immediately.
        loadingDialog = new LoadingDialog(AchieveActivity.this);
        getAchieveData();   /*加载成就数据*/
    }

    /**
     * Wired by AchieveActivity_ViewBinding to the back image only. It takes no view argument
     * because it has just one action.
     */
    public void onClick () {
        finish();
    }

    /**
     * The loading dialog is shown before anything else. The request runs asynchronously, and the
     * dialog stays up until the callback's onError or onResponse dismisses it.
     */
    private void getAchieveData () {
        loadingDialog.show();
        LoginUser loginUser = UserDo.getLoginUser();
        // With no logged-in user nothing is sent, so the callback never runs and the dialog has to
        // be dismissed here.
        if (null == loginUser) {
            loadingDialog.dismiss();
            return;
        }
        String userId = loginUser.getUserId();

        // Starts from the common request object supplied by HttpOk and adds the user id before it
        // is serialized as the JSON body.
        JSONObject obj = HttpOk.getBaseJsonObj();
        obj.put("userId", userId);

        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/myHonour")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Every path through both methods dismisses the loading dialog. Errors end in a centered
     * toast, and only a successful reply reaches bindRecyclerView.
     */
    private StringCallback callback         = new StringCallback() {
        @Override
        public void onError (Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ShowToast.showCenter(getString(R.string.net_error));
        }

        @Override
        public void onResponse (String response, int id) {
            // A null result means Json2Obj did not accept the reply as successful. The achievement
            // list is only parsed from a non-null object.
            JSONObject obj = Json2Obj.isSuccessful(response);
            loadingDialog.dismiss();
            if (null != obj) {
                List<Achieve> achieveData = Json2Obj.getAchieveData(obj);
                bindRecyclerView(achieveData);
            } else {
                ShowToast.showCenter(getString(R.string.get_data_error));
            }
        }
    };

    private void bindRecyclerView (List<Achieve> data) {
        // An empty list returns before get(0), which would otherwise fail. The count text and the
        // list are then left as they were. The medal total is read from the first item alone.
        if (data.size() <= 0)
            return;
        /*初始化适配器并设置*/
        AchieveAdapter achieveAdapter = new AchieveAdapter(R.layout.item_achieve, data);

        /*设置勋章总数*/
        tvAchieveNum.setText(data.get(0).getMedalCount());

        /*设置列表，两列*/
        ShowRecyclerView.setRecyclerView(recyAchive, ShowRecyclerView.ANIM_FADE, false, achieveAdapter, 2);

        // The clicked item is read back from the adapter's own data by position, so the dialog
        // describes exactly the row that was tapped.
        achieveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick (BaseQuickAdapter adapter, View view, int position) {
                Achieve achieve = (Achieve) adapter.getData().get(position);
                showDialog(achieve);
            }
        });
    }

    /**
     * ShowDialog inflates dialog_achieve and calls bind with the inflated view and the dialog. All
     * filling of the popup happens inside that callback.
     */
    private void showDialog (Achieve achieve) {
        /*弹出布局*/
        new ShowDialog(AchieveActivity.this).customDialog(R.layout.dialog_achieve, new DialogBindView() {
            @Override
            public void bind (View dialogView, MaterialDialog dialog) {

                Window window = dialog.getWindow();

                // Without a window nothing below runs, so the popup keeps the unfilled layout and
                // has no tap-to-close listener.
                if (null == window)
                    return;

                /*去除默认背景*/
                window.setBackgroundDrawableResource(android.R.color.transparent);

                /*获取布局中控件*/
                ImageView imgAchieveDialog = dialogView.findViewById(R.id.img_achieve_dialog);

                ImageView imgAchieveDialogStar = dialogView.findViewById(R.id.img_achieve_dialog_star);

                TextView tvAchieveDialogTitle = dialogView.findViewById(R.id.tv_achieve_dialog_title);
                TextView tvAchieveDialogTask = dialogView.findViewById(R.id.tv_achieve_dialog_task);
                TextView tvAchieveDialogNum = dialogView.findViewById(R.id.tv_achieve_dialog_num);

                LinearLayout linearAchieveDialog = dialogView.findViewById(R.id.linear_achieve_dialog);

                /*设置布局*/
                /*设置图片*/
                ShowImage.fadeShowImage(achieve.getImageUrl(), imgAchieveDialog,45);
                /*设置背景*/
                if (achieve.getIslock().equals("1")) {
                    /*已经获得*/
                    imgAchieveDialogStar.setImageDrawable(AchieveActivity.this.getDrawable(R.drawable.achieve_star_orange));
                    // Reached only when getIslock() equals "1". Any other value keeps the star and
                    // background defined in dialog_achieve.
                    linearAchieveDialog.setBackground(AchieveActivity.this.getDrawable(R.drawable.radius_bg_orange_red));
                }
                /*设置标题*/
                tvAchieveDialogTitle.setText(achieve.getMedalName());
                /*设置任务*/
                tvAchieveDialogTask.setText(achieve.getTask());

                /*设置数量*/
                tvAchieveDialogNum.setText("+" + achieve.getStarCount());

                /*设置点击*/
                dialogView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        // A tap anywhere on the dialog's root view closes it; the star count shown
                        // just above is prefixed with "+", so 5 appears as "+5".
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
