/*
 * Shows one list of names in which the first teacherNum entries are teachers and the rest are
 * rooms. Each row has both text views, and the row's position decides which one is shown and
 * filled.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;

import cn.cydario.android.meiyutong.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeachRoomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int teacherNum;

    public TeachRoomAdapter(int layoutResId, List<String> data, int teacherNum) {
        super(layoutResId, data);
        this.teacherNum = teacherNum;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        // With teacherNum 2, positions 0 and 1 show tv_teacher and position 2 onward show tv_room;
        // with teacherNum 0 every row is a room.
        if (position <= this.teacherNum - 1) {
            helper.getView(R.id.tv_teacher).setVisibility(View.VISIBLE);
            // Both views are set explicitly on every bind, because recycled rows may come from the
            // other group.
            helper.getView(R.id.tv_room).setVisibility(View.GONE);
            helper.setText(R.id.tv_teacher, item);
        } else {
            helper.getView(R.id.tv_teacher).setVisibility(View.GONE);
            helper.getView(R.id.tv_room).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_room, item);
        }

    }
}
