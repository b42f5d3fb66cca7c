/*
 * Shows each model's word image in a card that springs down into place on every bind, with a
 * stiffness that alternates by position. Clicks forward the holder, the bound position and the
 * current model to a listener whose interface is defined in CourseGameStudyFragmentItemAdapter.
 * Unlike its sibling adapters, it never fills the text view. The list is held by reference and
 * swapped through setDatas.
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
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseGameStudyFragmentItem4Adapter extends RecyclerView.Adapter<CourseGameStudyFragmentItem4Adapter.ViewHolder> {


    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();
    private Context context;



    public CourseGameStudyFragmentItem4Adapter(Context context, List<CourseGameFragmentAdapterModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_course_game_study_item4, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The cast requires the Context given to the constructor to be an Activity. This call has
        // to run before any bind reads holder.image.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context, view, holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Items drop in from above; even positions settle faster than odd ones
        SpringForce springForce = new SpringForce()
                .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                .setFinalPosition(0);
        // With DAMPING_RATIO_LOW_BOUNCY the card overshoots 0 slightly before resting. Position 0
        // uses stiffness 200, and position 1 uses 50.
        if (position % 2 == 0) {
            springForce.setStiffness(200);
        } else {
            springForce.setStiffness(50);
        }
        // The translation starts at -1000 and ends at 0. Each bind creates and stores a new
        // animation, so cards rebound during scrolling drop in again.
        holder.springAnimation = new SpringAnimation(holder.itemView, DynamicAnimation.TRANSLATION_Y)
                .setSpring(springForce)
                .setStartValue(-1000);
        holder.springAnimation.start();

        CourseGameFragmentAdapterModel model = datas.get(position);
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(model.getWordsImage()), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // position is the one captured at bind time, and the model is looked up in
                    // datas again when the click happens.
                    onItemClick.onItemClick(holder, position, datas.get(position));
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @UISet
        private View back;

        @UISet
        private ImageView image;
        @UISet
        private TextView text;
        /**
         * Package-private, so onBindViewHolder assigns it directly. The getter and setter expose
         * the same field.
         */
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
     * Stays null until setOnItemClick is called, and clicks are ignored while it is null.
     */
    private CourseGameStudyFragmentItemAdapter.OnItemClick onItemClick;

    public CourseGameStudyFragmentItemAdapter.OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(CourseGameStudyFragmentItemAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
