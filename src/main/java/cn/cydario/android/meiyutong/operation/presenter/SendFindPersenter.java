/*
 * Backs a screen that composes and sends a post with text and either up to MAX_COUNT images or one
 * video. A single adapter list holds the chosen file paths and ends with the sentinel "lastImg",
 * which is the add tile. initView creates the adapter and must run first. Tapping the tile opens a
 * picker. getChooseImage accepts the picker's result by its tag and passes it to updateImage or
 * updateVideo, which rewrite the list. sendFind reads the same list, adds the theme code set by
 * setTypeText, and uploads through the model.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.image.DownloadImage;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.EToGetRes;
import cn.cydario.android.meiyutong.assistant.entity.ImageEventPost;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.SendFindType;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.adapter.AddFindThemAdapter;
import cn.cydario.android.meiyutong.operation.contact.SendFindContact;
import cn.cydario.android.meiyutong.operation.model.SendFindModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SendFindPersenter extends BasePresenter<SendFindContact.SendFindV> implements SendFindContact.SendFindP {

    private SendFindModel sendFindModel;
    private AddFindThemAdapter resAdapter;

    /**
     * Theme code sent with the post; it starts as "5", and only a "getFindThemSuccess" event from
     * setTypeText replaces it.
     */
    private String them = "5";

    public SendFindPersenter(SendFindModel sendFindModel) {
        this.sendFindModel = sendFindModel;
    }

    @Override
    public void initView() {
        if(!isViewAttached()){
            return;
        }
        List<String> resList = new ArrayList<>();
        // "lastImg" is the add tile. It stays last while fewer than MAX_COUNT images are chosen,
        // and every method finds it by comparing this value.
        resList.add("lastImg");
        resAdapter = new AddFindThemAdapter(R.layout.item_add_find_image, resList);
        ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(), ShowRecyclerView.ANIM_SCALER, true, resAdapter, 3);
        resAdapter.setOnItemClickListener(listener);
    }

    @Override
    public void setTypeText(SendFindType type) {
        if(!isViewAttached()){
            return;
        }
        // Any type code is stored, but the label changes only for "5" or "3".
        if(type.getState().equals("getFindThemSuccess")){
            them = type.getType();
            if(them.equals("5")){
                getMvpView().getTypeView().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc6));
            }
            if(them.equals("3")){
                getMvpView().getTypeView().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc4));
            }
        }
    }

    /**
     * @desc 更新期望返回的选择图片数据（返回图片文件地址或者视频文件地址）
     *
     */
    @Override
    public void getChooseImage(ImageEventPost imageEventPost) {
        if(!isViewAttached()){
            return;
        }
        if(!imageEventPost.getTag().equals("getSendFindResource")){
            return;
        }
        // A video result wins over images, and only its first path is used.
        if(imageEventPost.getVideoUrl() != null){
            updateVideo(imageEventPost.getVideoUrl().get(0));
        }else if(imageEventPost.getImagesUrl() != null){
            List<String> list = imageEventPost.getImagesUrl();
            // excess = items already shown, minus the tile, plus the new picks, minus MAX_COUNT.
            // Example: 4 images already shown and 7 picked gives 11 − MAX_COUNT; that many picks
            // are dropped from the end of the list.
            int excess = resAdapter.getData().size() - 1 + list.size() - AddFindThemAdapter.MAX_COUNT;
            for (int i = 0; i < excess; i++) {
                list.remove(list.size() - 1);
            }
            if(excess > 0){
                getMvpView().imageInsideOut();
            }
            updateImage(list);
        }
    }

    /**
     * @desc 更新图片列表显示
     *
     */
    @Override
    public void updateImage(List<String> list) {
        if(!isViewAttached()){
            return;
        }
        resAdapter.isVideo = false;
        // The last item is taken to be the tile. It is removed, and the new paths are added in its
        // place. The tile comes back only if the total stays below MAX_COUNT; for example,
        // position 2 plus 3 new paths is 5 images. The caller's list is changed by this method.
        int position = resAdapter.getData().size() - 1;
        resAdapter.remove(position);
        if(list.size() + position < AddFindThemAdapter.MAX_COUNT) {
            list.add("lastImg");
        }
        resAdapter.getData().addAll(list);
        resAdapter.notifyItemRangeInserted(position, list.size());
    }

    /**
     * @desc 更新视频列表显示
     *
     */
    @Override
    public void updateVideo(String url) {
        if(!isViewAttached()){
            return;
        }
        // A video replaces every item, including the add tile, so after this the list holds just
        // the video path.
        resAdapter.isVideo = true;
        int size = resAdapter.getData().size();
        resAdapter.getData().clear();
        resAdapter.notifyItemRangeRemoved(0, size);
        resAdapter.getData().add(url);
        resAdapter.notifyItemInserted(0);
        resAdapter.notifyItemRangeChanged(0,  1);
    }

    @Override
    public void sendFind() {
        if(!isViewAttached()){
            return;
        }
        LoginUser loginUser = UserDo.getLoginUser();
        if(loginUser == null){
            ActivityStart.startTo(getMvpView().getTypeView().getContext(), LoginActivity.class);
        }else {
            // Nothing is sent when no media has been chosen (the first item is still the tile) and
            // the text is empty.
            if(resAdapter.getData().get(0).equals("lastImg") && getMvpView().getContentText().equals("")){
                return;
            }
            List<File> imgList = new ArrayList<>();
            File videoFile = null;
            if(!resAdapter.isVideo){
                //收集要上传的图片文件
                for (String url: resAdapter.getData()) {
                    // Only paths that still exist on disk are uploaded, and the tile is skipped.
                    if(!url.equals("lastImg")){
                        File imageFile = new File(url);
                        if(imageFile.exists()){
                            imgList.add(imageFile);
                        }
                    }
                }
            }else{
                //视频上传，并附带视频缩略图
                videoFile = new File(resAdapter.getData().get(0));
                // A thumbnail taken from the video is saved under FileUrl.THUMB and sent as the
                // only image. If the video file is missing, neither the video nor a thumbnail is
                // sent.
                if(videoFile.exists()){
                    File thumbFile = DownloadImage.saveBitmapFile(ShowImage.getVideoThumb(resAdapter.getData().get(0)), FileUrl.THUMB);
                    if(thumbFile.exists()){
                        imgList.add(thumbFile);
                    }
                }else {
                    videoFile = null;
                }
            }

            getMvpView().showLoading();
            sendFindModel.sendMFind(loginUser, them, getMvpView().getContentText(), imgList, videoFile, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if(!isViewAttached()){
                        return;
                    }
                    getMvpView().sendFail();
                }

                @Override
                public void onResponse(String response, int id) {
                    if(!isViewAttached()){
                        return;
                    }
                    JSONObject jsonObject = Json2Obj.isSuccessful(response);
                    if(jsonObject != null){
                        // On success the "sendFindSuccess" string is posted on the default
                        // EventBus before the view is told.
                        EventBus.getDefault().post("sendFindSuccess");
                        getMvpView().sendSuccess();
                    }else{
                        getMvpView().sendFail();
                    }
                }
            });
        }
    }

    private BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if(!isViewAttached()){
                return;
            }
            String item = adapter.getData().get(position).toString();
            // Tapping the tile opens the local picker, limited to MAX_COUNT photos and 1 video,
            // with the tag that getChooseImage checks for. A single video item plays when tapped.
            // Any other item opens the image viewer at the tapped path.
            if(item.equals("lastImg")){
                //如果为最后一个点击添加更多图片
                Map<String, Integer> map = new HashMap<>();
                map.put("photo", AddFindThemAdapter.MAX_COUNT);
                map.put("video", 1);
                ActivityStart.startTo(view.getContext(), GetLocalResourceActivity.class, "data", new EToGetRes(map, false, "getSendFindResource"));
            }else if(adapter.getData().size() == 1 && resAdapter.isVideo){
                getMvpView().playVideo(adapter.getData().get(0).toString());
            }else{
                //正常图片显示逻辑
                EPhotoDate ePhotoDate = new EPhotoDate(TextChoose.list2arryString(adapter.getData()), item);
                ActivityStart.startTo(view.getContext(), ViewPhotoActivity.class, "images", ePhotoDate);
            }
        }
    };
}
