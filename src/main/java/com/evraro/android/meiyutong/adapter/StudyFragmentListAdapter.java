/*
 * Renders StudyCourseInfo courses in a RecyclerView and picks each row's layout from the course's
 * deblock value. Rows with deblock 1 also get lesson-time and word progress text, check icons and
 * proportional progress bars. Tapping a row either shows a notice or opens CourseUnitActivity2 for
 * that course's lesson code. getItemViewType drives both the layout choice in onCreateViewHolder
 * and the click decision, so the deblock values and the view-type constants must stay in step.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.CourseUnitActivity2;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.StudyCourseInfo;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.ArrayList;
import java.util.List;

public class StudyFragmentListAdapter extends RecyclerView.Adapter<StudyFragmentListAdapter.ViewHolder> {


    /**
     * View types are the deblock value itself, and a null deblock counts as VIEW_DEFAULT.
     */
    private static final int VIEW_DEFAULT = 0;
    private static final int VIEW_UNLOCK = 1;
    private static final int VIEW_PROGRESS = 2;

    private List<StudyCourseInfo> datas = new ArrayList<>();

    private Activity context = null;


    public StudyFragmentListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public StudyFragmentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Type 0 inflates the _unlock layout and type 1 the _progress layout. Any other value,
        // including VIEW_PROGRESS, falls through to the plain item layout.
        if (viewType == VIEW_DEFAULT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_study_list_item_unlock, parent, false);
        } else if (viewType == VIEW_UNLOCK) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_study_list_item_progress, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_study_list_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns deblock unboxed as the view type: null gives 0 and 1 gives 1. Other values such
        // as 2 or 5 are returned unchanged and use the else layout.
        return datas.get(position).getDeblock() == null ? VIEW_DEFAULT : datas.get(position).getDeblock();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.lessonName.setText(datas.get(position).getLessonTypeName());
        holder.lessonTypeCode.setText(datas.get(position).getLessonTypeCode());
        // A null learned-unit count shows as "0", so a course with 8 units and none learned reads
        // 0/8 followed by the fixed suffix.
        holder.lessonUnit.setText((datas.get(position).getLearnUnit() == null ? "0" : datas.get(position).getLearnUnit()) + "/" + datas.get(position).getUnitCount() + "\u5355\u5143");

        // Only type 1 rows have their progress views filled. Rows of other types go straight to
        // setting the click handler.
        if (datas.get(position).getDeblock() != null && datas.get(position).getDeblock() == VIEW_UNLOCK) {
            // Size-0 UNSPECIFIED specs let each progress container measure at the size it wants
            // before the bar width is set.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // A null learned length shows as 0, paired with the level's total lesson length. The
            // word line below follows the same rule.
            holder.learnNote.setText("\u5f53\u524d\u7ea7\u522b\u8bfe\u65f6  " + (datas.get(position).getLearnLength() == null ? "0" : datas.get(position).getLearnLength()) + "/" + datas.get(position).getLessonLength());
            holder.wordNote.setText("\u5f53\u524d\u7ea7\u522b\u5355\u8bcd  " + (datas.get(position).getLearnWordsCount() == null ? "0" : datas.get(position).getLearnWordsCount()) + "/" + datas.get(position).getWordCount());
            if (datas.get(position).getLearnLength() != null && datas.get(position).getLearnLength() > 0) {
                holder.learnCheck.setBackgroundResource(R.mipmap.icon_choose_active);
                // This branch runs only when learnLength is at least 1 and below lessonLength. So
                // the divisor below is never zero and the ratio stays between 0 and 1.
                if (datas.get(position).getLearnLength() < datas.get(position).getLessonLength()) {
                    holder.learnView.setVisibility(View.VISIBLE);
                    holder.learnView.measure(w, h);
                    // progress bar width scaled to a 170dp track
                    int width = Utils.dipToPx(context,170);
                    ViewGroup.LayoutParams layoutParams = holder.learnProgress.getLayoutParams();
                    // The track's pixel width is scaled by learned over total. With a 340 px
                    // track, 30 of 120 gives 85 px. A finished course hides the bar instead.
                    layoutParams.width = (int)(width * datas.get(position).getLearnLength() / datas.get(position).getLessonLength().doubleValue());
                    holder.learnProgress.setLayoutParams(layoutParams);
                } else {
                    holder.learnView.setVisibility(View.GONE);
                }
            } else {
                holder.learnCheck.setBackgroundResource(R.mipmap.icon_choose_inactive);
            }

            // For words, a null or zero count shows the inactive check and hides the bar.
            if (datas.get(position).getLearnWordsCount() != null && datas.get(position).getLearnWordsCount() > 0) {
                holder.wordCheck.setBackgroundResource(R.mipmap.icon_choose_active);
                if (datas.get(position).getLearnWordsCount() < datas.get(position).getWordCount()) {
                    holder.wordView.setVisibility(View.VISIBLE);
                    holder.wordView.measure(w, h);
                    int width = Utils.dipToPx(context,170);
                    ViewGroup.LayoutParams layoutParams = holder.wordProgress.getLayoutParams();
                    // Same scaling as the lesson bar. With a 340 px track, 50 of 200 words gives
                    // 85 px.
                    layoutParams.width = (int)(width * (datas.get(position).getLearnWordsCount()) / datas.get(position).getWordCount().doubleValue());
                    holder.wordProgress.setLayoutParams(layoutParams);
                } else {
                    // Once the learned words reach the total, the bar is hidden and the check
                    // stays active.
                    holder.wordView.setVisibility(View.GONE);
                    holder.wordCheck.setBackgroundResource(R.mipmap.icon_choose_active);
                }
            } else {
                holder.wordCheck.setBackgroundResource(R.mipmap.icon_choose_inactive);
                holder.wordView.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows drawn as not yet unlocked (deblock 0 or none) only show the notice.
                if (getItemViewType(position) == VIEW_DEFAULT) {
                    Toast.makeText(context, "\u8bf7\u5148\u5b8c\u6210\u4e0a\u4e00\u9636\u6bb5", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, CourseUnitActivity2.class);
                    intent.putExtra("lessonCode", datas.get(position).getLessonTypeCode());
                    // index is "0" for lesson code s1 in any letter case, and "1" for every other
                    // code, including null.
                    intent.putExtra("index", "s1".equalsIgnoreCase(datas.get(position).getLessonTypeCode()) ? "0" : "1");
                    intent.putExtra("startFlag", "1");
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @UISet
        private ImageView lessonIcon;
        @UISet
        private TextView lessonName;
        @UISet
        private TextView lessonTypeCode;
        @UISet
        private TextView lessonUnit;
        @UISet
        private TextView learnNote;
        @UISet
        private TextView learnCheck;
        @UISet
        private TextView wordNote;
        @UISet
        private TextView wordCheck;
        @UISet
        private View learnProgress;
        @UISet
        private View wordProgress;
        @UISet
        private View learnView;
        @UISet
        private View wordView;

        public ViewHolder(View view) {
            super(view);
            // Fills the @UISet fields from whichever of the three layouts was inflated, using the
            // adapter's Activity.
            AnnotationContextUtils.initViewWithAnnotation(context, view, this);
        }
    }

    public List<StudyCourseInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<StudyCourseInfo> datas) {
        // Replaces the list reference and redraws every row. getItemCount returns 0 for a null
        // list.
        this.datas = datas;
        this.notifyDataSetChanged();
    }
}
