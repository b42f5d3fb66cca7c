/*
 * Lists teacher messages, each with the teacher's head picture and name, the student's name, the
 * message text, a chat-style time and an unread mark. BaseRecyclerViewAdapter binds each row from
 * one TeacherMessageInfo, and the adapter sets no click handling.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseRecyclerViewAdapter;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.model.TeacherMessageInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.TimeUtil;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 老师消息: the last message between each teacher and the student.
 */
public class SchoolFragmentMessageListAdapter2 extends BaseRecyclerViewAdapter<TeacherMessageInfo> {

    public SchoolFragmentMessageListAdapter2(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.fragment_school_message_list_item, parent, false));
    }

    class ViewHolder extends BaseViewHolder<TeacherMessageInfo> {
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
        /**
         * The unread mark is shown only when the read flag equals "0", so a null flag or any other
         * value hides it.
         */
        @UISet
        private TextView readFlag;

        ViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        /**
         * Every view, including the unread mark's visibility, is set on each bind, since a
         * recycled row otherwise keeps what its last item showed.
         */
        @Override
        public void bindViewHolder(int position, TeacherMessageInfo data) {
            // AliOSSImageUtils turns the teacher icon into a full address before ImageLoader loads
            // it.
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getTeacherIcon()), head);
            name.setText(data.getTeacherName());
            // The title view shows the student's name, not a message title.
            title.setText(data.getStudentName());
            content.setText(data.getInfoContent());
            // PUSH_DATE is in seconds, like the other message times
            time.setText(TimeUtil.getChatTimeStr(data.getPushDate() * 1000L));
            // "0" is unread
            readFlag.setVisibility("0".equals(data.getReadFlag()) ? View.VISIBLE : View.GONE);
        }
    }
}
