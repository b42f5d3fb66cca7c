/*
 * Fills each timetable row with the level, date, teacher and classroom text taken straight from
 * the ClassTable entry.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.ClassTable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 课表
 */
public class ClassTableAdapter extends BaseQuickAdapter<ClassTable,BaseViewHolder>{

    public ClassTableAdapter(int layoutResId, List<ClassTable> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTable item) {
        // setText returns the holder, so the four calls chain; no value is formatted or checked,
        // and each field is shown as given.
        helper.setText(R.id.tv_leve,item.getsLevel())
                .setText(R.id.tv_data,item.getsDate())
                .setText(R.id.tv_teach,item.getsTeacher())
                .setText(R.id.tv_room,item.getsClassroom());
    }
}
