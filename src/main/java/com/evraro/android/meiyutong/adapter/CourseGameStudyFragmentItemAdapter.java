/*
 * Shows word cards, each with a background picked by position from a fixed table of eight images,
 * a word image and the word text. Each card springs in from above when bound. The model's choose
 * flag decides whether the text or the image is visible. Clicks are forwarded through OnItemClick,
 * which is declared here and also used by the other course game adapters.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.FontsUtils;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseGameStudyFragmentItemAdapter extends RecyclerView.Adapter<CourseGameStudyFragmentItemAdapter.ViewHolder> {


    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();
    private Context context;
    // Background images, one per item position
    private static int[] back = {
            R.mipmap.wl1_03,
            R.mipmap.wl1_05,
            R.mipmap.wl1_07,
            R.mipmap.wl1_10,
            R.mipmap.wl1_17,
            R.mipmap.wl1_19,
            R.mipmap.wl1_22,
            R.mipmap.wl1_24

    };

    public CourseGameStudyFragmentItemAdapter(Context context, List<CourseGameFragmentAdapterModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_course_game_study_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The cast requires the constructor's Context to be an Activity. holder.text is used on
        // the next line, so this call has to come first.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context, view, holder);
        FontsUtils.setComicSans(holder.text);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Items drop in from above; even positions settle faster than odd ones
        SpringForce springForce = new SpringForce()
                .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                .setFinalPosition(0);
        // Position 0 uses stiffness 200 and position 1 uses 50. Both springs use
        // DAMPING_RATIO_LOW_BOUNCY and end at a translation of 0.
        if (position % 2 == 0) {
            springForce.setStiffness(200);
        } else {
            springForce.setStiffness(50);
        }
        // Starting at -1000 on each bind means rebinding a card during scrolling replays the drop.
        holder.springAnimation = new SpringAnimation(holder.itemView, DynamicAnimation.TRANSLATION_Y)
                .setSpring(springForce)
                .setStartValue(-1000);
        holder.springAnimation.start();

        CourseGameFragmentAdapterModel model = datas.get(position);
        // The table is indexed by adapter position. Position 0 gets the first background and
        // position 7 the last, out of eight entries.
        holder.back.setBackgroundResource(back[position]);
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(model.getWordsImage()), holder.image);
        // The text is set whatever the choose flag says; only the visibility below changes.
        holder.text.setText(model.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(holder, position, datas.get(position));
                }
            }
        });
        // Both views are reset on every bind, so a recycled holder never keeps the previous item's
        // state. A chosen item shows its text, and any other item shows its image.
        if (model.isChoose()){
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
        }
        else {
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing, so setDatas(null) leaves the view
        // empty.
        int size = 0;
        try {
            if (datas != null) {
                size = datas.size();
            }
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @UISet
        private View back;

        @UISet
        private ImageView image;
        @UISet
        private TextView text;
        SpringAnimation springAnimation;

        public ViewHolder(View view) {
            super(view);
        }

        public View getBack() {
            return back;
        }

        public void setBack(View back) {
            this.back = back;
        }

        public ImageView getImage() {
            return image;
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }

        public SpringAnimation getSpringAnimation() {
            return springAnimation;
        }

        public void setSpringAnimation(SpringAnimation springAnimation) {
            this.springAnimation = springAnimation;
        }
    }

    public List<CourseGameFragmentAdapterModel> getDatas() {
        return datas;
    }

    public void setDatas(List<CourseGameFragmentAdapterModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Raw use of the generic interface, so any holder type is accepted. Clicks are ignored while
     * this is null.
     */
    private OnItemClick onItemClick;

    public OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Generic over the holder type, so each adapter passes its own ViewHolder. The item arrives as
     * Object, and the course game adapters pass a CourseGameFragmentAdapterModel, so listeners
     * cast it.
     */
    public interface OnItemClick<H extends RecyclerView.ViewHolder> {
        public abstract void onItemClick(H holder, int position, Object object);
    }
}
