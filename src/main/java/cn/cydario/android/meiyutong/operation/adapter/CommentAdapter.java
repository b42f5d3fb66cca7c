/*
 * Binds comment rows with the author's avatar, name, date and like count, plus optional text,
 * picture and voice clip, each shown only when present. The like button sends a request through
 * OneDayModel and, on success, flips the comment between liked ("1") and not liked ("2") and moves
 * the count by one. Because the reply can arrive after the row has been recycled, the button's tag
 * holds the comment it was bound to, and the view is touched only if that tag still matches.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Comment;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.voice.VoicePlay;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.model.OneDayModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseQuickAdapter<Comment,BaseViewHolder>{

    /**
     * Used only to send the like request from the like button.
     */
    private OneDayModel model;
    public CommentAdapter(int layoutResId, List<Comment> data, OneDayModel model) {
        super(layoutResId, data);
        this.model = model;
    }
    @Override
    protected void convert(final BaseViewHolder viewHolder, final Comment item) {
        // Every optional part is hidden and the like icon is reset first, since a recycled row may
        // still show the previous comment's content.
        initView(viewHolder);
        //基本用户信息
        ShowImage.fadeShowImage(item.getUserImage(),(ImageView) viewHolder.getView(R.id.img_comment_user),20);
        viewHolder.setText(R.id.tv_comment_user,item.getUserName());
        viewHolder.setText(R.id.tv_comment_data,item.getDate());
        viewHolder.setText(R.id.tv_comment_zannum,item.getZanNum());
        if (item.getContent()!=null&&!item.getContent().equals("")){
            viewHolder.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_comment_content,item.getContent());
        }
        if (item.getImage()!=null&&!item.getImage().equals("")){
            viewHolder.getView(R.id.img_comment_image).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.img_comment_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TextChoose.subString cuts the stored image string at "@", and the same value
                    // is used for the thumbnail and as the one and current image of the photo
                    // viewer.
                    String [] imgUrl = {TextChoose.subString(item.getImage(), "@")};
                    ActivityStart.startTo(view.getContext(), ViewPhotoActivity.class, "images", new EPhotoDate(imgUrl, imgUrl[0]));
                }
            });
            ShowImage.fadeShowFCImage(TextChoose.subString(item.getImage(), "@"),(ImageView) viewHolder.getView(R.id.img_comment_image),10);
        }
        if (item.getAudioUrl()!=null&&!item.getAudioUrl().equals("")){
            viewHolder.getView(R.id.vp_comment).setVisibility(View.VISIBLE);
            ((VoicePlay)viewHolder.getView(R.id.vp_comment)).initView(item.getAudioUrl(),0);
        }
        // Any value other than "1" after trimming keeps the unliked icon set by initView.
        if (item.getIsZan().trim().equals("1")){
            ((ImageView)viewHolder.getView(R.id.img_comment_iszan)).setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan_selected));
        }
        viewHolder.getView(R.id.img_comment_iszan).setTag(item);
        viewHolder.getView(R.id.img_comment_iszan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Login is checked at tap time, so a user who signs in after the list was drawn
                // can like without a rebind.
                LoginUser loginUser = UserDo.getLoginUser();
                if (loginUser==null){
                    //未登录
                    ActivityStart.startTo(v.getContext(),LoginActivity.class);
                }else {
                    // The request is the same for liking and unliking; the local state decides
                    // which way the toggle goes once it succeeds.
                    model.addCommentLove(loginUser, item.getCommentId(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ShowToast.showBottom(v.getContext().getString(R.string.net_error));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A null result is treated as a failure, and the comment is left
                            // unchanged.
                            Object isSuccess = Json2Obj.isSuccessful(response);
                            if (isSuccess!=null) {
                                String num;
                                // Compared by identity with the tag set at bind time; false means
                                // the row now shows another comment.
                                boolean bound = viewHolder.getView(R.id.img_comment_iszan).getTag() == item;
                                if (item.getIsZan().trim().equals("1")) {
                                    if (bound) ((ImageView) viewHolder.getView(R.id.img_comment_iszan)).setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan));
                                    // For example, a liked comment with count "5" becomes "4" and
                                    // not liked, and an unliked one with "5" becomes "6" and
                                    // liked. The count must be a decimal integer string for
                                    // parseInt.
                                    num = (Integer.parseInt(item.getZanNum()) - 1) + "";
                                    item.setIsZan("2");
                                } else {
                                    if (bound) ((ImageView) viewHolder.getView(R.id.img_comment_iszan)).setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan_selected));
                                    num = (Integer.parseInt(item.getZanNum()) + 1) + "";
                                    item.setIsZan("1");
                                }
                                // The item is always updated and the view only while it still shows
                                // this comment, so a later rebind of this row shows the new count.
                                if (bound) viewHolder.setText(R.id.tv_comment_zannum,num);
                                item.setZanNum(num);
                            }else {
                                ShowToast.showBottom(v.getContext().getString(R.string.get_data_error));
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns a row to its bare state: text, picture and voice hidden, and the unliked icon shown.
     */
    private void initView(BaseViewHolder viewHolder) {
        viewHolder.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        viewHolder.getView(R.id.img_comment_image).setVisibility(View.GONE);
        viewHolder.getView(R.id.vp_comment).setVisibility(View.GONE);
        ((ImageView)viewHolder.getView(R.id.img_comment_iszan)).setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.daysentence_zan));
    }
}
