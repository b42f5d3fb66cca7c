/*
 * Runs a tracing exercise for a vertical stroke topped by a dot, finishing with a bounce. The
 * constructor uses calculate to sample 35 ordered target points: 30 along the stem between y 250
 * and about 519, then five stacked at y 100 for the dot. Drag events mark those points strictly in
 * order and append pieces to mpath, and each redraw reads the isTouched flags to choose which
 * markers and hint dots to show. When the finger lifts after the final point, the view stretches
 * vertically twice and is then hidden.
 */
package cn.cydario.android.meiyutong.assistant.trace.i;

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

    private static final float C = 0.551915024494f;

    /**
     * Decoding in a field initializer works because it runs after View's constructor has set up
     * resources; the bitmap is the marker drawn centred on the current target.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.i3);


    private Path path ;

    /**
     * Holds the traced stroke; only touch handling adds to it, and nothing clears it.
     */
    private Path mpath = new Path();

    private Paint mPaint = new Paint();

    /**
     * The list order is the tracing order: indexes 0–29 are the stem, 30–34 the dot.
     */
    private List<TouchPoint> touchPoints;

    private Paint pathPaint;

    public BezierView_4(Context context) {
        this(context, null);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED carries zero mode bits, so these are simply 150 and 580 and the parent's
        // specs are ignored.
        int width = 150;
        int widthSize = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);

        int height = 580;
        int heightSize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);

        setMeasuredDimension(widthSize, heightSize);
    }


    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Because the first two and last two control points match, y = 250 + 270(3t² − 2t³); for
        // example, sample 15 has t = 0.5 and y = 385.
        float[][] c = new float[][]{
                {0, 250},
                {0, 250},
                {0,520},
                {0, 520}
        };

        // All five dot samples land on (0,100).
        float[][] c2 = new float[][]{
                {0, 100},
                {0, 100},
                {0,100},
                {0, 100}
        };

        float[][] r = calculate(c, 30);

        float[][] r2 = calculate(c2, 5);

        for (int i = 0; i < r.length; i++) {
            touchPoints.add(new TouchPoint(r[i][0],r[i][1]));
        }
        for (int i = 0; i < r2.length; i++) {
            touchPoints.add(new TouchPoint(r2[i][0],r2[i][1]));
        }


        pathPaint = new Paint();
        pathPaint.setColor(Color.rgb(241, 209, 71));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(120);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Constant offset that ignores the size; touch coordinates subtract it, so drawing and
        // hit-testing share one space.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        //盒子
        mPaint.setColor(Color.WHITE);
        // These settings are reapplied each frame because mPaint is switched to green afterwards
        // for the hint dots.
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0,250);
        path.quadTo(0, 300, 0,520);
        path.moveTo(0, 100);
        path.quadTo(0, 100, 0, 100);
        canvas.drawPath(path, mPaint);
        //i
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath,pathPaint);
        // The start marker shows until the first point is touched.
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x - (width/2),touchPoints.get(0).y - (height/2),null);
        }
        // While the stem is unfinished, the untouched points among 0, 5, …, 25 get 20-px round
        // hint dots and the marker sits at point 29.
        if(!touchPoints.get(29).isTouched){
            for(int i=0; i<30;i++){
                if(!touchPoints.get(i).isTouched){
                    if(i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(29).x - (width/2),touchPoints.get(29).y - (height/2),null);
        }
        // After the stem, the marker shows on the dot until the dot's first point is touched.
        if(touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(30).x - (width/2),touchPoints.get(30).y - (height/2),null);
        }


    }




    /**
     * Each result row evaluates the sum of binomial(n−1, m)·(1−t)^(n−1−m)·t^m·p[m][j], with t
     * stepping by 1/granularity from 0 and never reaching 1; it returns null when there are fewer
     * than two points or two coordinates.
     */
    public float[][] calculate(float[][] p, int granularity) {
        int k = p[0].length;
        int n = p.length;

        if (n < 2 || k < 2)
            return null;

        float[][] result = new float[granularity][k];
        int[] containers = new int[n];
        containers[0] = containers[1] = 1; //first pair by Pascal triangle

        //generating Pascal triangle
        for (int i = 3; i <= n; i++) {
            // The row is snapshotted before being overwritten, since each inner entry is the sum
            // of two old neighbours; four points yield 1, 3, 3, 1.
            int[] previous = new int[i - 1];
            System.arraycopy(containers, 0, previous, 0, i - 1);
            containers[0] = containers[i - 1] = 1;

            for (int j = 0; j < i - 2; j++) {
                containers[j + 1] = previous[j] + previous[j + 1];
            }
        }

        for (int i = 0; i < granularity; i++) {
            float t = (float) i / granularity;
            for (int j = 0; j < k; j++) {
                float comp = 0f;

                for (int m = 0; m < n; m++) {
                    comp += Math.pow(1f - t, n - m - 1) * p[m][j] * Math.pow(t, m) * containers[m];
                }

                result[i][j] = comp;

            }
        }

        return result;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels and moved into the same space onDraw uses
        // after its mCenterX/mCenterY translation.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        float[] touch = {x, y};

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Because the loop runs upward, marking point i in this event lets point i+1 be
                // marked in the same pass if it is also within reach.
                for(int i = 0; i< touchPoints.size();i++){
                    if(i<touchPoints.size()){
                        // A target counts as reached within 80 px sideways and 60 px vertically.
                        if(touch[0]+80>=touchPoints.get(i).x
                                && touch[0]-80<=touchPoints.get(i).x
                                && touch[1]+60>=touchPoints.get(i).y
                                && touch[1]-60<=touchPoints.get(i).y){
                            // Sequencing: the first point is always eligible, and any other needs
                            // its predecessor marked.
                            if(i==0||touchPoints.get(i-1).isTouched){
                                if(!touchPoints.get(i).isTouched){
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd",""+i);
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    // Each segment runs from point i back out to the midpoint
                                    // toward i−1 and returns, and the 120-px stroke fills the
                                    // gaps; no segment is made at 30, so the stem and the dot stay
                                    // separate.
                                    if(i>0&&i!=30){
                                        mpath.quadTo(touchPoints.get(i-1).x, touchPoints.get(i-1).y, touchPoints.get(i).x , touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                //松手回调
                if(touchPoints.get(34).isTouched){

                    // Point 34 is reachable only after every earlier point, so this runs once the
                    // letter is complete; scaleY pulses to 1.2 twice within 1000 ms, and the end
                    // listener then hides the view.
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                            this,"scaleY",1.0f,1.2f,1.0f,1.2f,1.0f);

                    AnimatorSet set = new AnimatorSet();
                    set.play(scaleYAnimator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    set.start();

                }

                break;

            case MotionEvent.ACTION_DOWN:
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events arriving here.
        return true;
    }


}
