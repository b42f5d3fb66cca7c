/*
 * Draws a three-stroke guide shape and checks that a finger traces it in order. The constructor
 * samples the three Bézier strokes into 30 points each with calculate and stores them in one
 * 90-entry list: indices 0–29, 30–59 and 60–89 are the three strokes in tracing order.
 * onTouchEvent sets touched flags only in sequence, grows mpath and calls invalidate. onDraw reads
 * the flags to choose which hint dots and marker bitmaps to show. After the final point is traced,
 * lifting the finger plays a vertical bounce and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.k;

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
    private static final int ROOT_WIDTH = 420;
    private static final int ROOT_HEIGTH = 580;
    private static final float C = 0.55191505f;

    private int mCenterX;
    private int mCenterY;

    /**
     * Ordered points for all three strokes; each isTouched flag is set once and never cleared, so
     * progress only moves forward.
     */
    private List<TouchPoint> touchPoints;
    /**
     * The resources are reachable here because the View super constructor has already run when
     * field initializers execute.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.k1);
    private Path path;
    /**
     * Accumulates the user's traced trail and is changed only in onTouchEvent.
     */
    private Path mpath = new Path();
    private Paint mPaint = new Paint();
    private Paint pathPaint;

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Because UNSPECIFIED contributes zero mode bits, the packed specs equal the raw sizes, so
        // the view is fixed at 420 by 580 pixels.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(ROOT_WIDTH, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(ROOT_HEIGTH, MeasureSpec.UNSPECIFIED));
    }


    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK); //设置画笔的颜色
        mPaint.setStrokeWidth(8);//设置画笔的宽度
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Cubic control points with a doubled end point, which bunches the samples near the bottom
        // end; sample 0 is (0,60).
        float[][] point_a = {{0, 60}, {0, 200}, {0, 485}, {0, 485}};
        // Quadratic whose first sample, list index 30, is the second stroke's start at (230,255).
        float[][] point_b = {{230, 255}, {100, 320}, {0, 370},};
        float[][] point_c = {{0, 370}, {100, 420}, {230, 485}, {230, 485}};


        // Each result has exactly 30 rows, so each later hard-coded index (29, 30, 60, 89) falls
        // on a stroke boundary.
        float[][] a_result = calculate(point_a, 30);
        float[][] b_result = calculate(point_b, 30);
        float[][] c_result = calculate(point_c, 30);
        for (int i = 0; i < a_result.length; i++) {
            touchPoints.add(new TouchPoint(a_result[i][0], a_result[i][1]));
        }
        for (int i = 0; i < b_result.length; i++) {
            touchPoints.add(new TouchPoint(b_result[i][0], b_result[i][1]));
        }
        for (int i = 0; i < c_result.length; i++) {
            touchPoints.add(new TouchPoint(c_result[i][0], c_result[i][1]));

        }

        pathPaint = new Paint();
        pathPaint.setColor(Color.rgb(241, 209, 71));//设置画笔颜色
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(120);//设置图形的宽度
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both onDraw and onTouchEvent shift by this offset so drawing and hit-testing share one
        // coordinate space.
        mCenterX = 60;
        mCenterY = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // The paint set up in the constructor is overridden here: first as a wide white guide
        // brush, then as a 20 px green brush for round dots.
        mPaint.setColor(Color.WHITE); //设置画笔的颜色
        mPaint.setStrokeWidth(120);//设置画笔的宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        // The guide path is recreated on every frame using quadratic curves, separate from the
        // sampled touch points.
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 485);
        path.moveTo(0, 370);
        path.quadTo(100, 320, 230, 255);
        path.moveTo(0, 370);
        path.quadTo(100, 420, 230, 485);
        canvas.drawPath(path, mPaint);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140)); //设置画笔的颜色
        mPaint.setStrokeWidth(20);//设置画笔的宽度
        // Order matters: the yellow trail covers the guide, and the dots and markers are drawn
        // over the trail.
        canvas.drawPath(mpath, pathPaint);
        // Until point 29 is traced, only the first stroke is hinted: a dot on every fifth
        // untouched point and a bitmap at its far end.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }
        // After the first stroke, dots cover every untouched fifth point of all strokes, and point
        // 89 holds the end marker.
        if (touchPoints.get(29).isTouched && !touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
        }
        // Start markers for strokes two and three remain until their first points are reached.
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);
        }

    }

    /**
     * Evaluates an n-point Bézier curve at count even steps through Bernstein polynomials with
     * binomial weights. It returns null when there are fewer than two control points or
     * coordinates. For point_b at t=0.5: x=57.5+50+0=107.5 and y=63.75+160+92.5=316.25.
     */
    public float[][] calculate(float[][] controlPoints, int count) {
        //获取维度
        int dimension = controlPoints[0].length;
        //获取点的个数
        int ctrlCount = controlPoints.length;
        if (ctrlCount < 2 || dimension < 2) {
            return null;
        }
        //每个采样点的坐标
        float[][] samples = new float[count][dimension];

        //计算系数二项式 ---- 帕斯卡三角
        int[] xishu = new int[ctrlCount];
        xishu[0] = 1;
        xishu[1] = 1;
        // Each pass turns the previous Pascal row into the next one: [1,1] to [1,2,1] to
        // [1,3,3,1]. The copy into lastresult is needed because xishu is overwritten in place.
        for (int i = 3; i <= ctrlCount; i++) {
            int[] lastresult = new int[i - 1];
            for (int c = 0; c < lastresult.length; c++) {
                lastresult[c] = xishu[c];
            }

            xishu[i - 1] = 1;
            xishu[0] = 1;
            for (int c = 0; c < i - 2; c++) {
                xishu[c + 1] = lastresult[c] + lastresult[c + 1];
            }
        }

        //计算降幂的格式
        for (int index = 0; index < count; index++) {
            // Because index stops at count-1, t tops out at 29/30, and the final sample falls
            // slightly before the curve's last control point.
            float t = (float) index / (float) count;
            for (int dim = 0; dim < dimension; dim++) {
                float result = 0;
                for (int i = 0; i < ctrlCount; i++) {
                    result = (float) (result + Math.pow((1 - t), ctrlCount - i - 1) * controlPoints[i][dim] * (Math.pow(t, i)) * xishu[i]);
                }
                samples[index][dim] = result;
            }
        }
        return samples;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The int cast drops the fractional pixel, and subtracting mCenterX undoes the canvas
        // translation.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] pos = {x, y};
                for (int i = 0; i < touchPoints.size(); i++) {
                    // The hit box is ±80 px on x and ±60 px on y around the finger.
                    if (i < touchPoints.size() && pos[0] + 80 >= touchPoints.get(i).x && pos[0] - 80 <= touchPoints.get(i).x
                            && pos[1] + 60 >= touchPoints.get(i).y && pos[1] - 60 <= touchPoints.get(i).y) {
                        // Requiring the predecessor to be touched enforces stroke order: point 30
                        // needs 29 and point 60 needs 59. Since i ascends and flags are set within
                        // the loop, one event can advance several points in a row.
                        if (i == 0 || touchPoints.get(i - 1).isTouched) {
                            if (!touchPoints.get(i).isTouched) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                //30 和 60 是新笔画的起点，不与前一点相连
                                if (i > 0 && i != 30 && i != 60) {
                                    // After moveTo(i), the quad uses i-1 as control and i as end,
                                    // so it bulges halfway back toward i-1; the wide round stroke
                                    // fills the space between samples.
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);

                                }
                                invalidate();

                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finish animation starts on lift only once every point, ending at 89, has
                // been traced.
                if (touchPoints.get(89).isTouched) {
                    // Pulses vertical scale twice between 1 and 1.2 over the one-second duration
                    // set below.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 1.2f, 1f, 1.2f, 1f});
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hiding waits for the animation end listener, so the bounce is seen
                            // before the view disappears.
                            BezierView_4.this.setVisibility(GONE);
                        }
                    });
                    set.start();
                }
                break;
        }

        // Consuming every event, including ACTION_DOWN, is what keeps the move events of the
        // gesture coming here.
        return true;
    }

}
