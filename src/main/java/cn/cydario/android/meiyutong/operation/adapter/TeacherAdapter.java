/*
 * Binds a list of Teachers to list rows: each row shows the teacher's name, the position text and
 * an avatar picked from nine numbered drawables by the item's type. The caller supplies the row
 * layout through the constructor. BaseQuickAdapter calls convert once for each row it shows and
 * reuses the same view holder as rows scroll, so every bind sets the name, the position and, for
 * types 1 to 9, the avatar.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.support.annotation.Nullable;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.Teachers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeacherAdapter extends BaseQuickAdapter<Teachers, BaseViewHolder> {
    public TeacherAdapter(int layoutResId, @Nullable List<Teachers> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Teachers item) {
        helper.setText(R.id.tv_name, item.gettName())
                .setText(R.id.tv_type, item.gettPosition());
        // getType() holds the type as a string, so it is parsed as a decimal int; "3", for
        // example, selects the_class_teacher03. Values outside 1 to 9 match no case, so this call
        // sets no image. A non-numeric string makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(item.getType())) {
            case 1:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher01));
                break;
            case 2:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher02));
                break;
            case 3:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher03));
                break;
            case 4:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher04));
                break;
            case 5:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher05));
                break;
            case 6:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher06));
                break;
            case 7:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher07));
                break;
            case 8:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher08));
                break;
            case 9:
                helper.setImageDrawable(R.id.img_teacher, AppApplication.mAppContext.getDrawable(R.drawable.the_class_teacher09));
                break;

        }
    }
}
