/*
 * Shows drawable resource ids as images and gives each row's LinearLayout container the same
 * layout width and height as its ImageView, so the container follows the image's declared size.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StudyBgAdapter extends BaseQuickAdapter<Integer,BaseViewHolder>{


    public StudyBgAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView img= (ImageView) helper.getView(R.id.img);
        ShowImage.showlocatImage(item,img);
        ViewGroup.LayoutParams params=img.getLayoutParams();
        // Copies the image's width and height values, which may be sizes or layout constants such
        // as MATCH_PARENT, into fresh LinearLayout params for the container.
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(params.width,params.height);
        LinearLayout linearLayout= (LinearLayout) helper.getView(R.id.linear);
        linearLayout.setLayoutParams(params2);
    }
}
