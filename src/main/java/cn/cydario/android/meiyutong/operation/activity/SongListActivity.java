/*
 * Shows the songs of the album that belongs to the Song passed in the intent under "song", and
 * marks that song as current in the adapter. The list starts empty and is filled when a POST to
 * the song-list endpoint returns; the album title is sent in that request as "type". Tapping a
 * different row posts a SendSong "ChangeSongItem" event with the tapped song and its position on
 * EventBus, then makes that song the adapter's current one and redraws. Tapping v_finish closes
 * the activity with no transition animation.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.SendSong;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.SongListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class SongListActivity extends BaseActivity {

    @BindView(R.id.v_finish)
    View vFinish;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;

    // 自定义适配器
    private SongListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态搜偶
        AndroidStatusBar.cancel(this);
        AndroidNavigationBar.cancel(this);

        setContentView(R.layout.activity_song_list);
        unbinder = ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // The song is used below without a null check, so the intent is expected to carry it.
        Song song = (Song) ActivityStart.getIntentExtras(this, "song");
        // The adapter starts with an empty list, and rows appear only after getSongList's response
        // arrives.
        adapter = new SongListAdapter(R.layout.item_song_list, new ArrayList<Song>(), song);
        ShowRecyclerView.setRecyclerView(recyclerList, ShowRecyclerView.VERTICAL,
                ShowRecyclerView.ANIM_UP, true, adapter);

        getSongList(song.getAlbumTitle());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already current does nothing: no event is posted and
                // nothing is redrawn.
                if (SongListActivity.this.adapter.getSong().getSongId()
                        .equals(SongListActivity.this.adapter.getData().get(position).getSongId())) {
                    return;
                }
                // 播放媒体库相对应的歌曲
                EventBus.getDefault().post(new SendSong("ChangeSongItem",
                        (Song) adapter.getData().get(position), position));
                showNote(position);
            }
        });
    }

    // 获取歌曲列表
    private void getSongList(String type) {
        // 基础参数
        JSONObject param = HttpOk.getBaseJsonObj();
        // userId
        param.put("userId", "");
        // type
        param.put("type", type);
        // 上传参数
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/songList")
                .content(param.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast is shown, and the list stays as it
                        // was, which is empty on the first load.
                        ShowToast.showCenter(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Json2Obj.isSuccessful returns null for a failed result, shown as a data
                        // error; otherwise the old rows are cleared and notified before the new
                        // list is appended, so a repeated response replaces the rows instead of
                        // adding to them.
                        JSONObject result = Json2Obj.isSuccessful(response);
                        if (result == null) {
                            ShowToast.showCenter(getString(R.string.get_data_error));
                        } else {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            adapter.addData(Json2Obj.getSongList(result));
                        }
                    }
                });
    }

    // 更新当前item
    private void showNote(int i) {
        Song song = adapter.getData().get(i);
        // If the song at i already has the current id nothing changes; otherwise it becomes
        // current and the whole list is redrawn, so both the old row and the new row update.
        if (song.getSongId().equals(adapter.getSong().getSongId())) {
            return;
        }
        adapter.setSong(song);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.v_finish)
    public void onClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes every finish, including the v_finish tap, close without a
        // transition.
        overridePendingTransition(0 , 0);
    }

}
