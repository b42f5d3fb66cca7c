/*
 * Turns four straight strokes into a tracing exercise that must be followed in order. The
 * constructor samples each stroke as a three-point Bezier into 30 TouchPoints, giving 120 targets
 * in stroke order. onTouchEvent marks those targets as the finger passes and grows the highlight
 * path mpath. onDraw shows the guide, the traced highlight, hint dots and start and end markers,
 * chosen by which targets are done. Lifting the finger once target 119 is reached hides the view
 * after one second.
 */
package cn.cydario.android.meiyutong.assistant.trace.m;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_1 extends View {

    private Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.m1);
    private Path mpath = new Path();

    private Paint mPaint = new Paint();
    // 控制点的坐标偏量
    private static final float C = 0.55191505F;
    private Paint highlightPaint;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    /**
     * Indices 0-29 belong to the first stroke, 30-59 to the second, 60-89 to the third and 90-119
     * to the fourth; each block starts at its stroke's first control point.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_1(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The UNSPECIFIED mode bits are zero, so the view is a fixed 650 by 580 px regardless of
        // the parent's constraints.
        int width = MeasureSpec.makeMeasureSpec(650, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);

    }
    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();

        // The middle control point equals the end, so each quadratic is a straight line whose
        // samples bunch toward the end: at t = 0.5 the first stroke gives 0.25·(120,100) +
        // 0.75·(0,450) = (30, 362.5).
        float[][] stroke1Ctrl = {
                {120, 100},
                {0, 450},
                {0, 450}
        };
        float[][] stroke2Ctrl = {
                {120, 100},
                {240, 450},
                {240, 450}
        };
        float[][] stroke3Ctrl = {
                {240, 450},
                {360, 100},
                {360, 100}
        };
        float[][] stroke4Ctrl = {
                {360, 100},
                {480, 450},
                {480, 450}
        };

        float[][] curvePoints = calculate(stroke1Ctrl,30);
        float[][] curvePoints1 = calculate(stroke2Ctrl,30);
        float[][] curvePoints2 = calculate(stroke3Ctrl,30);
        float[][] curvePoints3 = calculate(stroke4Ctrl,30);


        for (int i = 0 ; i < curvePoints.length ; i++){
            touchPoints.add(new TouchPoint(curvePoints[i][0],curvePoints[i][1]));
        }

        for (int i = 0 ; i < curvePoints1.length ; i++){
            touchPoints.add(new TouchPoint(curvePoints1[i][0],curvePoints1[i][1]));
        }
        for (int i = 0 ; i < curvePoints2.length ; i++){
            touchPoints.add(new TouchPoint(curvePoints2[i][0],curvePoints2[i][1]));
        }
        for (int i = 0 ; i < curvePoints3.length ; i++){
            touchPoints.add(new TouchPoint(curvePoints3[i][0],curvePoints3[i][1]));
        }

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.rgb(241,209,71));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(120);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 60 px shift is half the 120 px stroke width, so the stroke touching x = 0 is not
        // clipped; touch coordinates are shifted back by the same amount.
        mCenterX = 60 ;
        mCenterY = 0 ;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.translate(mCenterX,mCenterY) ;
        mPaint.setColor(Color.WHITE);

        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(120, 100);
        path.quadTo(0, 450,  0, 450);
        // Each stroke is its own subpath started with moveTo, so the guide has no joining lines
        // between strokes.
        path.moveTo(120, 100);
        path.quadTo(240, 450, 240, 450);
        path.moveTo(240, 450);
        path.quadTo(360, 100, 360, 100);
        path.moveTo(360, 100);
        path.quadTo(480, 450, 480, 450);
        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();


        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);
        // The traced highlight is drawn over the white guide at the same width; mPaint has just
        // been switched to the 20 px green style used for the dots.
        canvas.drawPath(mpath, highlightPaint);
        // Stage one: until target 29 is touched, only the first stroke's dots (every fifth
        // untouched index) and its end marker appear.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0 ; i < 30 ; i++){
                if (!touchPoints.get(i).isTouched && i%5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w /2, touchPoints.get(29).y - h/2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w /2, touchPoints.get(0).y - h/2, null);
        }
        // Stage two: after the first stroke, dots are drawn for every fifth untouched target
        // across all 120, and the final end marker sits at target 119.
        if(touchPoints.get(29).isTouched && !touchPoints.get(119).isTouched){
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - w/2, touchPoints.get(119).y - h/2, null);
        }
        // The start markers for the later strokes, at targets 30, 60 and 90, stay visible until
        // each of those targets is reached.
        if(touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched){

            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w/2, touchPoints.get(30).y - h/2,null);
        }

        if(touchPoints.get(29).isTouched && !touchPoints.get(60).isTouched){

            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - w/2, touchPoints.get(60).y - h/2,null);
        }
        if(touchPoints.get(29).isTouched && !touchPoints.get(90).isTouched){

            canvas.drawBitmap(mBitmap, touchPoints.get(90).x - w/2, touchPoints.get(90).y - h/2,null);
        }

    }

    /**
     * 描述： 通过点集合获取贝塞尔曲线点集合
     * @param points 点集合，参数为二维数组，[n][0]=[x轴的值] [n][1]=[y轴的值] 如：[[3,2,3],[1,2,3]] n为点下标
     * @param count 生成的曲线点数
     * @return 曲线点集合，点数或维数不足 2 时为 null
     */
    public float[][] calculate(float[][] points, int count) {
        // points[0] is read before the size check, so at least one row is required; passing the
        // check ensures coefficients has an index 1.
        int rowLength = points[0].length;
        int ptCount = points.length;
        if (ptCount < 2 || rowLength < 2) {
            return null;
        }
        float[][] bz = new float[count][rowLength];
        // 按杨辉三角求二项式系数
        int[] coefficients = new int[ptCount];
        coefficients[0] = 1;
        coefficients[1] = 1;
        // Builds row ptCount of Pascal's triangle. For 3 points, coefficients ends as [1,2,1]. The
        // copy prevRow keeps the old row while entries are overwritten.
        for (int i = 3; i <= ptCount; i++) {
            int[] prevRow = new int[i - 1];
            for (int j = 0; j < i - 1; j++)
                prevRow[j] = coefficients[j];

            coefficients[i - 1] = 1;
            coefficients[0] = 1;
            for (int j = 0; j < i - 2; j++)
                coefficients[j + 1] = prevRow[j] + prevRow[j + 1];

        }
        for (int i = 0; i < count; i++) {
            // t runs from 0 to (count-1)/count, so the last control point is never emitted.
            float t = (float) i / (float) count;
            for (int j = 0; j < rowLength; j++) {
                float sum = 0.0F;
                for (int l = 0; l < ptCount; l++) {
                    // This sums the Bernstein weights for coordinate j; with three points and t =
                    // 0.5 the weights are 0.25, 0.5 and 0.25.
                    sum += Math.pow(1.0F - t, ptCount - l - 1) * points[l][j] * Math.pow(t, l) * coefficients[l];
                }
                bz[i][j] = sum;
            }
        }
        return bz;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are view coordinates shifted back by the 60px draw offset, so a finger on the
        // drawn stroke is centred on its points.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                 float[] pt = new float[]{x, y};
                 for(int i = 0 ; i < touchPoints.size() ; i++) {
                     // The hit box reaches 80 px either side horizontally and 60 px vertically, so
                     // near a shared endpoint, targets of two strokes can fall inside the same
                     // box.
                     if (i < touchPoints.size() && pt[0] + 80f >= this.touchPoints.get(i).x && pt[0] - 80f <= this.touchPoints.get(i).x && pt[1] + 60f >= this.touchPoints.get(i).y && pt[1] - 60f <= this.touchPoints.get(i).y) {
                         // A target is marked only after its predecessor, so target 30 waits for
                         // target 29 and the strokes must be traced in order; the upward loop lets
                         // one move event mark several consecutive targets.
                         if (i == 0 || this.touchPoints.get(i - 1).isTouched) {
                             if (!this.touchPoints.get(i).isTouched) {
                                 this.touchPoints.get(i).isTouched = true;
                                 Log.i("ssdfdsd", i + "");
                                 this.mpath.moveTo(this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                 // Targets 30, 60 and 90 begin new strokes, so no segment is drawn
                                 // back to the previous stroke's last target. Elsewhere the
                                 // highlight curves from the new target halfway toward the
                                 // previous one, and the wide round stroke turns this into a
                                 // continuous band.
                                 if (i > 0 && i != 30 && i != 60 && i != 90){
                                     this.mpath.quadTo(this.touchPoints.get(i - 1).x, this.touchPoints.get(i- 1).y, this.touchPoints.get(i).x, this.touchPoints.get(i).y);
                                 }
                                 invalidate();
                             }
                         }
                     }
                 }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only when the finger lifts after target 119; the timer's
                // single 1000 ms interval ends in onFinish, which hides the view.
                if (touchPoints.get(119).isTouched) {
                    new CountDownTimer(1000,1000){

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    }.start();
                }
                break;
            default:
                break;
        }
        // Consuming every event, DOWN included, keeps MOVE and UP events flowing to this view.
        return true;
    }
}
