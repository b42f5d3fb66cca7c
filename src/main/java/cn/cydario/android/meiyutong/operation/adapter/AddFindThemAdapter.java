/*
 * Shows the images picked for a new post as a grid, where the sentinel entry LAST_IMG is drawn as
 * an add button after the real images. When isVideo is set and the list holds one entry, that
 * entry is shown as a video thumbnail with a play icon instead. The delete buttons edit the
 * backing list in place and then notify the adapter, so the grid and the list stay in step.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 发现圈添加图片适配器
 * 最大可添加9张图片
 */
public class AddFindThemAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

    public static final String LAST_IMG = "lastImg";
    public static final int MAX_COUNT = 9;
    /**
     * Set from outside; it only takes effect while the list has exactly one entry, and it is
     * cleared when that video is deleted.
     */
    public boolean isVideo = false;
    public AddFindThemAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        // The delete and play icons are reset on each bind, since a recycled row may carry state
        // from a video row or an add-button row.
        helper.getView(R.id.img_delect_img).setVisibility(View.VISIBLE);
        helper.getView(R.id.start_video).setVisibility(View.GONE);
        if (isVideo&&getData().size()==1){
            helper.getView(R.id.start_video).setVisibility(View.VISIBLE);
            ShowImage.fadeShowCCImage(ShowImage.getVideoThumb(item),(ImageView) helper.getView(R.id.img_add_find),10);
            helper.getView(R.id.img_delect_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video entry is replaced by the sentinel rather than removed, so the list
                    // keeps one entry and that row turns into the add button.
                    getData().set(0, LAST_IMG);
                    isVideo=false;
                    notifyItemChanged(0);
                    notifyItemRangeChanged(0,1);
                }
            });
        }else {
            final int position = helper.getLayoutPosition();
            // The image count is size minus one for the sentinel; with three images and the
            // sentinel, 3 < 9, so the add button is drawn with no delete icon.
            if (item.equals(LAST_IMG)&&getData().size()-1<MAX_COUNT){
                //添加图片按钮
                ShowImage.fadeShowLocatImage(R.drawable.find_add_image, (ImageView) helper.getView(R.id.img_add_find), 10);
                helper.getView(R.id.img_delect_img).setVisibility(View.GONE);
            }else {
                ShowImage.fadeShowCCImage(item,(ImageView) helper.getView(R.id.img_add_find),10);
                helper.getView(R.id.img_delect_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除原数据
                        getData().remove(position);
                        //从9张图片删到8张时，末尾没有添加按钮则补上
                        if (getData().size() == MAX_COUNT-1&&!getData().get(getData().size()-1).equals(LAST_IMG)) {
                            //添加末尾
                            getData().add(LAST_IMG);
                            //重新插入集合
                            notifyItemInserted(getData().size() - 1);
                        }
                        //刷新移除焦点和数据集合
                        notifyItemRemoved(position);
                        //重新数据绑定
                        notifyItemRangeChanged(position, getData().size() - position);
                    }
                });
            }
        }
    }
}
