/*
 * Shows MessageInfo items as rows with a sender icon, name, title, content, push time and an
 * unread marker. Tapping a row first asks MessageService.readMessage to mark it read. Only on
 * success is MessageDetailActivity started, with the message passed as a JSON string. On error the
 * service's message is shown and the list stays open.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.MessageDetailActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.MessageInfo;
import com.evraro.android.meiyutong.service.MessageService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.TimeUtil;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.util.IOCContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolFragmentMessageListAdapter extends RecyclerView.Adapter<SchoolFragmentMessageListAdapter.ViewHolder> {


    private List<MessageInfo> datas = new ArrayList<>();

    private Activity context;

    /**
     * Taken from the IOC container in the constructor and used by every row's click handler.
     */
    private MessageService messageService;

    public SchoolFragmentMessageListAdapter(Activity context) {
        this.context = context;

        messageService = ((MessageService) IOCContextUtils.getBean(MessageService.class));
    }

    @Override
    public SchoolFragmentMessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_school_message_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(datas.get(position).getName());
        holder.content.setText(datas.get(position).getContent());
        holder.title.setText(datas.get(position).getTitle());
        // pushDate is multiplied by 1000 before TimeUtil formats it, e.g. 1600000000 becomes
        // 1600000000000. The 1000l literal makes the product a long.
        holder.time.setText(TimeUtil.getChatTimeStr(datas.get(position).getPushDate() * 1000l));
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(datas.get(position).getIcon()), holder.head);

        // A readFlag of 0 shows the unread marker. Any other value hides it with GONE, so it takes
        // no space in the row.
        if (datas.get(position).getReadFlag() == 0) {
            holder.readFlag.setVisibility(View.VISIBLE);
        } else {
            holder.readFlag.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read call comes before navigation, so the detail page opens only after the
                // service reports success.
                messageService.readMessage(context, datas.get(position).getInfoId(), datas.get(position).getOfficeId(), new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        // open the message detail page
                        Intent intent = new Intent(context, MessageDetailActivity.class);
                        // fastjson serializes the whole MessageInfo into a string under the extra
                        // key "messageInfo".
                        intent.putExtra("messageInfo", JSON.toJSONString(datas.get(position)));
                        context.startActivity(intent);
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @UISet
        private ImageView head;
        @UISet
        private TextView name;
        @UISet
        private TextView time;
        @UISet
        private TextView title;
        @UISet
        private TextView content;
        @UISet
        private TextView readFlag;

        public ViewHolder(View view) {
            super(view);
            // Fills the @UISet fields from the inflated row, using the adapter's Activity that
            // this inner class can reach.
            AnnotationContextUtils.initViewWithAnnotation(context, view, this);
        }
    }

    public List<MessageInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageInfo> datas) {
        // Replaces the list reference and redraws every row. A null list makes getItemCount return
        // 0.
        this.datas = datas;
        this.notifyDataSetChanged();
    }
}
