/*
 * Lists the signed-in parent's students, each with a head picture and a name. The name of the
 * student whose id matches the current login is orange and every other name is near-black.
 * BaseRecyclerViewAdapter hands each holder its StudentInfo2 item on bind, and rows have no click
 * handling.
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
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.StudentInfo2;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的宝贝: the parent's children in a row; the current one is marked.
 */
public class MyFragmentStudentListItemAdapter extends BaseRecyclerViewAdapter<StudentInfo2> {

    public MyFragmentStudentListItemAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.fragment_my_student_list_item, parent, false));
    }

    class ViewHolder extends BaseViewHolder<StudentInfo2> {
        @UISet
        private ImageView head;
        @UISet
        private TextView name;

        ViewHolder(Activity activity, View view) {
            super(activity, view);
        }

        @Override
        public void bindViewHolder(int position, StudentInfo2 data) {
            // AliOSSImageUtils turns the stored head icon into a full image address, and the
            // shared ImageLoader then loads that address into the view.
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getHeadIcon()), head);
            name.setText(data.getStudentName());
            // A missing login or a student without an id makes the student not current, so the row
            // turns black instead of throwing. For example, a login with studentId "12" makes only
            // the row whose getStudentId is "12" orange.
            boolean current = BaseApplication.loginResponse != null
                    && data.getStudentId() != null && data.getStudentId().equals(BaseApplication.loginResponse.getStudentId());
            // The colour is set on every bind because holders are recycled, so a row that was
            // orange must turn black again when it shows another student.
            name.setTextColor(activity.getResources().getColor(current ? R.color.colorOrange : R.color.colorBlack33));
        }
    }
}
