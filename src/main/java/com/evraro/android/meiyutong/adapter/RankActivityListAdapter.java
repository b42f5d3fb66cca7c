/*
 * Lists RankInfo entries as ranked rows with an order number, avatar, student name, like count and
 * a like toggle. Tapping the toggle flips the entry's ifLike flag at once and sends the new state
 * through UserOperationService.zan. The callback then either updates the icon and count or
 * restores the old flag. The Context given to the constructor is cast to Activity both when rows
 * are created and when zan is called, so it must be an Activity.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.RankInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.util.IOCContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankActivityListAdapter extends RecyclerView.Adapter<RankActivityListAdapter.ViewHolder> {

    private List<RankInfo> datas = new ArrayList<>();

    /**
     * Fetched from the IOC container when the adapter is constructed, and shared by every row's
     * click handler.
     */
    private UserOperationService userOperationService = ((UserOperationService) IOCContextUtils.getBean(UserOperationService.class));

    private Context context;


    public RankActivityListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RankActivityListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_rank_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The ViewHolder is static and cannot reach the adapter's context, so its @UISet fields
        // are bound here instead. The cast throws if the context is not an Activity.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context, view, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.activity_rank_list_item_index.setText(String.valueOf(datas.get(position).getOrderNumber().intValue()));
        holder.likeNum.setText(String.valueOf(datas.get(position).getLikeNum()));
        holder.name.setText(datas.get(position).getStudentName());
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(datas.get(position).getHeadIcon()), holder.headIcon);

        // Only the string "1" counts as liked. "0", null or any other value shows the inactive
        // icon.
        if ("1".equals(datas.get(position).getIfLike())) {
            holder.likeFlag.setImageResource(R.mipmap.icon_like_active);
        } else {
            holder.likeFlag.setImageResource(R.mipmap.icon_like_inactive);
        }

        holder.likeFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds the state from before the click. The callback uses it to tell which way
                // the toggle went, and error uses it to restore that state.
                final String flag = getDatas().get(position).getIfLike();

                // The flip happens before the request so that zan receives the new state: a row at
                // "1" sends "0", and any other value sends "1". The icon is not changed until the
                // callback runs.
                if ("1".equals(getDatas().get(position).getIfLike())) {
                    datas.get(position).setIfLike("0");
                } else {
                    datas.get(position).setIfLike("1");
                }

                userOperationService.zan((Activity) context, getDatas().get(position).getIfLike(), getDatas().get(position).getStudengId(), new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        // The direction is taken from the old flag, where "not liked before" means
                        // a like was added. Example: flag "0" with count 5 gives the active icon
                        // and 6, both in the model and on screen. Flag "1" with count 5 gives the
                        // inactive icon and 4.
                        if (!"1".equals(flag)) {
                            holder.likeFlag.setImageResource(R.mipmap.icon_like_active);
                            datas.get(position).setLikeNum(datas.get(position).getLikeNum() + 1);
                            // Reads the number back from the TextView, which onBindViewHolder
                            // filled with the like count, so the view must still hold a plain
                            // integer.
                            holder.likeNum.setText(String.valueOf(Integer.valueOf(String.valueOf(holder.likeNum.getText())) + 1));
                        } else {
                            holder.likeFlag.setImageResource(R.mipmap.icon_like_inactive);
                            datas.get(position).setLikeNum(datas.get(position).getLikeNum() - 1);
                            holder.likeNum.setText(String.valueOf(Integer.valueOf(String.valueOf(holder.likeNum.getText())) - 1));
                        }
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        // roll back to the state before the click
                        datas.get(position).setIfLike(flag);
                        if ("1".equals(datas.get(position).getIfLike())) {
                            holder.likeFlag.setImageResource(R.mipmap.icon_like_active);
                        } else {
                            holder.likeFlag.setImageResource(R.mipmap.icon_like_inactive);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @UISet
        private TextView activity_rank_list_item_index;
        @UISet
        private ImageView headIcon;
        @UISet
        private TextView name;
        @UISet
        private ImageView likeFlag;
        @UISet
        private TextView likeNum;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public List<RankInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<RankInfo> datas) {
        // Replaces the list reference and redraws every row. A null list makes getItemCount return
        // 0.
        this.datas = datas;
        this.notifyDataSetChanged();
    }
}
