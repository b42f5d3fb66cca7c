/*
 * Shows a grid of selectable types, either song albums when the "type" intent extra is 1 or card
 * covers when it is 2. initView stores the type and sets the title. It then builds an empty
 * ChannelAdapter and requests the list from the server. The response replaces the adapter data
 * with entries built from the JSON and one of two local drawable arrays. Tapping an entry posts a
 * TypePost on the default EventBus, tagged by type, and closes the screen. The type field written
 * in initView is the state that the click listener later reads.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.TypeList;
import cn.cydario.android.meiyutong.assistant.entity.TypePost;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.ChannelAdapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:更换专辑和选择卡片封面
 */
public class ChannelListActivity extends BaseActivity {

    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Stays 0 until initView runs. Only 1 and 2 lead to a request or to an event.
     */
    private int type = 0;
    private LoadingDialog loadingDialog;
    private ChannelAdapter adapter;
    /**
     * Eight song drawables, passed along with the response when the list is built for type 1.
     */
    private Integer[] songImages = new Integer[]{
            R.drawable.type_song1, R.drawable.type_song2, R.drawable.type_song3, R.drawable.type_song4, R.drawable.type_song5,
            R.drawable.type_song6, R.drawable.type_song7, R.drawable.type_song8,
    };
    /**
     * Thirteen card drawables, used in the same way for type 2.
     */
    private Integer[] cardImages = new Integer[]{
            R.drawable.type_card1, R.drawable.type_card2, R.drawable.type_card3, R.drawable.type_card4, R.drawable.type_card5,
            R.drawable.type_card6, R.drawable.type_card7, R.drawable.type_card8, R.drawable.type_card9, R.drawable.type_card10,
            R.drawable.type_card11, R.drawable.type_card12, R.drawable.type_card13
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_channel_list);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        initView();
    }

    private void initView() {
        // The cast unboxes the returned value, so the extra is expected to hold an int.
        int type = (int) ActivityStart.getIntentExtras(this, "type");
        this.type = type;
        if (type == 1) {
            tvTitle.setText(getString(R.string.song_type_list));
        } else if (type == 2) {
            tvTitle.setText(getString(R.string.card_type_list));
        } else {
            // finish() does not return from this method, so the rest of initView still runs. For
            // such a value, getTypeList returns before any request is made.
            finish();
        }
        // Starts with an empty list, so the grid is empty until the response arrives.
        adapter = new ChannelAdapter(R.layout.item_change_type, new ArrayList<TypeList>());
        ShowRecyclerView.setRecyclerView(recyclerType, ShowRecyclerView.ANIM_SCALER, true, adapter, 3);
        // listener is a field initializer, so it is already set here even though it is declared
        // further down.
        adapter.setOnItemClickListener(listener);
        getTypeList(type);
    }

    /**
     * final lets the anonymous callback read the type. The guard repeats the 1-or-2 rule for any
     * caller.
     */
    private void getTypeList(final int type) {
        if (type != 1 && type != 2) {
            return;
        }
        loadingDialog.show();
        JSONObject obj = HttpOk.getBaseJsonObj();
        // Sent as a string, for example "2" for card covers.
        obj.put("type", "" + type);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/main/typeList")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ShowToast.showBottom(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes on success and on
                        // failure alike.
                        loadingDialog.dismiss();
                        JSONObject object = Json2Obj.isSuccessful(response);
                        if (object != null) {
                            // Clearing before adding means a repeated load replaces the list
                            // instead of appending duplicates.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            if (type == 1) {
                                // Both branches call getSongTypeList and differ only in the image
                                // array they pass.
                                adapter.addData(Json2Obj.getSongTypeList(object, songImages));
                            }
                            if (type == 2) {
                                adapter.addData(Json2Obj.getSongTypeList(object, cardImages));
                            }
                        } else {
                            // On a rejected response, the previous adapter contents stay on
                            // screen.
                            ShowToast.showCenter(getString(R.string.get_data_error));
                        }
                    }
                });
    }

    /**
     * Casts the tapped element to TypeList because the adapter was built over a TypeList list.
     * Subscribers must match the tag strings "ChangeSongType" and "ChangeCardType" exactly.
     */
    private BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
            if (type == 1) {
                EventBus.getDefault().post(new TypePost("ChangeSongType", (TypeList) quickAdapter.getData().get(position)));
            }
            if (type == 2) {
                EventBus.getDefault().post(new TypePost("ChangeCardType", (TypeList) quickAdapter.getData().get(position)));
            }
            // Closes after any tap. The choice reaches the rest of the app only through the posted
            // event.
            finish();
        }
    };

    /**
     * Hooked up by the generated binding, which calls it without the clicked view.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }

}
