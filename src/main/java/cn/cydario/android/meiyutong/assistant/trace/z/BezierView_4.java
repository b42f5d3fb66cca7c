/*
 * Renders a three-stroke tracing exercise and tracks how far a finger has traced it. The
 * constructor samples three Bézier segments through calculate into 90 ordered TouchPoints: 30 per
 * segment, at indices 0–29, 30–59 and 60–89. onTouchEvent marks these points touched strictly in
 * order and extends mpath as it goes. onDraw paints the white guide, the yellow traced path, dots
 * for untouched points, and marker bitmaps at the segment starts and the end. Drawing and touch
 * handling share the offset set in onSizeChanged; once index 89 is touched, lifting the finger
 * plays a vertical pulse and hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.z;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_4 extends View {
    private Bitmap mBitmap;
    private int mCenterX;
    private int mCenterY;
    private final static float C = 0.55191505f;
    private Paint mPaint;
    private Path mpath;

    private Path path;
    private List<TouchPoint> touchPoints;

    private Paint highlightPaint;

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With UNSPECIFIED mode the spec's mode bits are zero, so each spec equals its size and
        // the view always measures 550 by 580 pixels, whatever the parent passes in.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));

    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.z1);
        mpath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<TouchPoint>();
        // Three control points give a quadratic curve, and the control point lies on the line, so
        // the samples run straight from (0,60) toward (280,60); for example t = 0.5 gives x =
        // 0.5·200 + 0.25·280 = 170.
        float piont[][] = {
                {0f, 60}, {200f, 60}, {280, 60}
        };
        float piont2[][] = {
                {280f, 60}, {0, 400}, {0, 400}
        };
        // Four points give a cubic; every point has y = 400, so all samples stay on that line.
        float piont3[][] = {
                {0, 400}, {200f, 400}, {280, 400}, {280, 400}
        };
        // Each call yields exactly 30 samples at t = i/30, so t never reaches 1 and no segment's
        // final endpoint is sampled; index 89 sits just short of (280,400).
        float[][] cPoints1 = calculate(piont, 30);
        float[][] cPoints2 = calculate(piont2, 30);
        float[][] cPoints3 = calculate(piont3, 30);
        // The order of these loops fixes the tracing order, because a point can only be marked
        // after the point before it in this list.
        for (int i = 0; i < cPoints1.length; i++) {
            touchPoints.add(new TouchPoint(cPoints1[i][0], cPoints1[i][1]));
        }
        for (int i = 0; i < cPoints2.length; i++) {
            touchPoints.add(new TouchPoint(cPoints2[i][0], cPoints2[i][1]));
        }
        for (int i = 0; i < cPoints3.length; i++) {
            touchPoints.add(new TouchPoint(cPoints3[i][0], cPoints3[i][1]));
        }
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.rgb(241, 209, 71));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(120f);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND); //圆头
        highlightPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取坐标中心点
        mCenterX = 60;
        // onDraw translates by this offset and onTouchEvent subtracts it, so drawing and touches
        // both work in the coordinate space of the sample points; until this runs, both values are
        // 0.
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // mPaint is restyled on every draw: white and 120 wide for the guide, then green and 20
        // wide for the dots, so the order of these setters matters.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND); //圆头
        mPaint.setAntiAlias(true);//抗锯齿
        path = new Path();
        // Each quadTo uses its end point as the control point, so the guide is three straight
        // strokes that match the sampled segments.
        path.moveTo(0, 60);
        path.quadTo(280f, 60, 280f, 60);
        path.moveTo(280, 60);
        path.quadTo(0, 400, 0, 400);
        path.moveTo(0, 400);
        path.quadTo(280, 400, 280, 400);
        canvas.drawPath(path, mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);
        // mpath only grows from touch events and is never reset here.
        canvas.drawPath(mpath, highlightPaint);
        // While the last sample is untouched, every fifth untouched sample is drawn as a dot and
        // the end marker is centred on sample 89; once it is touched, the dots and the end marker
        // stop being drawn.
        if (!touchPoints.get(89).isTouched) {//判断最后一段是否临摹完成
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - w / 2, touchPoints.get(89).y - h / 2, null);

        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);

        }
        // The markers at the start of segments two and three (samples 30 and 60) stay until the
        // last sample of the previous segment (29 or 59) is touched.
        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }
        if (!touchPoints.get(59).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - w / 2, touchPoints.get(60).y - h / 2, null);
        }

    }


    /**
     * 计算Bezier曲线
     *
     * @param pointCount 用于渲染的点数
     * @param point      控制点，[控制点索引][控制点坐标索引]
     * @return 坐标点
     */
    public float[][] calculate(float[][] point, int pointCount) {
        // Returns null when there are fewer than two control points or fewer than two coordinates
        // per point.
        int controlNum = point.length;//控制点个数
        int dimension = point[0].length;

        if(controlNum >= 2 && dimension >= 2){

            float[][] calPoint = new float[pointCount][dimension];//返回计算结果 [多个维度坐标点][dimension维度的坐标]
            int[] coeffs = new int[controlNum]; //[controlNum]个控制点的组合数

            //计算控制点索引 index 的组合数
            coeffs[0] = coeffs[1] = 1;
            // Builds row controlNum−1 of Pascal's triangle in coeffs by copying the previous row
            // and summing neighbours; 3 points give [1,2,1] and 4 give [1,3,3,1].
            for (int i = 3; i <= controlNum; i++) {
                int[] prevCoeffs = new int[i - 1];
                for (int j = 0; j < prevCoeffs.length; j++) {
                    prevCoeffs[j] = coeffs[j];
                }
                coeffs[i - 1] = 1;
                coeffs[0] = 1;
                for (int j = 0; j < i - 2; j++) {
                    coeffs[j + 1] = prevCoeffs[j] + prevCoeffs[j + 1];
                }
            }

            // 计算曲线点坐标集合
            int sampleIndex;
            float t;
            for (sampleIndex = 0; sampleIndex < pointCount; ++sampleIndex) {
                t = (float) sampleIndex / pointCount;  //t的取值范围 0-1
                for (int coordIndex = 0; coordIndex < dimension; ++coordIndex) {
                    float tempCoord = 0f;
                    for (int order = 0; order < controlNum; ++order) {
                        // Bernstein term C(n,k)·(1−t)^(n−k)·t^k·P_k with n = controlNum−1, summed
                        // in double and narrowed to float.
                        tempCoord += (Math.pow(1 - t, controlNum - order - 1) * point[order][coordIndex] * Math.pow(t, order) * coeffs[order]);
                    }
                    calPoint[sampleIndex][coordIndex] = tempCoord;
                }
            }
            return calPoint;

        } else {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = new float[2];
        // Shifted by the same offset that onDraw translates by.
        int x = (int) event.getX() - mCenterX;
        int y = (int) event.getY() - mCenterY;
        point[0] = x;
        point[1] = y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            // Only move events mark points, so a bare tap changes nothing.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < touchPoints.size(); i++) {
                    // A sample counts as hit when it lies within 80 px horizontally and 60 px
                    // vertically of the finger.
                    if (i < touchPoints.size() && point[0] + 80 >= touchPoints.get(i).x && point[0] - 80 <= touchPoints.get(i).x && point[1] + 60 >= touchPoints.get(i).y && point[1] - 60 <= touchPoints.get(i).y) {
                        // Scanning in ascending order lets one move event mark a run of
                        // consecutive samples if they all fall inside the box.
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                // The added curve starts and ends at the current sample with the
                                // previous sample as control, so it reaches the midpoint between
                                // them; the 120-wide round-capped highlight covers the rest.
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                if (i > 0)
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only when the finger lifts; the scale pulse runs for 1000
                // ms and then sets the view GONE.
                if (touchPoints.get(89).isTouched) {
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BezierView_4.this.setVisibility(GONE);
                        }
                    });
                    animatorSet.start();//播放动画
                }
                break;
        }
        // Returning true consumes every event, so later move and up events keep arriving.
        return true;
    }
}
