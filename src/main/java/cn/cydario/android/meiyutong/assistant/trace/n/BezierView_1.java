/*
 * Runs a three-stroke tracing exercise: 90 points sampled from three control polygons lie under a
 * wide white guide outline, and the user drags over them in index order to mark them touched.
 * onTouchEvent records each newly matched point in the isTouched flags, extends mpath and
 * invalidates; onDraw strokes mpath in yellow and reveals guidance one stroke at a time, showing
 * the next stroke's dots and bitmaps only after the previous stroke's last point is traced.
 * Lifting the finger after point 89 starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.n;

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
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private Path path;
    private Bitmap mBitmap;
    /**
     * Traced stroke; it only grows, as nothing here resets it.
     */
    private android.graphics.Path mpath ;

    private static final float C  = 0.551915024494f;
    /**
     * Index layout: stroke 1 is 0-29, stroke 2 is 30-59, stroke 3 is 60-89; indexes 0, 29, 30, 59,
     * 60 and 89 are hard-coded from it.
     */
    private List<TouchPoint>touchPoints;
    private Paint pathPaint;

    public BezierView_1(Context context) {
        this(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 520;
        int height = 580;
        // With UNSPECIFIED the spec equals the raw size, so the view is always 520 by 580 pixels.
        int widSpe = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        int heiSpe = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widSpe, heiSpe);
    }


    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mpath = new android.graphics.Path();
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lizi);//加载笔头图片
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔的类型
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Each polygon repeats its end point, so the quadratic stays on the straight line between
        // its ends but covers 1 - (1 - t)^2 of it, bunching samples toward the end. For stroke 1,
        // i = 15 gives t = 0.5 and y = 60 + 0.75 * 460 = 405.
        float ctrlPoints1[][]  =  new float[][] { {0,60}, {0,520}, {0,520},};
        float ctrlPoints2[][] =new float[][] { {0, 60}, {350, 520}, {350, 520} };
        float ctrlPoints3[][] =  new float[][] { {350, 60}, {350, 520}, {350, 520} };
        float[][]re1=calculate(ctrlPoints1,30);
        float[][]re2=calculate(ctrlPoints2,30);
        float[][]re3=calculate(ctrlPoints3,30);
        for (int i = 0; i < re1.length; i++) {
            touchPoints.add(new TouchPoint(re1[i][0], re1[i][1]));
        }

        // path 2
        for (int i = 0; i < re2.length; i++) {
            touchPoints.add(new TouchPoint(re2[i][0], re2[i][1]));
        }

        // path 3
        for (int i = 0; i < re3.length; i++) {
            touchPoints.add(new TouchPoint(re3[i][0], re3[i][1]));
        }
        pathPaint=new Paint();
        pathPaint.setColor(Color.rgb(241, 209, 71));
        pathPaint.setStyle(Paint.Style.STROKE);//不能忘,画笔样式（描边）
        pathPaint.setStrokeWidth(120);//画笔宽度
        pathPaint.setStrokeCap(Paint.Cap.ROUND);//圆润

        pathPaint.setAntiAlias(true);//抗锯齿

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed offset shared by the canvas translate in onDraw and the touch conversion in
        // onTouchEvent; it is 0 before this first runs.
        mCenterX =  60;
        mCenterY = 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);//平移坐标系

        // mPaint is reconfigured every frame: the outline settings first, then the light green
        // 20-pixel dot settings.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);//画笔宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆润
        mPaint.setAntiAlias(true);//抗锯齿


        path = new Path();
       path.moveTo(0, 60);//移动到P1
       path.quadTo(0, 520, 0, 520);


        path.moveTo(0, 60);
        path.quadTo(350, 520, 350, 520);

        path.moveTo(350, 60);
        path.quadTo(350, 520, 350, 520);

        canvas.drawPath(path,mPaint);//绘制到画布上

        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));//设置画笔
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, pathPaint);
        // Stroke 1 guidance until its last sample 29 is traced: dots on every fifth untouched
        // index and the bitmap on point 29.
        if(!touchPoints.get(29).isTouched){
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }

            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-bw/2, touchPoints.get(29).y-bh/2, null);

        }

        // The start of stroke 1 keeps its bitmap until traced.
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-bw/2, touchPoints.get(0).y-bh/2, null);
        }

        // Point 29 can only be set after 0 to 28, so although the dot loop starts at 0, only
        // stroke 2 dots remain to show here.
        if(this.touchPoints.get(29).isTouched) {
            if(!touchPoints.get(59).isTouched){
                for (int i = 0; i < 60; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i % 5 == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bw / 2, touchPoints.get(59).y - bh / 2, null);

            }
            // Marks the start of stroke 2 until it is begun.
            if(!touchPoints.get(30).isTouched){
                canvas.drawBitmap(mBitmap, touchPoints.get(30).x-bw/2, touchPoints.get(30).y-bh/2, null);
            }
        }
        // Stroke 3 guidance, gated on point 59 in the same way.
        if(this.touchPoints.get(59).isTouched) {
            if(!touchPoints.get(89).isTouched){
                for (int i = 0; i < 90; i++) {
                    if (!touchPoints.get(i).isTouched) {
                        if (i % 5 == 0) {
                            canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                        }
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bw / 2, touchPoints.get(89).y - bh / 2, null);

            }
            if(!touchPoints.get(60).isTouched){
                canvas.drawBitmap(mBitmap, touchPoints.get(60).x-bw/2, touchPoints.get(60).y-bh/2, null);
            }
        }


    }




    /**
     * Samples a Bezier curve: for each t = i / nbPoints, each coordinate is the sum over control
     * points of C(n-1,k) (1-t)^(n-1-k) t^k P_k. t never reaches 1, so the final control point is
     * not among the samples. Null comes back for under two points or two coordinates.
     */
    public float[][] calculate(float[][] points, int nbPoints) {
        int dimension = points[0].length;
        int nbCoords = points.length;

        if ((nbCoords < 2) || (dimension < 2)) {
            return null;
        }

        float[][] curve = new float[nbPoints][dimension];
        // binomial coefficients of degree nbCoords - 1
        int[] coeff = new int[nbCoords];
        // Binomial row grown in place; old holds the previous row, e.g. [1,1] becomes [1,2,1] at k
        // = 2.
        coeff[0] = coeff[1] = 1;
        for (int k = 2; k <= nbCoords - 1; k++) {
            int[] old = new int[k];
            for (int l = 0; l < k; l++) {
                old[l] = coeff[l];
            }
            coeff[k] = 1;
            coeff[0] = 1;
            for (int i = 0; i < k - 1; i++) {
                coeff[i + 1] = old[i] + old[i + 1];
            }
        }

        for (int i = 0; i < nbPoints; i++) {
            // Example for stroke 1: i = 29 gives t = 29/30, fraction 1 - (1/30)^2 ≈ 0.9989, so
            // point 29 sits near y = 519.5, not 520.
            float t = (float) i / (float) nbPoints;
            for (int dim = 0; dim < dimension; dim++) {
                float value = 0;
                for (int k = 0; k < nbCoords; k++) {
                    value += (Math.pow(1 - t, nbCoords - k - 1) * points[k][dim] * Math.pow(t, k) * coeff[k]);
                }
                curve[i][dim] = value;
            }
        }

        return curve;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                float[] touch = new float[2];
                // Subtracting the offset puts the touch in the same coordinates as touchPoints.
                touch[0] = moveX - mCenterX;
                touch[1] = moveY - mCenterY;


                    // Ascending order lets one move event mark a run of consecutive points lying
                    // in the hit box.
                    for (int i=0;i<this.touchPoints.size();i++) {
                        int hitRangeX = 80;

                        if (i < this.touchPoints.size()) {
                            int hitRangeY = 60;  //控制触摸引导提示区域
                            // Inclusive box, 80 pixels either side in x and 60 in y.
                            if ((touch[0] + hitRangeX >= this.touchPoints.get(i).x &&
                                    touch[0] - hitRangeX <= this.touchPoints.get(i).x) &&
                                    (touch[1] + hitRangeY >= this.touchPoints.get(i).y &&
                                            touch[1] - hitRangeY <= this.touchPoints.get(i).y)) {
                                //starting point
                                if (i == 0 || this.touchPoints.get(i - 1).isTouched) {
                                    // Because a point needs its predecessor, strokes cannot be
                                    // skipped: point 30 needs 29 and point 60 needs 59.
                                    if (!this.touchPoints.get(i).isTouched) {
                                        this.touchPoints.get(i).isTouched = true;
                                        Log.i("ssdfdsd",""+i);
                                        mpath.moveTo(this.touchPoints.get(i).x,this.touchPoints.get(i).y);

                                        // The quad has its control on the previous point, so the
                                        // curve reaches halfway back and the wide round stroke
                                        // covers the gap; skipping 0, 30 and 60 keeps one stroke's
                                        // end from joining the next stroke's start.
                                        if(i!=0&&i!=30&&i!=60){
                                            mpath.quadTo(this.touchPoints.get(i - 1).x, this.touchPoints.get(i - 1).y, this.touchPoints.get(i).x, this.touchPoints.get(i).y);
                                        }

                                        invalidate();
                                    }
                                }
                            }
                        }

                    }

                break;
            case MotionEvent.ACTION_UP:
                // Only after point 89: a single one-second countdown, whose onFinish hides the
                // view with GONE.
                if(this.touchPoints.get(89).isTouched){

                    CountDownTimer timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_1.this.setVisibility(GONE);

                        }
                    };
                    timer.start();

                }

                break;

        }
        // Always consumes the event so later moves and the up of the gesture keep arriving.
        return true;


    }
}
