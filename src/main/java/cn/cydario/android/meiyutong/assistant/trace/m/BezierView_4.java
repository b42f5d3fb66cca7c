/*
 * Shows a tracing exercise: a wide white guide outline, plus 120 sample points taken from seven
 * Bezier control polygons, which the user must cover in index order by dragging. Each matched
 * point is marked touched and added to mpath, which onDraw strokes in yellow over the outline,
 * while untouched points show as green dots and the pen bitmap marks key points. The isTouched
 * flags in touchPoints are the shared state: onTouchEvent sets them and calls invalidate, onDraw
 * reads them, and ACTION_UP hides the view with a bounce once the last point is set.
 */
package cn.cydario.android.meiyutong.assistant.trace.m;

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
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    /**
     * Guide outline, rebuilt on every onDraw call; hit testing never uses it and goes by
     * touchPoints only.
     */
    private Path path;
    private Bitmap mBitmap;
    /**
     * Accumulates the traced stroke; it only grows, since nothing in this class resets it.
     */
    private android.graphics.Path mpath ;

    private static final float C  = 0.551915024494f;
    /**
     * Sample points in trace order; onDraw and onTouchEvent hard-code indexes 0, 29, 60, 75 and
     * 119 from this 120-entry layout.
     */
    private List<TouchPoint>touchPoints;
    private Paint pathPaint;

    public BezierView_4(Context context) {
        this(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 580;
        int height = 730;
        // UNSPECIFIED has zero mode bits, so makeMeasureSpec returns the plain size and the view
        // always measures 580 by 730 pixels whatever the parent's specs say.
        int widSpe = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        int heiSpe = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widSpe, heiSpe);
    }


    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mpath = new android.graphics.Path();
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.m1);//加载笔头图片
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔的类型
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Strokes 1, 2, 4, 5 and 7 keep every control point on one x, so their samples are
        // vertical runs; strokes 3 and 6 are the cubic arches between them.
        float ctrlPoints1[][]  =  new float[][] { {20,250},{20, 200}, {20,  520},  {20,  520} };
        float ctrlPoints2[][] =new float[][] { {20,520     },{20,  300 }, {20, 340 }};
        float ctrlPoints3[][] =  new float[][] { {20, 340}, {40,  220},  {200,  220}, { 220,  340} };
        float ctrlPoints4[][] =  new float[][] { {220, 340}, {220, 400}, {220,  520 }, {220, 520} };
        float ctrlPoints5[][] =  new float[][] { {220, 520}, {220, 400},{220, 340 } };
        float ctrlPoints6[][] =  new float[][] { {220, 340}, {240, 220}, {400, 220}, {420, 340} };
        float ctrlPoints7[][] =  new float[][] { {420, 340}, {420, 520}, {420, 520} };
        // Sample counts fix the index layout: stroke 1 takes 0-29 and strokes 2 to 7 take 15 each
        // (30-44, 45-59, 60-74, 75-89, 90-104, 105-119). Changing a count shifts every hard-coded
        // index.
        float[][]re1=calculate(ctrlPoints1,30);
        float[][]re2=calculate(ctrlPoints2,15);
        float[][]re3=calculate(ctrlPoints3,15);
        float[][]re4=calculate(ctrlPoints4,15);
        float[][]re5=calculate(ctrlPoints5,15);
        float[][]re6=calculate(ctrlPoints6,15);
        float[][]re7=calculate(ctrlPoints7,15);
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


        // path 4
        for (int i = 0; i < re4.length; i++) {
            touchPoints.add(new TouchPoint(re4[i][0], re4[i][1]));
        }

        // path 5
        for (int i = 0; i < re5.length; i++) {
            touchPoints.add(new TouchPoint(re5[i][0], re5[i][1]));
        }

        // path 6
        for (int i = 0; i < re6.length; i++) {
            touchPoints.add(new TouchPoint(re6[i][0], re6[i][1]));
        }

        // path 7
        for (int i = 0; i < re7.length; i++) {
            touchPoints.add(new TouchPoint(re7[i][0], re7[i][1]));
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
        // Fixed offset, independent of w and h; onDraw translates the canvas by it and
        // onTouchEvent subtracts it, so both work in touchPoints' coordinates. Until this runs the
        // offset is 0.
        mCenterX =  60;
        mCenterY = 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);//平移坐标系

        // mPaint serves both the outline and the dots, so it is reset in this order on every
        // frame: white 120-pixel round stroke first, then light green at 20 pixels for the dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);//画笔宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆润
        mPaint.setAntiAlias(true);//抗锯齿


        path = new Path();
        path.moveTo(20, 250);//移动到P1
        path.quadTo(20, 200,20,  520);


        path.moveTo(20,340);//移动到P1

        path.cubicTo(40, 220,200, 220, 220, 340);// pl P2 P3 p4

        path.moveTo(220, 340);
        path.quadTo(220, 400, 220, 520);

        path.moveTo(220, 340);
        path.cubicTo(240, 220,400, 220, 420, 340);// pl P2 P3 p4

        path.moveTo(420, 340);
        path.quadTo(420, 520, 420, 520);

        canvas.drawPath(path,mPaint);//绘制到画布上

        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));//设置画笔
        mPaint.setStrokeWidth(20);
        // Drawn after the outline so the traced progress covers it.
        canvas.drawPath(mpath, pathPaint);
        // Guides stay until point 119 is traced: every fifth untouched index (0, 5, ..., 115) gets
        // a round 20-pixel dot, so dots vanish as the trace passes them, and the pen bitmap sits
        // on point 119.
        if(!touchPoints.get(119).isTouched) {
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }

            // Subtracting half the bitmap size centres the image on the point.
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - bw / 2, touchPoints.get(119).y - bh / 2, null);
        }



        // Points 0, 29 and 75 also carry the bitmap until traced: the start of stroke 1, its last
        // sample, and the start of stroke 5.
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-bw/2, touchPoints.get(0).y-bh/2, null);
        }


        if(!touchPoints.get(29).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x-bw/2, touchPoints.get(29).y-bh/2, null);
        }

        if(!touchPoints.get(75).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(75).x-bw/2, touchPoints.get(75).y-bh/2, null);
        }


    }




    /**
     * Evaluates a Bezier curve of any degree in Bernstein form, sampling nbPoints values at t = i
     * / nbPoints. Because t stops at (nbPoints - 1) / nbPoints, the last sample falls short of the
     * final control point. Returns null for fewer than two points or coordinates, and an empty
     * array when nbPoints is 0.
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
        // Builds Pascal's triangle row by row in place: from [1,1], k = 2 gives [1,2,1] and k = 3
        // gives [1,3,3,1]; old keeps the previous row because entries are overwritten while still
        // needed.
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
            // Example with ctrlPoints7 and 15 samples: i = 14 gives t = 14/15, and y = 0.0044*340
            // + 0.1244*520 + 0.8711*520 ≈ 519.2, so that stroke ends just above 520.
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

        // Moves the touch into the translated coordinates used by touchPoints, matching the
        // translate in onDraw.
        int moveX = (int) event.getX() - mCenterX;
        int moveY = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            // Only moves are traced; a press that never moves marks nothing.
            case MotionEvent.ACTION_MOVE:

                float[] touch = new float[2];
                touch[0] = moveX;
                touch[1] = moveY;


                    // Scanning in ascending order lets one move event mark a run of points: once
                    // point i is set, point i + 1 can pass the order test in the same pass if it
                    // also lies in the hit box.
                    for (int i=0;i<this.touchPoints.size();i++) {
                        int hitRangeX = 80;

                        if (i < this.touchPoints.size()) {
                            int hitRangeY = 60;  //控制触摸引导提示区域
                            // Inclusive hit box, 80 pixels either side in x and 60 in y around the
                            // touch.
                            if ((touch[0] + hitRangeX >= this.touchPoints.get(i).x &&
                                    touch[0] - hitRangeX <= this.touchPoints.get(i).x) &&
                                    (touch[1] + hitRangeY >= this.touchPoints.get(i).y &&
                                            touch[1] - hitRangeY <= this.touchPoints.get(i).y)) {
                                //starting point
                                if (i == 0 || this.touchPoints.get(i - 1).isTouched) {
                                    // Together with the predecessor check, this makes strokes
                                    // follow index order, and marking each point once keeps mpath
                                    // from repeating segments.
                                    if (!this.touchPoints.get(i).isTouched) {
                                        this.touchPoints.get(i).isTouched = true;
                                        Log.i("ssdfdsd",""+i);
                                        mpath.moveTo(this.touchPoints.get(i).x,this.touchPoints.get(i).y);

                                        // The quad starts and ends at the new point with its
                                        // control on the previous one, so the curve reaches
                                        // halfway back toward it and the 120-pixel round stroke
                                        // covers the gap. Skipping 0 and 60 leaves no joining
                                        // segment at those starts.
                                        if(i!=0&&i!=60){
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
                // Only after point 119 is traced: scaleY goes 1, 1.2, 1, 1.2, 1 over one second,
                // then the listener hides the view with GONE.
                if(this.touchPoints.get(119).isTouched){
                    ObjectAnimator scallY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1, 1.2f, 1, 1.2f, 1});

                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(scallY);
                    animSet.setDuration(1000);
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BezierView_4.this.setVisibility(GONE);

                        }
                    });


                    animSet.start();

                }

                break;

        }
        // Always consumes the event so the view keeps getting the moves and the up of the gesture.
        return true;


    }
}
