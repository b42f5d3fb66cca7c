/*
 * Shows a closed loop made of two cubic Bézier halves as a wide white guide band and lets the user
 * trace it with a finger. The constructor samples both halves into one ordered list of 60 touch
 * points: indices 0–29 are the left half and 30–59 are the right half. onTouchEvent marks the
 * points under the finger in order, extends the highlight path and asks for a redraw. onDraw
 * paints the guide, then the highlight, then marker bitmaps and dots for points not yet reached.
 * Lifting the finger after the last point is marked plays a vertical bounce and then hides the
 * view.
 */
package cn.cydario.android.meiyutong.assistant.trace.o;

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

    private static final float KAPPA = 0.5519150244935105707435627f;
    private Path path;
    private Paint mPaint = new Paint();
    private Paint highlightPaint;  //画笔描出的效果

    private int mCenterX;
    private int mCenterY;

    /**
     * Field initializers run after the View superclass constructor, so getResources() already has
     * a context here; the bitmap is drawn centred on sample points as a marker.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.o1);

    private Path mpath = new Path();
    /**
     * isTouched flags are only ever set to true, and a point is set only when its predecessor is
     * set, so the marked points always form a prefix 0..k of this list.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are ignored and a fixed 600×580 is reported; UNSPECIFIED has
        // zero mode bits, so each encoded spec equals its plain size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(600, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置画笔
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        //初始化数据
        touchPoints = new ArrayList<>();

        // These control points match the cubicTo calls in onDraw, so the samples lie on the white
        // band.
        float ctrlPoints1[][] = new float[][]{{210f, 100f}, {0f, 100f}, {0f, 480f}, {210f, 480f}};
        float ctrlPoints2[][] = new float[][]{{210f, 480f}, {420f, 480f}, {420f, 100f}, {210f, 100f}};

        // With t = i/30, samples1[0] is (210,100), and samples1[15] at t = 0.5 is (52.5, 290) from
        // coefficients {1,3,3,1}/8. t stops at 29/30, so each half's end point is sampled only as
        // the other half's first point.
        float samples1[][] = calculate(ctrlPoints1, 30);
        float samples2[][] = calculate(ctrlPoints2, 30);

        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }

        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));
        }

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.rgb(241, 209, 71));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(120);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset does not depend on the size; onDraw translates by it and onTouchEvent
        // subtracts it, so both must change together.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        // mPaint is restyled on every draw, so the black, width-8 setup from the constructor is
        // overwritten before it is used.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(210, 100);
        path.cubicTo(0f, 100f, 0f, 480f, 210f, 480f);
        path.moveTo(210f, 480f);
        path.cubicTo(420f, 480f, 420f, 100f, 210f, 100f);
        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        // From here mPaint draws the light green guide dots, which the round cap makes circular.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // The highlight is drawn over the band but under the markers, so dots and bitmaps stay
        // visible.
        canvas.drawPath(mpath, highlightPaint);

        // While index 44 is unmarked, a dot is drawn on every fifth unmarked point in 0–59.
        // Because marked points form a prefix, the dots disappear as the trace passes them.
        if (!touchPoints.get(44).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            // Subtracting half the bitmap size (integer halves) centres the marker on the sample.
            canvas.drawBitmap(mBitmap, touchPoints.get(44).x - bitmapWidth / 2, touchPoints.get(44).y - bitmapHeight / 2, null);
        }

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);
        }

        if (!touchPoints.get(14).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(14).x - bitmapWidth / 2, touchPoints.get(14).y - bitmapHeight / 2, null);
        }

        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapWidth / 2, touchPoints.get(29).y - bitmapHeight / 2, null);
        }

    }

    // Samples count points along the Bezier curve defined by the control points pp
    public float[][] calculate(float pp[][], int count) {
        float ret[][];
        int dimension = pp[0].length;
        int num = pp.length;

        if (num < 2 || dimension < 2) {
            return null;
        }

        ret = new float[count][dimension];

        // get nCi;
        int c[] = new int[num];
        // The row {1,1} needs num ≥ 2, which the check above guarantees.
        c[1] = 1;
        c[0] = 1;
        // Builds the next Pascal row in place. For num = 4, {1,1,0,0} becomes {1,2,1,0} at i = 3
        // and {1,3,3,1} at i = 4. temp keeps the old row because c[h] is overwritten while the old
        // value is still needed for c[h+1].
        for (int i = 3; i <= num; i++) {
            int temp[] = new int[i - 1];
            for (int k = 0; k < i - 1; k++) {
                temp[k] = c[k];
            }
            c[i - 1] = 1;
            c[0] = 1;
            for (int h = 1; h < i - 1; h++) {
                c[h] = temp[h - 1] + temp[h];
            }
        }

        for (int i = 0; i < count; i++) {
            float t = (float) i / (float) count;
            for (int d = 0; d < dimension; d++) {
                float sum = 0;
                for (int j = 0; j < num; j++) {
                    // Bernstein form: the control point j is weighted by c[j]·(1−t)^(num−1−j)·t^j,
                    // computed separately for each coordinate d.
                    sum += Math.pow((1 - t), num - j - 1) * pp[j][d] * Math.pow(t, j) * c[j];
                }
                ret[i][d] = sum;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchx = (int) event.getX();
        float toucht = (int) event.getY();
        int eventaction = event.getAction();

        float[] point = new float[2];

        switch (eventaction) {
            case MotionEvent.ACTION_UP:
                // Index 59 is the last sample, so this runs only after the whole loop is traced.
                // scaleY goes 1→1.2→1→1.2→1 over one second, and then the view is set GONE.
                if (touchPoints.get(59).isTouched) {
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY",
                            1f, 1.2f, 1f, 1.2f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(View.GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Converts the touch to the translated canvas coordinates that the samples use.
                point[0] = touchx - mCenterX;
                point[1] = toucht - mCenterY;

                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // A sample is hit when it lies within 80 px horizontally and 60 px
                        // vertically of the finger. The loop runs upward, so a single move can
                        // mark several consecutive samples inside the box.
                        if ((point[0] + 80 >= touchPoints.get(i).x)
                                && (point[0] - 80 <= touchPoints.get(i).x) &&
                                (point[1] + 60 >= touchPoints.get(i).y) &&
                                (point[1] - 60 <= touchPoints.get(i).y)) {

                            // A point counts only if it is index 0 or its predecessor is already
                            // marked, so touching further along the loop does nothing.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {

                                if (!touchPoints.get(i).isTouched) {

                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", "" + i);

                                    // moveTo point i, then quadTo with i−1 as control and i as
                                    // end, gives a curve that starts and ends at i and reaches the
                                    // midpoint of i−1 and i at t = 0.5. Index 0 gets only the
                                    // moveTo, which adds no segment.
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);

                                    if (i > 0) {
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,
                                                touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }

                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the MOVE and UP events of
        // the gesture coming to this view.
        return true;
    }
}
