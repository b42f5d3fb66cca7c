/*
 * Shows a list of image strings, each loaded through ShowImage.showCCImage, and opens
 * ViewPhotoActivity when one is tapped. The activity receives an EPhotoDate holding every image in
 * the adapter plus the tapped one, so the viewer can page through the whole set starting at that
 * image.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShowImageAdapter extends BaseQuickAdapter<String ,BaseViewHolder>{

    /**
     * Holds the list given to the constructor, so the click handler can pass the whole set rather
     * than a single item.
     */
    private List<String> data;

    public ShowImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        ShowImage.showCCImage(item,(ImageView) helper.getView(R.id.img_item),10);
        helper.getView(R.id.img_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context conetxt=v.getContext();
                // Converted at click time, so the array reflects whatever the list holds at the
                // moment of the tap.
                String[] images= TextChoose.list2arryString(data);
                ActivityStart.startTo(conetxt,ViewPhotoActivity.class,"images",new EPhotoDate(images,item));
            }
        });
    }
}
