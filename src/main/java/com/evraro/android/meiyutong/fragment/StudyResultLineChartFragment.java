/*
 * Fetches the study result once when the view is created and draws it in a hand-drawn chart view
 * 200 dp tall. The request goes through UserOperationService, obtained from the library's bean
 * lookup. On success, read fills parallel label and value lists. On error, the chart shows the
 * error message and no points. Subclasses choose the drawing mode, the title and which part of the
 * result to read by overriding columns, title and read.
 */
package com.evraro.android.meiyutong.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evraro.android.meiyutong.model.LessonStudyScore;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.util.IOCContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习成果折线图: the average score of each study day (action 1033).
 */
public class StudyResultLineChartFragment extends Fragment {
    private ChartView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // columns() is called while the view is created, so a subclass's override fixes the
        // drawing mode before the first draw.
        chartView = new ChartView(getActivity(), columns());
        chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPx(getActivity(), 200)));
        UserOperationService service = (UserOperationService) IOCContextUtils.getBean(UserOperationService.class);
        service.studyResult(getActivity(), new ServiceCallBack<LessonStudyScore.LessonStudyResult>() {
            @Override
            public void success(Model<LessonStudyScore.LessonStudyResult> result) {
                List<String> labels = new ArrayList<>();
                List<Float> values = new ArrayList<>();
                // A result without data still reaches the chart, and the empty lists leave only
                // the title and the axis.
                if (result.getData() != null) read(result.getData(), labels, values);
                chartView.setData(title(), labels, values);
            }

            @Override
            public void error(Model<LessonStudyScore.LessonStudyResult> result) {
                // The error message takes the title's place, and the empty lists draw no points.
                chartView.setData(result.getErrorMessage(), new ArrayList<String>(), new ArrayList<Float>());
            }
        });
        return chartView;
    }

    protected boolean columns() {
        return false;
    }

    protected String title() {
        return "平均成绩";
    }

    /**
     * The points of the chart: one per day, its average score.
     */
    protected void read(LessonStudyScore.LessonStudyResult result, List<String> labels, List<Float> values) {
        // A missing scores part adds nothing, and labels and values are always added in pairs so
        // their sizes stay equal.
        if (result.getScoresResult() == null) return;
        for (LessonStudyScore score : result.getScoresResult()) {
            labels.add(score.getLearnDate());
            values.add(score.getAvgScore());
        }
    }

    /**
     * Draws the values as a line through points or as columns, labelled below and scaled to the
     * largest value.
     */
    static class ChartView extends View {
        /**
         * When true each value is drawn as a column, and when false as a dot joined to the
         * previous dot.
         */
        private final boolean columns;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String title = "";
        private List<String> labels = new ArrayList<>();
        private List<Float> values = new ArrayList<>();

        ChartView(Context context, boolean columns) {
            super(context);
            this.columns = columns;
        }

        void setData(String title, List<String> labels, List<Float> values) {
            this.title = title;
            this.labels = labels;
            this.values = values;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // All sizes follow the 12 dp text: the padding is twice the text size, and the plot
            // top is 1.5 times the padding to leave room for the title. For example, with text of
            // 24 px, the padding is 48, the top is 72 and the bottom is the height minus 48.
            float textSize = Utils.dipToPx(getContext(), 12), pad = textSize * 2;
            float left = pad, top = pad * 1.5f, bottom = getHeight() - pad, right = getWidth() - pad;
            paint.setTextSize(textSize);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(title, left, textSize * 1.5f, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
            // With no values, only the title and the base line are drawn.
            if (values.isEmpty()) return;
            // Starting at 1 keeps the scale from dividing by zero when every value is zero, and
            // values below 1 are drawn against 1. For example, 0.5 reaches half the height.
            float max = 1;
            for (float v : values) max = Math.max(max, v);
            // Each value gets an equal slot, and x is the middle of its slot. For example, a width
            // of 400 px minus 96 px of padding leaves 304 px for 4 values, so the step is 76 and
            // the first x is 48 + 38 = 86.
            float step = (right - left) / values.size();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < values.size(); i++) {
                // y runs from the bottom for 0 to the top for max, so a value of 80 with a max of
                // 100 sits 80% of the way up.
                float x = left + step * (i + 0.5f), y = bottom - (bottom - top) * values.get(i) / max;
                paint.setColor(Color.rgb(255, 140, 0));
                if (columns) {
                    // A column extends a quarter step to each side of x, so it fills half its
                    // slot.
                    canvas.drawRect(x - step / 4, y, x + step / 4, bottom, paint);
                } else {
                    canvas.drawCircle(x, y, textSize / 3, paint);
                    // The first point has no previous point, so the line starts from the second
                    // point.
                    if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                }
                // The point is kept so the next point's line starts here, and column mode does not
                // use it.
                lastX = x;
                lastY = y;
                paint.setColor(Color.DKGRAY);
                // labels.get(i) relies on labels being at least as long as values, which read
                // keeps by adding the two in pairs. A null label draws as empty.
                String label = labels.get(i) == null ? "" : labels.get(i);
                // The label is centred under its point, just below the axis.
                canvas.drawText(label, x - paint.measureText(label) / 2, bottom + textSize * 1.2f, paint);
            }
        }
    }
}
