/*
 * Shows a fixed-size letter-tracing exercise. The constructor samples four Bezier segments into 75
 * ordered TouchPoints. onDraw paints a wide white guide, the yellow band traced so far, hint dots
 * and bitmap markers, and onTouchEvent marks points as the finger passes over them. A point can
 * only be marked after the one before it, so touchPoints is the progress state that onTouchEvent
 * writes and onDraw reads, and mpath holds the matching band. Once point 74 is marked, lifting the
 * finger plays a scale animation and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.n;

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
    private static final float C = 0.55191505f;
    private Paint mPaint;
    private int mCenterX ;
    private int mCenterY ;
    private Path path;



    /**
     * Field initializers run after the View super constructor, so getResources() is already usable
     * here; the bitmap is drawn centred on marker points.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lizi);
    /**
     * Ordered samples of the letter stroke; the index order is the order in which they must be
     * traced, and the draw and touch code index it directly up to 74.
     */
    private List<TouchPoint> touchPoints;
    /**
     * Gets one short segment per marked point and is never reset, so the traced band only grows.
     */
    private Path mpath  = new Path();
    private Paint strokePaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and reports 400 by 730 px; UNSPECIFIED has zero mode bits, so
        // each packed spec equals the plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(400,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
                730, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context) {
        this(context,null);
    }
    //在构造函数里初始化各项要用到的东西
    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        //三次贝塞尔
        float[][] ctrlPoints1 =  {{20f, 250f}, {20f, 200f}, {20f, 520f}, {20f, 520f}};
        //二次贝塞尔
        float [][] ctrlPoints2 = {{20f,520f},{20f,300f},{20f,340f}};
        float [][] ctrlPoints3 = {{20f,340f},{40f,220f},{220f,220f},{240f,340f}};
        float[][] ctrlPoints4 = {{240f,340f},{240f,400f},{240f,520f},{240f,520f}};

        // Samples are appended in stroke order: indices 0-29 from ctrlPoints1, 30-44 from
        // ctrlPoints2, 45-59 from ctrlPoints3, 60-74 from ctrlPoints4. The hard-coded 29 and 74
        // below depend on these counts.
        float[][] result = calculate(ctrlPoints1, 30);
        float[][] result1 = calculate(ctrlPoints2, 15);
        float[][] result2 = calculate(ctrlPoints3, 15);
        float[][] result3 = calculate(ctrlPoints4, 15);

        // calculate returns null only for fewer than two points or coordinates, which none of
        // these arrays have. As an example, sample 15 of ctrlPoints1 has u = 0.5, giving x = 20
        // and y = 0.125*250 + 0.375*200 + 0.375*520 + 0.125*520 = 366.25.
        for (int i = 0; i < result.length; i++) {
            touchPoints.add(new TouchPoint(result[i][0],result[i][1]));
        }
        for (int i = 0; i < result1.length; i++) {
            touchPoints.add(new TouchPoint(result1[i][0],result1[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0],result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0],result3[i][1]));
        }
        // Paint for the traced band; its 120 px width and round cap match the guide stroke, so the
        // band covers the guide where it is drawn.
        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241,209,71));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed offset that does not depend on the new size; onDraw translates by it and
        // onTouchEvent subtracts it, so curve and touch coordinates share one space.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX,mCenterY);
        // mPaint keeps its settings between frames and is switched to green later in each draw, so
        // it must be reset to the white guide style first.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // The guide is rebuilt each frame from literal coordinates; each moveTo starts a separate
        // contour, so no line joins the end of one piece to the start of the next.
        path = new Path();
        path.moveTo(20f, 250f);
        path.quadTo(20f, 200f, 20f, 520f);
        path.moveTo(20f,340f);
        path.cubicTo(40f,220f,220f,220f,240f,340f);
        path.moveTo(240f,340f);
        path.quadTo(240f, 400f, 240f, 520f);

        canvas.drawPath(path,mPaint);

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);

        // Drawn after the white guide so the traced band sits on top of it.
        canvas.drawPath(mpath,strokePaint);
        //笔尖
        if(!touchPoints.get(74).isTouched){
            // Until the last point is marked, every fifth untouched sample (0, 5, up to 70) gets a
            // 20 px dot, and the round cap set above makes each dot a circle.
            for (int i = 0; i < 75; i++) {
                if (!touchPoints.get(i).isTouched){
                    if (i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }
            }
            // The bitmap is offset by half its size so it centres on the sample.
            canvas.drawBitmap(mBitmap,touchPoints.get(74).x-width/2,touchPoints.get(74).y-height/2,null);

        }
        // The markers at 0 (start), 29 (last sample of the first segment) and 74 (end) each
        // disappear once that point is marked.
        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-width/2,touchPoints.get(0).y-height/2,null);
        }
        if (!touchPoints.get(29).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(29).x-width/2,touchPoints.get(29).y-height/2,null);
        }
        if (!touchPoints.get(74).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(74).x-width/2,touchPoints.get(74).y-height/2,null);
        }


    }

    /**
     * n阶贝塞尔曲线算法，传入控制点和分数，计算出曲线上frac个点
     * @param pointsF 控制点集
     * @param frac 分的数目
     * @return 返回frac个点
     */
    public float[][] calculate(float[][] pointsF, int frac){
        // Bernstein form: coefficients holds row size-1 of Pascal's triangle, built row by row, e.g. 1,3,3,1
        // for four points and 1,2,1 for three. An empty pointsF throws here before the size check.
        int dim = pointsF[0].length;
        int size = pointsF.length;
        if(size<2 || dim < 2){
            return null;
        }
        float[][] samples = new float[frac][dim];
        int[] coefficients = new int[size];
        coefficients[0] = coefficients[1] = 1;
        for (int i = 3; i <= size; i++) {
            int[] temp = new int[i - 1];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = coefficients[j];
            }
            // Sets both ends of the new row to 1; the middle sums read only temp, so writing
            // coefficients in place does not mix the old and new rows.
            coefficients[i-1] = coefficients[0] = 1;
            for (int j = 0; j < i-2; j++) {
                coefficients[j+1] = temp[j]+temp[j+1];
            }
        }

        for (int i = 0; i< frac; i++){
            // u runs from 0 up to (frac-1)/frac and never reaches 1, so the last sample stops
            // short of the final control point: for ctrlPoints4, sample 14 has u = 14/15 and lands
            // near (240, 518.5), not (240, 520).
            float u = ((float) i)/ frac;
            for (int k = 0; k < dim; k++) {
                float sum = 0;
                for (int j = 0; j < size; j++) {
                    // Adds the binomial coefficient times (1-u)^(size-1-j) times u^j times control
                    // coordinate j; Math.pow(0, 0) is 1, so at u = 0 only j = 0 contributes and
                    // sample 0 equals the first control point.
                    sum += Math.pow(1-u, size-j-1) * pointsF[j][k] * Math.pow(u,j) * coefficients[j];
                }
                samples[i][k] = sum;
            }
        }
        return samples;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The int casts drop fractional pixels before the draw offset is removed, so the touch
        // lands in the same coordinates as touchPoints.
        float tx = (int) event.getX() - mCenterX;
        float ty = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            // Points are checked in index order within one event, so marking point i lets point
            // i+1 pass the previous-point test in the same loop; one move can mark a run of
            // neighbours inside the 160 by 120 px box around the finger.
            case MotionEvent.ACTION_MOVE:
                //触摸点坐标
                float touch[] = {tx,ty};
                //先遍历全部
                for (int i = 0; i < touchPoints.size(); i++) {
                    //i不能超过数量
                    if (i<touchPoints.size()) {
                        //判断是否按在当前点上
                        if (((touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x) &&
                                (touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y))) {
                            //判断当前点的上一个点是否被touch         且 当前点没有被touch
                            if ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd",i+"");
                                // The quadratic starts and ends at point i with point i-1 as its
                                // control, so it reaches halfway back toward the previous sample;
                                // the 120 px round stroke covers the remaining gap.
                                mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                if(i>0)
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                invalidate();
                            }
                        }
                    }
                }
                break;
            // Completion is only acted on when the finger lifts, and only if the last sample was
            // reached.
            case MotionEvent.ACTION_UP:
                //判断死否达到最后
                if (touchPoints.get(74).isTouched){
                    // Stretches the view's height to 1.2 times and back, twice, within one second.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this,"scaleY",1f,1.2f,1f,1.2f,1f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(scaleY);
                    set.setDuration(1000).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // GONE takes the view out of the layout after the animation ends.
                            setVisibility(GONE);
                        }
                    });
                    set.start();
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }
}
