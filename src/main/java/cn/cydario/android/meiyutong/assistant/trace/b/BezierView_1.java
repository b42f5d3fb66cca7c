/*
 * Runs a finger-tracing exercise: a fixed 450×580 view draws a wide white track, and the user must
 * trace it in a fixed order. The constructor samples seven Bézier segments through calculate into
 * 210 TouchPoint targets, 30 per segment, at indices 0–209. onTouchEvent marks those targets in
 * order and extends the yellow trail path. onDraw repaints the track, the trail and the hint
 * markers from the targets' flags. Once the last target is reached, lifting the finger starts a
 * one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_1 extends View {
    //静态常量C,为0.551915024494
    private static final float C = 0.55191505F;
    //画布X方向平移量
    private int mCenterX;
    //画布Y方向平移量
    private int mCenterY;
    /**
     * Used for both the white track and the green hint dots; onDraw resets its color and width
     * each frame, and the round cap it sets there also makes each dot round.
     */
    private Paint mPaint;
    //底下白色轨迹
    private Path path;

    private Bitmap mBitmap;
    private Bitmap mBitmap1;
    /**
     * Yellow trail built up by onTouchEvent; nothing in this class resets it, so it only grows.
     */
    private Path mpath;
    private Paint trailPaint;

    /**
     * Tracing targets in trace order; a target is flagged only when it is index 0 or the one
     * before it is flagged, and no flag is cleared, so the flagged targets always form a prefix.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_1(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size whatever the parent's specs; because UNSPECIFIED mode is zero, each packed
        // spec equals the plain size handed to setMeasuredDimension.
        int width = 450;
        int heigh = 580;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(heigh, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ball);
        mBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.mipmap.lizi);

        mpath = new Path();

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();

        //各段贝塞尔曲线的控制点
        float[][] point1 = {{0, 60}, {0, 200}, {0, 520}, {0, 520}};
        float[][] point2 = {{0, 60}, {20, 60}, {160, 60}};
        float[][] point3 = {{160, 60}, {310, 60}, {310, 280}, {160, 280}};
        float[][] point4 = {{160, 280},{100, 280}, {0, 280}};
        float[][] point5 = {{0, 280},{100, 280}, {190, 280}};
        float[][] point6 = {{190, 280},{370, 280}, {370, 520}, {190, 520}};
        float[][] point7 = {{190, 520},{100, 520}, {0, 520}, {0, 520}};
        // Each call returns 30 samples at t = 0, 1/30 … 29/30, so a segment's own end point (t =
        // 1) is not among them.
        float[][] samples1 = calculate(point1, 30);
        float[][] samples2 = calculate(point2, 30);
        float[][] samples3 = calculate(point3, 30);
        float[][] samples4 = calculate(point4, 30);
        float[][] samples5 = calculate(point5, 30);
        float[][] samples6 = calculate(point6, 30);
        float[][] samples7 = calculate(point7, 30);
        // The segments are appended in order: index 29 is the last sample of the first stroke, 30
        // and 120 are the first samples of the second and fifth segments, and 209 is the final
        // target.
        for (int m = 0; m < samples1.length; m++) {
            touchPoints.add(new TouchPoint(samples1[m][0],samples1[m][1]));
        }
        for (int m = 0; m < samples2.length; m++) {
            touchPoints.add(new TouchPoint(samples2[m][0],samples2[m][1]));
        }
        for (int m = 0; m < samples3.length; m++) {
            touchPoints.add(new TouchPoint(samples3[m][0],samples3[m][1]));
        }
        for (int m = 0; m < samples4.length; m++) {
            touchPoints.add(new TouchPoint(samples4[m][0],samples4[m][1]));
        }
        for (int m = 0; m < samples5.length; m++) {
            touchPoints.add(new TouchPoint(samples5[m][0],samples5[m][1]));
        }
        for (int m = 0; m < samples6.length; m++) {
            touchPoints.add(new TouchPoint(samples6[m][0],samples6[m][1]));
        }
        for (int m = 0; m < samples7.length; m++) {
            touchPoints.add(new TouchPoint(samples7[m][0],samples7[m][1]));
        }


        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);//定义画笔宽度
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
    }

    /**
     * 在View的大小改变的时候调用
     *
     * @param w    新的宽
     * @param h    新的高
     * @param oldw 旧的宽
     * @param oldh 旧的高
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 60-pixel X shift is half the 120-wide track stroke, so the track drawn at x = 0
        // stays inside the view; the value is fixed, not taken from w or h.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts drawing into the same space as the targets; onTouchEvent subtracts mCenterX to
        // match.
        canvas.translate(mCenterX, mCenterY);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        //底下的白色
        path = new Path();
        // Redraws the track through the same endpoints as the sampled segments; each piece begins
        // with its own moveTo, so the pieces are separate strokes.
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 60);
        path.quadTo(20, 60, 160, 60);
        path.moveTo(160, 60);
        path.cubicTo(310, 60, 310, 280, 160, 280);

        path.moveTo(160, 280);
        path.quadTo(100, 280, 0, 280);
        path.moveTo(0, 280);
        path.quadTo(100, 280, 190, 280);
        path.moveTo(190, 280);
        path.cubicTo(370, 280, 370, 520, 190, 520);

        path.moveTo(190, 520);
        path.quadTo(100, 520, 0, 520);

        canvas.drawPath(path, mPaint);

        int imageWidth = mBitmap.getWidth();
        int imageHeight = mBitmap.getHeight();
        int imageWidth1 = mBitmap1.getWidth();
        int imageHeight1 = mBitmap1.getHeight();
        // Switched only after the track is drawn, so the hint dots below use green at width 20
        // with the round cap set above.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);//定义画笔宽度

        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-imageWidth/2, touchPoints.get(0).y-imageHeight/2, null);
        }
        //第一笔(前30个点)未描完
        if(!touchPoints.get(29).isTouched){
            // While the first stroke is unfinished, every fifth untouched target in it gets a dot,
            // and the marker sits at its end, index 29.
            for(int m = 0;m<30;m++){
                if(!touchPoints.get(m).isTouched && m%5 ==0){
                    canvas.drawPoints(new float[]{touchPoints.get(m).x, touchPoints.get(m).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-imageWidth/2, touchPoints.get(29).y-imageHeight/2, null);
        }
        // Drawn after the first-stroke hints so the trail covers them, but before the later
        // markers so those stay on top.
        canvas.drawPath(mpath, trailPaint);
        if(touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched){
            canvas.drawBitmap(mBitmap1, touchPoints.get(30).x-imageWidth1/2, touchPoints.get(30).y-imageHeight1/2, null);
        }
        // Index 120 starts the fifth segment at (0, 280), so a second start marker shows there
        // until tracing reaches it.
        if(touchPoints.get(29).isTouched && !touchPoints.get(120).isTouched){
            canvas.drawBitmap(mBitmap1, touchPoints.get(120).x-imageWidth1/2, touchPoints.get(120).y-imageHeight1/2, null);
        }
        if(touchPoints.get(29).isTouched && !touchPoints.get(209).isTouched){
            // Target 29 being touched means 0–29 are too, so only indices 30 to 200 in steps of 10
            // can still get dots here.
            for(int m = 0;m<210;m++){
                if(!touchPoints.get(m).isTouched && m%10 ==0){
                    canvas.drawPoints(new float[]{touchPoints.get(m).x, touchPoints.get(m).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap1, touchPoints.get(209).x-imageWidth1/2, touchPoints.get(209).y-imageHeight1/2, null);
        }

    }


    /**
     * @param segCtrPoints 贝塞尔曲线控制点数组
     * @param segPtsCount  贝塞尔曲线分割成点的个数
     * @return segPoints 最终的贝塞尔曲线能够绘制出来的关键点
     */
    public float[][] calculate(float[][] segCtrPoints, int segPtsCount) {
        // An empty control array throws here; fewer than two control points or coordinates return
        // null instead.
        int n_dim = segCtrPoints[0].length;
        int segCtrPointsCount = segCtrPoints.length;
        if (segCtrPointsCount < 2 || n_dim < 2) {
            return null;
        }
        float[][] segPoints = new float[segPtsCount][n_dim];
        // Ends as row n of Pascal's triangle, where n is the control-point count minus one: three
        // points give 1, 2, 1 and four give 1, 3, 3, 1.
        int[] fact = new int[segCtrPointsCount];
        fact[0] = 1;
        fact[1] = 1;
        // Each pass rebuilds the row from a copy, summing neighbours into the inner entries; with
        // two control points the loop is skipped and 1, 1 stays.
        for (int i = 3; i <= segCtrPointsCount; ++i) {
            int[] tmp_fact = new int[i - 1];
            System.arraycopy(fact, 0, tmp_fact, 0, i - 1);
            fact[i - 1] = 1;
            fact[0] = 1;
            for (int j = 0; j < i - 2; ++j) {
                fact[j + 1] = tmp_fact[j] + tmp_fact[j + 1];
            }
        }
        for (int seg = 0; seg < segPtsCount; ++seg) {
            // Dividing by segPtsCount rather than segPtsCount − 1 keeps t below 1, which excludes
            // the curve's end point.
            float t = (float) seg / (float) segPtsCount;
            for (int dim = 0; dim < n_dim; ++dim) {
                float v = 0.0f;
                for (int i = 0; i < segCtrPointsCount; ++i) {
                    // Bernstein sum per coordinate; for point2 at seg 15, t = 0.5 gives x = 0.25·0
                    // + 2·0.25·20 + 0.25·160 = 50 and y = 60.
                    v += Math.pow(1.0f - t, segCtrPointsCount - i - 1) * segCtrPoints[i][dim] * Math.pow(t, i) * fact[i];
                }
                segPoints[seg][dim] = v;
            }
        }
        return segPoints;
    }

    /**
     * 处理描线及描完后退出的触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels and shifted by mCenterX into drawing space; Y
        // needs no shift because mCenterY is 0.
        float border_x = (int) event.getX() - mCenterX;
        float border_y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float[] ponit = {border_x, border_y};

                for (int index = 0; index < touchPoints.size(); index++) {
                    if(index < touchPoints.size()) {
                        // A target counts as hit when it lies within 80 pixels horizontally and 60
                        // vertically of the finger.
                        if ((ponit[0] + 80) >= touchPoints.get(index).x && (ponit[0] - 80) <= touchPoints.get(index).x && (ponit[1] + 60) >= touchPoints.get(index).y && (ponit[1] - 60) <= touchPoints.get(index).y) {
                            // Enforces trace order; the scan runs upward, so one move can claim a
                            // run of consecutive targets, since each claim makes the next index
                            // eligible in the same pass.
                            if (index == 0 || touchPoints.get(index-1).isTouched) {
                                if (!touchPoints.get(index).isTouched) {
                                    touchPoints.get(index).isTouched = true;
                                    mpath.moveTo(touchPoints.get(index).x, touchPoints.get(index).y);
                                    if(index >0){
                                        // Starts and ends at the current target with the previous
                                        // one as control, so the curve reaches only the midpoint
                                        // toward the previous target; the 120-wide round stroke
                                        // closes the rest.
                                        mpath.quadTo(touchPoints.get(index-1).x,touchPoints.get(index-1).y, touchPoints.get(index).x, touchPoints.get(index).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only after the final target is claimed; each such release starts its own timer.
                if(touchPoints.get(209).isTouched) {
                    CountDownTimer countDownTime = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    };
                    countDownTime.start();
                }
                //要return true,否则只能触发一次
                break;
        }

        // Returning true for every action, including the unhandled ACTION_DOWN, keeps this view
        // receiving the later move and up events.
        return true;
    }
}
