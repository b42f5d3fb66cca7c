/*
 * Drives a detail screen that shows either a daily-sentence item (type 1) or another kind of post
 * (types 2 to 5), with a paged comment list below it. initView builds the comment adapter, picks
 * which fetch to run from the view's detail type, and registers the load-more listener. A
 * successful fetch inflates a header bound to the fetched entity, adds it to the adapter, then
 * requests the first comment page. The state shared across calls is oneDay or otherDetail
 * (whichever the type loaded), the header view, and pagNum, which advances once per non-empty page
 * and resets to 1 after a comment is posted. Liking, commenting and sharing need a logged-in user
 * and otherwise open the login screen.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Comment;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.EToGetRes;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.OneDay;
import cn.cydario.android.meiyutong.assistant.entity.OtherDetail;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.player.voice.VoicePlay;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.adapter.CommentAdapter;
import cn.cydario.android.meiyutong.operation.adapter.ShowImageAdapter;
import cn.cydario.android.meiyutong.operation.contact.OneDayContact;
import cn.cydario.android.meiyutong.operation.model.OneDayModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * MVP  P 层 实现类
 */

public class OneDayPersenter extends BasePresenter<OneDayContact.OneDayV> implements OneDayContact.OneDayP {

    /**
     * Passed on to the comment adapter as well, so the presenter and the list items use the same
     * model instance.
     */
    private OneDayModel model;
    /**
     * Number of the next comment page to request. It starts at 1, goes up by one only when a page
     * returns comments, and goes back to 1 after a comment is sent.
     */
    private int pagNum = 1;
    /**
     * Copied from the view's detail entity in initView. 1 selects the daily-sentence path
     * (oneDay), and 2 to 5 select the other-post path (otherDetail).
     */
    private int type;
    /**
     * Set only when a type 1 fetch succeeds. addLoveOnDay and the type 1 branch of shareThis read
     * it and expect that load to have happened.
     */
    private OneDay oneDay;
    /**
     * Set only when a type 2 to 5 fetch succeeds. bindComment uses a non-null value as the sign
     * that the header has the other-post layout.
     */
    private OtherDetail otherDetail;
    /**
     * Created in initView. The bind and comment methods add the header and rows to it, so initView
     * must run before any of them.
     */
    public CommentAdapter adapter;
    /**
     * Header inflated by the bind method that matches the type. bindComment later looks up its
     * no-comment label, so it must be bound before comments arrive.
     */
    private View hreadView;

    public OneDayPersenter(OneDayModel model) {
        this.model = model;
    }

    @Override
    public void initView() {
        if (!isViewAttached())
            return;

        // The adapter starts with an empty list and must exist before the fetches below, because
        // their callbacks add the header and comments to it.
        adapter = new CommentAdapter(R.layout.item_comment, new ArrayList<Comment>(), model);
        ShowRecyclerView.setRecyclerView(getMvpView().getRecyclerView(), ShowRecyclerView.VERTICAL, 0, true, adapter);
        // The detail type is read once here and kept, because shareThis later branches on it
        // again.
        type = getMvpView().getEToDetail().getType();

        // Any type outside 1 to 5 starts no fetch and sets no title, although the load-more
        // listener below is still registered.
        switch (type) {
            case 1:
                getDataByNet();
                getMvpView().getTitleTV().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc2));
                break;
            case 2:
                getOtherDataByNey();
                getMvpView().getTitleTV().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc3));
                break;
            case 3:
                getOtherDataByNey();
                getMvpView().getTitleTV().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc4));
                break;
            case 4:
                getOtherDataByNey();
                getMvpView().getTitleTV().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc5));
                break;
            case 5:
                getOtherDataByNey();
                getMvpView().getTitleTV().setText(AppApplication.mAppContext.getString(R.string.tab_two_desc6));
                break;
        }


        // Registered for every type, so scrolling to the end of the list calls getCommentDate with
        // the current pagNum.
        loadMore();
    }

    @Override
    public void getDataByNet() {
        if (!isViewAttached())
            return;
        getMvpView().showLoading();
        model.getDayData(getMvpView().getEToDetail().getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())
                    return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())
                    return;
                // Json2Obj.isSuccessful returns null for a response it does not accept, and that
                // case is reported to the view as a data error.
                JSONObject result = Json2Obj.isSuccessful(response);
                if (result != null) {
                    getMvpView().dataSuccess();
                    // Order matters here: the entity is stored first, the header is built from it
                    // and added to the adapter, and only then is the first comment page requested,
                    // so comments are added after the header.
                    oneDay = Json2Obj.getOneDayData(result);
                    hreadBindOneDay();
                    getMvpView().setEdFocusListener();
                    getCommentDate();
                } else {
                    getMvpView().dataError();
                }
            }
        });
    }

    @Override
    public void getOtherDataByNey() {
        if (!isViewAttached())
            return;
        getMvpView().showLoading();
        model.getOtherData(getMvpView().getEToDetail().getId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())
                    return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())
                    return;
                // Same flow as the type 1 fetch, but the response is parsed into otherDetail and
                // bound with the other-post header layout.
                JSONObject parser = Json2Obj.isSuccessful(response);
                if (parser != null) {
                    getMvpView().dataSuccess();
                    otherDetail = Json2Obj.getOtherDetail(parser);
                    hreadBindOther();
                    getMvpView().setEdFocusListener();
                    getCommentDate();
                } else {
                    getMvpView().dataError();
                }
            }
        });
    }


    @Override
    public void hreadBindOneDay() {
        if (!isViewAttached())
            return;

        // Inflated with no parent. The header takes its size from the adapter only when
        // addHeaderView attaches it below.
        hreadView = LayoutInflater.from(getMvpView().getRecyclerView().getContext()).inflate(R.layout.item_detail_oneday, null);
        TextView title = hreadView.findViewById(R.id.tv_title);
        title.setText(oneDay.getTitle());
        TextView content = hreadView.findViewById(R.id.tv_content);
        content.setText(oneDay.getContent());
        TextView commentNum = hreadView.findViewById(R.id.tv_commentNum);
        commentNum.setText(oneDay.getCommentNum());
        TextView lookNum = hreadView.findViewById(R.id.tv_lookNum);
        lookNum.setText(oneDay.getLookNum());
        TextView tname = hreadView.findViewById(R.id.tv_tName);
        tname.setText(oneDay.gettName());
        TextView date = hreadView.findViewById(R.id.tv_date);
        date.setText(oneDay.getDate());

        // Tapping the card in the header starts the same share flow as any other share entry
        // point.
        View card = hreadView.findViewById(R.id.tv_d_card);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareThis();
            }
        });

        // The like counter and like icon belong to the view, outside the header, so they are set
        // through getMvpView rather than hreadView.
        getMvpView().getZanTv().setText(oneDay.getGoodCount());

        // The author image is loaded only when its URL is neither null nor empty, otherwise the
        // placeholder in the layout stays.
        if (oneDay.gettImage() != null && !oneDay.gettImage().equals(""))
            ShowImage.fadeShowImage(oneDay.gettImage(), (ImageView) hreadView.findViewById(R.id.img_tImage), 20);

        if (oneDay.getImage() != null && !oneDay.getImage().equals("")) {
            ImageView image = hreadView.findViewById(R.id.img_big);
            // The URL goes through TextChoose.subString with "@" both here and in the click
            // handler, so the thumbnail and the full-screen viewer use the same string.
            ShowImage.fadeShowFCImage(TextChoose.subString(oneDay.getImage(), "@"), image, 10);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets a one-element array and opens at that element, so only the
                    // single big image can be browsed.
                    String[] array = new String[]{TextChoose.subString(oneDay.getImage(), "@")};
                    ActivityStart.startTo(v.getContext(), ViewPhotoActivity.class, "images", new EPhotoDate(array, array[0]));
                }
            });
        }

        // The liked state is stored as a string, and only the exact value "true" switches to the
        // selected icon. Any other value leaves the layout's default icon.
        if (oneDay.getBeGood().equals("true"))
            getMvpView().getZanImg().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan_selected));

        // The header is added to the adapter before the voice players are set up, so the players
        // are already part of the list when they are initialised.
        adapter.addHeaderView(hreadView);

        // Two voice players in the header get the item's common-speed and slow audio sources.
        VoicePlay voiceChoseOne = hreadView.findViewById(R.id.vv_voice1);
        voiceChoseOne.initView(oneDay.gettCommon(), 0);
        VoicePlay voiceChoseTwo = hreadView.findViewById(R.id.vv_voice2);
        voiceChoseTwo.initView(oneDay.gettSlow(), 0);
    }

    @Override
    public void hreadBindOther() {
        if (!isViewAttached())
            return;

        hreadView = LayoutInflater.from(getMvpView().getRecyclerView().getContext()).inflate(R.layout.item_detail_other, null);
        TextView userName = hreadView.findViewById(R.id.tv_tName);
        userName.setText(otherDetail.getUserName());
        TextView date = hreadView.findViewById(R.id.tv_date);
        date.setText(otherDetail.getDate());
        TextView content = hreadView.findViewById(R.id.tv_title);
        content.setText(otherDetail.getContent());

        getMvpView().getZanTv().setText(otherDetail.getGoodCount());
        if (otherDetail.getBeGood().equals("true"))
            getMvpView().getZanImg().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan_selected));

        // Unlike the type 1 header, the user image is loaded here without first checking for a
        // null or empty URL.
        ShowImage.fadeShowImage(otherDetail.getUserImage(), (ImageView) hreadView.findViewById(R.id.img_tImage), 20);
        // The media branch depends on the image count and the video URL. One image with a video
        // shows a player using that image as its cover. One image without a video shows a single
        // tappable image. Two or more images without a video fill a grid. For example, 2 images
        // with videoUrl "" go to the grid, while 0 images, or 2 images with a video, show no media
        // at all.
        if (otherDetail.getImages().size() == 1 && !otherDetail.getVideoUrl().equals("")) {
            NormalVideo player = hreadView.findViewById(R.id.my_video);
            player.initCustomVideo(otherDetail.getVideoUrl(),
                    TextChoose.subString(otherDetail.getImages().get(0), "@"), otherDetail.getContent(), false);
            player.setVisibility(View.VISIBLE);
        } else if (otherDetail.getImages().size() == 1 && otherDetail.getVideoUrl().equals("")) {
            ImageView image = hreadView.findViewById(R.id.img_condition_image);
            image.setVisibility(View.VISIBLE);
            ShowImage.fadeShowCCImage(TextChoose.subString(otherDetail.getImages().get(0), "@"), image, 10);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All images are converted with the same "@" rule and the viewer opens at the
                    // first one. In this branch the list has exactly one entry.
                    String[] array = TextChoose.list2arryString(otherDetail.getImages(), "@");
                    ActivityStart.startTo(v.getContext(), ViewPhotoActivity.class, "images", new EPhotoDate(array, array[0]));
                }
            });
        } else if (otherDetail.getImages().size() > 0 && otherDetail.getVideoUrl().equals("")) {
            RecyclerView image = hreadView.findViewById(R.id.recycler_condition);
            List<String> stringList = TextChoose.listCutString(otherDetail.getImages(), "@");
            image.setVisibility(View.VISIBLE);
            // Each image string is cut with "@" by TextChoose.listCutString before it is handed to
            // the grid adapter.
            ShowRecyclerView.setRecyclerView(image, 0, true, new ShowImageAdapter(R.layout.item_image, stringList), 3);
        }

        // Added after the media is set up. Every branch, including the one that shows no media,
        // still adds the header.
        adapter.addHeaderView(hreadView);
    }

    @Override
    public void getCommentDate() {
        if (!isViewAttached())
            return;
        // The page number is sent as a string, for example pagNum 3 becomes "3".
        model.getComment(getMvpView().getEToDetail().getId(), pagNum + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())
                    return;
                // Marks the load-more footer as failed so the adapter can offer another try for
                // the same page. pagNum is not changed.
                adapter.loadMoreFail();
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())
                    return;
                JSONObject result = Json2Obj.isSuccessful(response);
                if (result != null) {
                    getMvpView().dataSuccess();
                    List<Comment> commentList = Json2Obj.getCommentList(result);
                    bindComment(commentList);
                } else {
                    getMvpView().dataError();
                }
            }
        });

    }

    @Override
    public void loadMore() {
        if (!isViewAttached())
            return;
        BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCommentDate();
            }
        };

        adapter.setOnLoadMoreListener(requestLoadMoreListener, getMvpView().getRecyclerView());
    }

    @Override
    public void bindComment(List<Comment> data) {
        if (!isViewAttached())
            return;
        if (data == null)
            return;

        // The no-comment label is hidden only when comments arrive and the header is the
        // other-post layout, which is the case when otherDetail is non-null.
        if (data.size() > 0 && otherDetail != null) {
            hreadView.findViewById(R.id.tv_no_comment).setVisibility(View.GONE);
        }

        // A request for page 1 replaces the whole list. This is how the list refreshes after
        // sendComment resets pagNum.
        if (pagNum == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        // An empty page ends paging without advancing pagNum. For example, pages 1 and 2 each
        // return 10 comments and pagNum reaches 3. Page 3 then comes back empty, loadMoreEnd is
        // called, and pagNum stays at 3.
        if (data.size() == 0) {
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
        } else {
            pagNum += 1;
            adapter.addData(data);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void addLoveOnDay() {
        if (!isViewAttached())
            return;

        // The liked state is captured before the request. The response uses this captured value to
        // decide whether to unlike or like, rather than reading the field again.
        final boolean isBeLoved = oneDay.getBeGood().equals("true");

        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser != null) {
            // The current liked state is passed to the model together with the detail id and the
            // logged-in user.
            model.addLove(getMvpView().getEToDetail().getId(), isBeLoved, loginUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached())
                        return;
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached())
                        return;
                    JSONObject parser = Json2Obj.isSuccessful(response);
                    if (parser != null) {
                        int num;
                        // The icon, stored flag and count are updated only after the server
                        // accepts the change. For example, a liked item with count "12" becomes
                        // unliked with count "11".
                        if (isBeLoved) {
                            getMvpView().getZanImg().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan));
                            oneDay.setBeGood("false");
                            num = Integer.parseInt(oneDay.getGoodCount()) - 1;
                        } else {
                            getMvpView().getZanImg().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan_selected));
                            oneDay.setBeGood("true");
                            num = Integer.parseInt(oneDay.getGoodCount()) + 1;
                        }
                        // The count is kept as a string, so it is parsed, adjusted by one and
                        // turned back into a string before being shown.
                        oneDay.setGoodCount(num + "");
                        getMvpView().getZanTv().setText(oneDay.getGoodCount());
                    } else {
                        getMvpView().dataError();
                    }
                }
            });
        } else {
            /**
             * 获取上下文
             * */
            ActivityStart.startTo(getMvpView().getDian().getContext(), LoginActivity.class);
        }
    }

    @Override
    public void addLoveOther() {
        if (!isViewAttached())
            return;
        // Same toggle as addLoveOnDay, but it reads and updates otherDetail instead of oneDay.
        final boolean isBeLoved = otherDetail.getBeGood().equals("true");
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser != null) {
            model.addLove(getMvpView().getEToDetail().getId(), isBeLoved, loginUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached())
                        return;
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached())
                        return;
                    JSONObject parser = Json2Obj.isSuccessful(response);
                    if (parser != null) {
                        int num;
                        if (isBeLoved) {
                            getMvpView().getZanImg().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan));
                            otherDetail.setBeGood("false");
                            num = Integer.parseInt(otherDetail.getGoodCount()) - 1;
                        } else {
                            getMvpView().getZanImg().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan_selected));
                            otherDetail.setBeGood("true");
                            // For example, a not-liked post with count "0" becomes liked with
                            // count "1".
                            num = Integer.parseInt(otherDetail.getGoodCount()) + 1;
                        }
                        otherDetail.setGoodCount(num + "");
                        getMvpView().getZanTv().setText(otherDetail.getGoodCount());
                    } else {
                        getMvpView().dataError();
                    }
                }
            });
        } else {
            /**
             * 获取上下文
             * */
            ActivityStart.startTo(getMvpView().getDian().getContext(), LoginActivity.class);
        }
    }

    @Override
    public void getStoragePression(final BaseActivity activity) {
        if (!isViewAttached())
            return;
        // The microphone permission is checked first, then storage. The recorder is shown only
        // when both are granted, and a refusal of either shows its own toast and keeps the
        // recorder hidden.
        if (!EasyPermissions.hasPermissions(activity, AndroidPremission.PERMISSIONS_MICROPHONE)) {
            AndroidPremission.requestPermissions(activity, activity.getString(R.string.voice_voice_pression), AndroidPremission.PERMISSIONS_MICROPHONE, new OnPermissionResultListener() {
                @Override
                public void onPermit() {
                    // Reached once the microphone is granted. Storage is requested only if it is
                    // still missing.
                    if (!EasyPermissions.hasPermissions(activity, AndroidPremission.PERMISSIONS_STORAGE)) {
                        AndroidPremission.requestPermissions(activity, activity.getString(R.string.get_storage_pression), AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                            @Override
                            public void onPermit() {
                                getMvpView().getMyRecord().setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onReject() {
                                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                            }
                        });
                    } else {
                        getMvpView().getMyRecord().setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReject() {
                    ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_voice_error));
                }
            });

        } else {
            // The microphone is already granted, so only storage can still block showing the
            // recorder.
            if (!EasyPermissions.hasPermissions(activity, AndroidPremission.PERMISSIONS_STORAGE)) {
                AndroidPremission.requestPermissions(activity, activity.getString(R.string.get_storage_pression), AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                    @Override
                    public void onPermit() {
                        getMvpView().getMyRecord().setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReject() {
                        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                    }
                });
            } else {
                getMvpView().getMyRecord().setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void getPhotoPression(BaseActivity activity) {
        if (!isViewAttached())
            return;

        // The picker receives a map with the key "photo" set to 1, together with a true flag and
        // the tag "getOneDayResource".
        Map<String, Integer> map = new HashMap<>();
        map.put("photo", 1);

        ActivityStart.startTo(activity, GetLocalResourceActivity.class, "data", new EToGetRes(map, true, "getOneDayResource"));
    }

    @Override
    public void sendComment() {
        if (!isViewAttached())
            return;

        // A comment cannot be sent while a recording is in progress. The user gets a toast and
        // nothing is sent.
        if (getMvpView().getMyRecord().audioRecoder.isRecoder) {
            ShowToast.showImgCenter(AppApplication.mAppContext.getString(R.string.is_record), R.drawable.faile);
            return;
        }


        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser != null) {
            // Concatenating with "" turns a null path into the text "null". That gives File a
            // non-null path which does not exist, so a missing recording or image simply counts as
            // absent.
            String path = "" + getMvpView().getMyRecord().audioRecoder.filePath;
            String img = "" + getMvpView().getSendImgPath();
            String content = "" + getMvpView().getEditText().getText().toString();

            File audio = new File(path);
            File image = new File(img);
            String time = "";

            // The duration is converted from milliseconds to whole seconds with integer division,
            // for example 4500 ms becomes "4". With no audio file the value is "0".
            if (audio.exists())
                time = "" + getMvpView().getMyRecord().vp_transcribe.mediaPlayer.getDuration() / 1000;
            else
                time = "0";

            // If there is no text, no audio and no image, the method returns quietly, before
            // showing loading or calling the network.
            if (content.equals("") && !audio.exists() && !image.exists()) {
                return;
            }

            // Text, audio and image are all sent together in one request, along with the duration
            // worked out above.
            getMvpView().showLoading();
            model.sendCommentData(loginUser, getMvpView().getEToDetail().getId(), time, content, audio, image, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached())
                        return;
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached())
                        return;
                    JSONObject parser = Json2Obj.isSuccessful(response);
                    if (parser != null) {
                        getMvpView().updateSuccess();
                        // After a successful post, the page number is reset to 1 and the comments
                        // are fetched again, so the list is rebuilt with the new comment included.
                        pagNum = 1;
                        getCommentDate();
                    } else {
                        getMvpView().updateFail();
                    }
                }
            });
        } else {
            /**
             * 获取上下文
             * */
            ActivityStart.startTo(getMvpView().getDian().getContext(), LoginActivity.class);
        }

    }

    @Override
    public void shareThis() {
        if (!isViewAttached())
            return;

        LoginUser loginUser = UserDo.getLoginUser();

        if (loginUser != null) {
            // Only type 1 builds a share from its own data: the item image, a link made from the
            // detail id and the user id, and a title joined from the item's title and content. All
            // other types share a fixed local image.
            if (type == 1) {
                EShare eShare = new EShare(TextChoose.subString(oneDay.getImage(), "@"),
                        "http://www.share-site.example/everySentenceDemo.html?dayId=" + getMvpView().getEToDetail().getId() + "&userId=" + loginUser.getUserId(),
                        AppApplication.mAppContext.getString(R.string.title_share_day) + oneDay.getTitle() + " | " + oneDay.getContent(),
                        AppApplication.mAppContext.getString(R.string.speed_noemal),2);
                ActivityStart.startTo(getMvpView().getDian().getContext(), ShareActivity.class, "ShareActivity", eShare);
            } else {
                /**
                 * 使用本地图片分享
                 * */
                EShare eShare = new EShare(R.drawable.mine_share_courseimage,1);
                // The share payload is passed to the share screen under the key "ShareActivity".
                ActivityStart.startTo(getMvpView().getDian().getContext(), ShareActivity.class, "ShareActivity", eShare);
            }
        } else {
            /**
             * 获取上下文
             * */
            ActivityStart.startTo(getMvpView().getDian().getContext(), LoginActivity.class);
        }
    }
}
