/*
 * Shows a tracing exercise: a thick white guide outline made of five Bezier segments, marker
 * bitmaps and dots showing where to trace next, and a yellow trail that grows as the finger
 * reaches points in order. The constructor samples the same control points with calculate into a
 * 150-entry touchPoints list. onTouchEvent marks entries only in index order and extends mpath,
 * and onDraw reads those flags to pick which markers appear. The samples form three strokes:
 * indices 0–29, 30–119 and 120–149. Lifting the finger after index 149 is marked pulses the view
 * vertically for one second, then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.r;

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
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_2 extends View {

    /**
     * Marker image, drawn centered on the first or last sample of the stroke in progress.
     */
    private Bitmap mBitmap;

    /**
     * Drawing offset: onDraw translates the canvas by it and onTouchEvent subtracts it from
     * touches, so both work in the control points' own frame. It stays zero until onSizeChanged
     * runs.
     */
    private int mCenterX;
    private int mCenterY;

    private Paint mPaint;

    private Bitmap mBitmap1;

    // The magic number KAPPA approximates the quarter of arc
    private static final float KAPPA = 0.55191505f;

    private Path path;

    /**
     * Samples in tracing order: 0–29 from the first segment, 30–119 from segments two to four as
     * one stroke, 120–149 from the last. Within this class isTouched is only ever set to true, so
     * progress lasts for the life of the view.
     */
    private List<TouchPoint> touchPoints;
    /**
     * Trail built up in onTouchEvent and drawn by onDraw; nothing here resets it.
     */
    private Path mpath = new Path();
    private Paint trailPaint;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 450 by 580 size whatever the parent asks; UNSPECIFIED has zero mode bits, so each
        // packed spec equals the plain pixel count.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.r2);

        // Color, width and cap are overwritten at the start of every onDraw, so these values only
        // hold until the first frame.
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // Segments three to five each start where the one before ends; the first and second both
        // start at (0, 60).
        float ctrlPoints1[][] = new float[][]{{0, 60}, {0, 200}, {0, 520},{0, 520}
        };
        float ctrlPoints2[][] = new float[][]{{0, 60}, {20, 60}, {160, 60}
        };
        float ctrlPoints3[][] = new float[][]{{160, 60}, {310, 45}, {310, 295}, {160, 280}
        };

        float ctrlPoints4[][]=new float[][]{{160, 280}, {100,280}, {0,280}
        };
        float ctrlPoints5[][]=new float[][]{{0, 280},{290,520},{290,520}
        };
        // The order of the appends below fixes the index ranges that onDraw and onTouchEvent
        // hard-code.
        touchPoints = new ArrayList<>();
        // Each call gives 30 rows for t = 0, 1/30 … 29/30, so a segment's end point is not one of
        // its own samples.
        float samples1[][] = calculate(ctrlPoints1, 30);
        float samples2[][] = calculate(ctrlPoints2, 30);
        float samples3[][] = calculate(ctrlPoints3, 30);
        float samples4[][] = calculate(ctrlPoints4, 30);
        float samples5[][] = calculate(ctrlPoints5, 30);

        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }
        for (int i = 0; i < samples2.length; i++) {
            touchPoints.add(new TouchPoint(samples2[i][0], samples2[i][1]));
        }
        for (int i = 0; i < samples3.length; i++) {
            touchPoints.add(new TouchPoint(samples3[i][0], samples3[i][1]));
        }
        for (int i = 0; i < samples4.length; i++) {
            touchPoints.add(new TouchPoint(samples4[i][0], samples4[i][1]));
        }
        for (int i = 0; i < samples5.length; i++) {
            touchPoints.add(new TouchPoint(samples5[i][0], samples5[i][1]));
        }


        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 60 is half the 120-pixel guide stroke, so the round-capped stroke along x = 0 starting
        // at y = 60 reaches exactly the left and top edges.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(mCenterX, mCenterY);

        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);
        path.moveTo(0, 60);
        path.quadTo(20, 60, 160, 60);
        path.moveTo(160, 60);
        path.cubicTo(310, 45, 310, 295, 160, 280);
        path.moveTo(160, 280);
        path.quadTo(100, 280, 0, 280);
        path.moveTo(0, 280);
        path.quadTo(290, 520, 290, 520);
        canvas.drawPath(path, mPaint);

        // Bitmaps are drawn at (x - w/2, y - h/2) so their center sits on the sample; the halving
        // is integer division.
        int w = mBitmap.getWidth() ;
        int h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        // Markers work in three stages keyed on each stroke's last sample (29, 119, 149). While it
        // is untouched, the stroke's untouched dots and an end marker show. Once it is touched, a
        // start marker sits on the next stroke's first sample until that is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i <30; i++) {
                // Untouched samples 0, 5 … 25 become dots; the 20-pixel width and round cap make
                // each point round.
                if (!touchPoints.get(i).isTouched && (i%5==0)) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }

        // The trail is drawn after the first stage's markers and covers them, but before the later
        // markers, which stay on top.
        canvas.drawPath(mpath, trailPaint);
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }
        if (touchPoints.get(29).isTouched) {
            if (!touchPoints.get(119).isTouched) {
                // Ordered marking means 0–29 are already touched here, so only untouched multiples
                // of ten from 30 on get dots.
                for (int i = 0; i <120; i++) {
                    if (!touchPoints.get(i).isTouched && (i%10 == 0)) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(119).x - w / 2, touchPoints.get(119).y - h / 2, null);
            }
        }
        if (touchPoints.get(119).isTouched && !touchPoints.get(120).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(120).x - w / 2, touchPoints.get(120).y - h / 2, null);
        }
        if (touchPoints.get(119).isTouched) {
            if (!touchPoints.get(149).isTouched) {
                for (int i = 0; i <150; i++) {
                    if (!touchPoints.get(i).isTouched && (i%10 == 0)) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
                canvas.drawBitmap(mBitmap, touchPoints.get(149).x - w / 2, touchPoints.get(149).y - h / 2, null);
            }
        }

    }


    /**
     * Samples a Bezier curve of any degree at NumberofPoints evenly spaced t values and returns
     * one row per sample. It returns null when there are fewer than two control points or
     * coordinates. Each coordinate is the Bernstein sum of the control points weighted by binomial
     * coefficients.
     */
    public float[][] calculate(float[][] ctrlpoints, int NumberofPoints) {
        float[][] xyz;
        int dimension = ctrlpoints[0].length; // Dimension  维度，（二维）
        int nbControl = ctrlpoints.length;       //控制点的数量

        //维度和控制点数量小于二的话，线就画不出来了
        if ((nbControl < 2) || (dimension < 2))
            return null;


        // 需要绘制的点的坐标
        xyz = new float[NumberofPoints][dimension];
        //多项式展开的各项系数（二项式系数）
        int[] fa = new int[nbControl];
        // fa starts as the degree-one row; the loop turns it in place into row nbControl - 1 of
        // Pascal's triangle.
        fa[0] = 1;
        fa[1] = 1;
        // For four points, i = 3 gives 1, 2, 1 and i = 4 gives 1, 3, 3, 1. tempFa keeps the old
        // row, because each new entry reads two old neighbours that would otherwise already be
        // overwritten.
        for (int i = 3; i <= nbControl; i++) {
            //用中间变量保存上一行的系数，再逐项相加得到新一行
            int[] tempFa = new int[i - 1];
            for (int j = 0; j < (i - 1); j++) {
                tempFa[j] = fa[j];
            }
            fa[i - 1] = 1;
            fa[0] = 1;
            for (int j = 0; j < (i - 2); j++) {
                fa[j + 1] = tempFa[j] + tempFa[j + 1];
            }
        }
        //依次带入t的值
        for (int j = 0; j < NumberofPoints; j++) {
            // t never reaches 1.
            float t = (float) j / NumberofPoints;

            //依次对x和y进行计算和累加
            for (int i = 0; i < dimension; i++) {
                float temp = 0;
                // Example: ctrlPoints2 at t = 0.5 has weights 0.25, 0.5, 0.25, so x = 0.5 * 20 +
                // 0.25 * 160 = 50 and y = 60.
                for (int k = 0; k < nbControl; k++)
                    temp = (float) (temp + Math.pow(1 - t, nbControl - k - 1) * ctrlpoints[k][i] * Math.pow(t, k) * fa[k]);
                xyz[j][i] = temp;
            }
        }

        return xyz;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // Removes the drawing offset so the touch is in the samples' frame.
                float touchPoint[] = new float[]{x - mCenterX, y - mCenterY};

                // The ascending scan lets one move event mark a run of samples, since marking i
                // makes i + 1 eligible later in the same pass.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if (i < touchPoints.size()) {
                        // The hit box is 160 by 120 around the touch: at local (40, 300) it
                        // accepts samples with x in -40..120 and y in 240..360.
                        if (touchPoint[0] + 80 >= touchPoints.get(i).x && touchPoint[0] - 80 <= touchPoints.get(i).x
                                && touchPoint[1] + 60 >= touchPoints.get(i).y && touchPoint[1] - 60 <= touchPoints.get(i).y) {
                            // Only the first sample, or one whose predecessor is marked, can be
                            // marked, so jumping ahead along the outline does nothing.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    // Each piece starts and ends at the new sample with its
                                    // control point at the previous one, so it bows halfway back
                                    // toward that sample and returns.
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                    if (i > 0) {
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only on lift; an earlier lift keeps the progress for the
                // next gesture.
                if(touchPoints.get(149).isTouched){
                    // Scale goes 1, 1.2, 1, 1.2, 1 over the set's 1000 ms, giving two vertical
                    // pulses.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1, 1.2f, 1, 1.2f, 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BezierView_2.this.setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }
                break;
        }
        // Returning true for every event, DOWN included, keeps the gesture's later MOVE and UP
        // events coming to this view.
        return true;
    }

}
