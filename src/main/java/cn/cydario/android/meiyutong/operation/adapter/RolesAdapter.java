/*
 * Binds selectable role cards whose checked state lives on the Role objects. Each bind draws the
 * picture and name, hides the shade view for checked roles, and scales the card to 1.1 when
 * checked or 0.9 when unchecked. A tap flips the flag on the item in getData() and plays
 * getSmallAnim or getBigAnim to move between those two scales. It also toggles the shade and calls
 * ItemCheckTure only when a role becomes checked.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Role;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RolesAdapter extends BaseQuickAdapter<Role, BaseViewHolder> {

    /**
     * Receives the role that was just checked; while it is null, taps still toggle but no one is
     * told.
     */
    private ItemCheckTure itemCheckTure;

    public RolesAdapter(int layoutResId, List<Role> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Role item) {
        // Captured as final so the click listener below can use it; the listener reads the item at
        // this bind-time position.
        final int position = helper.getLayoutPosition();
        //头像
        ShowImage.fadeShowImage(item.getRoleImage(), (ImageView) helper.getView(R.id.img_head), 70);
        TextChoose.setTextFont((TextView)helper.getView(R.id.tv_name), TextChoose.a_otf_heavy, item.getRoleName());
        //选中阴影
        final View agView = helper.getView(R.id.v_ag);
        final View relatItemView = helper.getView(R.id.relat_item);
        // The shade is visible exactly when the role is unchecked, so a checked card appears
        // unshaded.
        agView.setVisibility(item.isChecked() ? View.GONE : View.VISIBLE);
        //动画效果，点击缩放
        float endScale = item.isChecked() ? 1.1f : 0.9f;
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, endScale, 1, endScale
                ,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(300);
        scaleAnimation1.setFillAfter(true);
        // Every bind scales the card from 1.0 to 0.9 (1.1 when checked) and holds it there (fillAfter).
        relatItemView.startAnimation(scaleAnimation1);

        relatItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking shrinks the card from 1.1 to 0.9 and shows the shade. Checking grows
                // it from 0.9 to 1.1, hides the shade and notifies the listener. Unchecking sends
                // no callback.
                if (getData().get(position).isChecked()){
                    v.startAnimation(getSmallAnim());
                    agView.setVisibility(View.VISIBLE);
                    getData().get(position).setChecked(false);
                }else {
                    v.startAnimation(getBigAnim());
                    agView.setVisibility(View.GONE);
                    getData().get(position).setChecked(true);
                    if (itemCheckTure != null){
                        itemCheckTure.checkTure(getData().get(position));
                    }
                }
            }
        });
    }

    /**
     * @desc 变小动规则
     * @return
     */
    private ScaleAnimation getSmallAnim(){
        // Starts at 1.1, the scale that a checked bind or getBigAnim leaves behind, so the card
        // does not jump before shrinking.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f
                ,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(300);
        scaleAnimation1.setFillAfter(true);
        return scaleAnimation1;
    }

    /**
     * @desc 变大动规则
     * @return
     */
    private ScaleAnimation getBigAnim(){
        // Starts at 0.9, the scale that both an unchecked bind and getSmallAnim leave behind.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f
                ,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(300);
        scaleAnimation1.setFillAfter(true);
        return scaleAnimation1;
    }


    public interface ItemCheckTure{
        void checkTure(Role role);
    }

    public void setItemCheckTure(ItemCheckTure itemCheckTure) {
        this.itemCheckTure = itemCheckTure;
    }
}
