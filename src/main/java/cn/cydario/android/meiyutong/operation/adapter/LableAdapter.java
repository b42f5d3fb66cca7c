/*
 * Shows a list of strings, each in the tv_type_text view of the row layout passed to the
 * constructor. The base adapter calls convert once for each bound row.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import cn.cydario.android.meiyutong.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LableAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public LableAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
     helper.setText(R.id.tv_type_text,item);
    }
}
