/*
 * Binds each TabTwoCondition item to a recycled feed row and wires the row's click actions.
 * convert first resets the optional views through initAllView, then shows the text, the media (a
 * video, one image or an image grid), the type label, the counts and the like icon. Clicks route
 * to three helpers. addLove sends a like toggle to the server and, on success, updates the shared
 * item. toOnDayActivity reports the row position through GetPosition and then opens
 * OneDayActivity. toShare opens ShareActivity. The like icon's view tag holds the item it was last
 * bound to, so an asynchronous like response can tell whether the row has since been rebound to
 * another item.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.EToDetail;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoCondition;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.video.NormalVideo;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.OneDayActivity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Rows are drawn from the layout passed to the constructor, which must contain every view id that
 * convert and initAllView look up.
 */
public class ConditionAdapter extends BaseQuickAdapter<TabTwoCondition,BaseViewHolder>{


    /**
     * Can be set at any time; while it is null, opening the detail page skips the position report.
     */
    public void setGetPosition(GetPosition getPosition) {
        this.getPosition = getPosition;
    }

    private GetPosition getPosition;

    public ConditionAdapter(int layoutResId, List<TabTwoCondition> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TabTwoCondition item) {
        // Captured at bind time, so the click handlers report the position the row had when it was
        // last bound.
        final int position = helper.getLayoutPosition();
        // Must run before anything is shown, because rows are recycled. Without it, a row that
        // last showed a video or image grid would keep that view visible, and the like icon would
        // keep a previous item's liked state.
        initAllView(helper);
        //显示头像
        ShowImage.fadeShowImage(item.getUserImage(),(ImageView)helper.getView(R.id.img_condition_hread),20);
        helper.setText(R.id.tv_condition_name,item.getUserName())
                .setText(R.id.tv_condition_time,item.getUserTime());
        //显示文字内容
        if (item.getContent()!=null && !item.getContent().equals("")){
            helper.getView(R.id.tv_condition_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_condition_content,item.getContent());
        }
        final List<String> imageList = item.getImages();
        //显示视频
        if (item.getVideoUrl()!=null && !item.getVideoUrl().equals("") && imageList.size()!=0){
            helper.getView(R.id.my_video).setVisibility(View.VISIBLE);
            ((NormalVideo)helper.getView(R.id.my_video)).initCustomVideo(item.getVideoUrl(),imageList.get(0),item.getContent(),false);
        }
        //显示1张图片
        else if (imageList.size() == 1){
            ImageView imageImage = (ImageView)helper.getView(R.id.img_condition_image);
            imageImage.setVisibility(View.VISIBLE);
            imageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情页
                    ActivityStart.startTo(v.getContext(), ViewPhotoActivity.class, "images",
                            new EPhotoDate(TextChoose.list2arryString(imageList),imageList.get(0)));
                }
            });
            ShowImage.showCCImage(imageList.get(0),(ImageView) helper.getView(R.id.img_condition_image),10);
        }
        //显示多张图片
        else if (imageList.size()>1){
            helper.getView(R.id.recycler_condition).setVisibility(View.VISIBLE);
            ShowRecyclerView.setRecyclerView((RecyclerView)helper.getView(R.id.recycler_condition),0,true,new ShowImageAdapter(R.layout.item_image,imageList),3);
        }

        //显示类型文字
        String type = item.getType();
        TextView textView = helper.getView(R.id.tv_condition_type);
        // The text and the click listener are cleared on every bind, so a recycled row never keeps
        // a previous item's label or handler. A null type leaves the label blank and not
        // clickable.
        textView.setText("");
        textView.setOnClickListener(null);
        if (type!=null){
            // The type is trimmed and parsed as an int; a non-numeric value throws
            // NumberFormatException. The values 1 to 5 build the label from R.string.JB followed
            // by tab_two_desc2 to tab_two_desc6; for example, " 3 " trims to 3 and gives JB +
            // tab_two_desc4. Other numbers leave the label empty, but the click listener below is
            // still attached.
            switch (Integer.parseInt(type.trim())){
                case 1:
                    textView.setText(AppApplication.mAppContext.getString(R.string.JB).concat(
                            AppApplication.mAppContext.getString(R.string.tab_two_desc2)));
                    break;
                case 2:
                    textView.setText(AppApplication.mAppContext.getString(R.string.JB).concat(
                            AppApplication.mAppContext.getString(R.string.tab_two_desc3)));
                    break;
                case 3:
                    textView.setText(AppApplication.mAppContext.getString(R.string.JB).concat(
                            AppApplication.mAppContext.getString(R.string.tab_two_desc4)));
                    break;
                case 4:
                    textView.setText(AppApplication.mAppContext.getString(R.string.JB).concat(
                            AppApplication.mAppContext.getString(R.string.tab_two_desc5)));
                    break;
                case 5:
                    textView.setText(AppApplication.mAppContext.getString(R.string.JB).concat(
                            AppApplication.mAppContext.getString(R.string.tab_two_desc6)));
                    break;
            }
            //点击类型文字跳转详情页
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOnDayActivity(v.getContext(),item, position);
                }
            });
        }

        //设置特殊文字，例如点赞数，评论数等
        helper.setText(R.id.tv_condition_likeNum,item.getLikeNum()+"")
                .setText(R.id.tv_condition_commentNum,item.getCommentNum()+"");
        //设置喜欢
        final TextView loveNum = helper.getView(R.id.tv_condition_likeNum);
        // Only "1" means liked; any other value keeps the like_false icon set by initAllView.
        // addLove writes "2" when a like is removed.
        if (item.getIsLike().equals("1"))
            helper.setImageDrawable(R.id.img_comdition_like,AppApplication.mAppContext.getDrawable(R.drawable.like_true));
        // The tag records which item this icon currently shows. addLove's response compares it by
        // identity before touching the views.
        helper.getView(R.id.img_comdition_like).setTag(item);
        helper.getView(R.id.img_comdition_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLove((ImageView) v,loveNum,item);
            }
        });
        // The comment icon opens the same detail page as the type label, through the same
        // null-type check.
        helper.getView(R.id.img_condition_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOnDayActivity(v.getContext(),item, position);
            }
        });
        helper.getView(R.id.img_condition_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare(v,item);
            }
        });
    }

    /**
     * 喜欢
     */
    private void addLove(final ImageView img, final TextView textView, final TabTwoCondition item) {
        // Without a logged-in user, this only opens LoginActivity and sends no request.
        final LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser == null) {
            //跳转登录页面
            ActivityStart.startTo(img.getContext(), LoginActivity.class);
        } else {
            // The liked state is read when the click happens and fixes the direction of the
            // request: "1" sends "minus", anything else sends "plus".
            final boolean isGood = item.getIsLike().equals("1");
            JSONObject jsonObject = HttpOk.getBaseJsonObj();
            jsonObject.put("dayId", item.getDayId());//天Id
            jsonObject.put("type", isGood ? "minus" : "plus");//plus加，minus减
            jsonObject.put("userId", loginUser.getUserId());
            // Posts the JSON body asynchronously. On a network error it shows the net_error toast,
            // and neither the item nor the views change.
            OkHttpUtils.postString().url("http://203.0.113.10:8089/api/find/beGood").content(jsonObject.toJSONString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ShowToast.showBottom(img.getContext().getString(R.string.net_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    // A non-null result from Json2Obj.isSuccessful counts as success. The item is
                    // always updated, but the views only while they are still bound to it.
                    if (Json2Obj.isSuccessful(response) != null) {
                        //添加成功
                        int num;
                        // The row may have been recycled for another item while the request was
                        // running; writing to its views then would show this item's count in
                        // someone else's row.
                        boolean bound = img.getTag() == item;
                        if (isGood) {
                            item.setIsLike("2");
                            // For example, likeNum "12" with a current like becomes 11 and isLike
                            // "2"; without a like, it becomes 13 and isLike "1". A non-numeric
                            // likeNum throws NumberFormatException here.
                            num = Integer.parseInt(item.getLikeNum())-1;
                            if (bound) img.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.like_false));
                        } else {
                            item.setIsLike("1");
                            num = Integer.parseInt(item.getLikeNum())+1;
                            if (bound) img.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.like_true));
                        }
                        // Written back as a string so that later binds show the new count even
                        // when the row was not updated now.
                        item.setLikeNum(num+"");
                        if (bound) textView.setText(item.getLikeNum());
                    } else {
                        // When the server reports a failure, the item is left unchanged.
                        ShowToast.showBottom(img.getContext().getString(R.string.get_data_error));
                    }
                }
            });
        }
    }

    /**
     * 分享
     */
    private void toShare(View view,TabTwoCondition item) {

        //没有登录就跳转登录
        final LoginUser loginUser = UserDo.getLoginUser();
        // Sharing requires a logged-in user, because the userId is placed in the shared link.
        if (loginUser==null){
            ActivityStart.startTo(view.getContext(),LoginActivity.class);
            return;
        }
        String type = item.getType();
        // A null type shares nothing.
        if (type == null) {
            return;
        }
        // Type 1 shares the item's first image, a link built from dayId and userId, the
        // title_share_day string followed by the content, and the code 2. Any other type shares a
        // fixed course image with the code 1. An empty image list throws IndexOutOfBoundsException
        // for type 1.
        switch (Integer.parseInt(type.trim())) {
            case 1:
                //如果是句子就分享图片
                EShare eShare = new EShare(
                        item.getImages().get(0),
                        "http://www.app.example/everySentenceDemo.html?dayId=" + item.getDayId()+"&userId="+loginUser.getUserId(),
                        AppApplication.mAppContext.getString(R.string.title_share_day)+item.getContent(),
                        AppApplication.mAppContext.getString(R.string.speed_noemal),
                        2);
                ActivityStart.startTo(view.getContext(), ShareActivity.class, "ShareActivity", eShare);
                break;
            default:
                //跳转到分享界面
                eShare = new EShare(R.drawable.mine_share_courseimage, 1);
                ActivityStart.startTo(view.getContext(), ShareActivity.class, "ShareActivity", eShare);
                break;
        }
    }

    /**
     * 跳转到评论
     * @param context
     * @param tabTwoCondition 对象
     *      @param position 点击的位置
     */
    private void toOnDayActivity(Context context, TabTwoCondition tabTwoCondition, int position) {
        // A null type neither reports the position nor navigates.
        String type = tabTwoCondition.getType();
        if (type==null){
            return;
        }
        int type1 = Integer.parseInt(type.trim());
        // The listener, when set, receives the bound position before OneDayActivity starts with an
        // EToDetail holding the dayId and the parsed type.
        if (getPosition!=null)
            getPosition.getPositionTo(position);
        ActivityStart.startTo(context,OneDayActivity.class,"dayId", new EToDetail(
               tabTwoCondition.getDayId(),
                type1));
    }

    /**
     * Hides every optional view and resets the like icon to unliked; convert makes visible only
     * what the current item needs.
     */
    private void initAllView(BaseViewHolder helper){
        helper.getView(R.id.tv_condition_content).setVisibility(View.GONE);
        helper.getView(R.id.img_condition_image).setVisibility(View.GONE);
        helper.getView(R.id.recycler_condition).setVisibility(View.GONE);
        helper.getView(R.id.my_video).setVisibility(View.GONE);
        helper.setImageDrawable(R.id.img_comdition_like,AppApplication.mAppContext.getDrawable(R.drawable.like_false));
    }

    /**
     * Implemented by the host to learn the position of the row whose detail page is being opened.
     */
    public interface GetPosition {
        void getPositionTo(int position);

    }
}
