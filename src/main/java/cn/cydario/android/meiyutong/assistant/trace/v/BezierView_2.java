/*
 * Shows a V-shaped tracing track, 400 px wide and 440 px tall, that the user colours in by
 * dragging from its top-left end. The constructor uses calculate to sample both straight strokes
 * into 60 TouchPoint entries. onTouchEvent claims them strictly in order as the finger passes
 * near, extending mpath and requesting a redraw each time. onDraw layers the track, the trail and
 * the remaining guides. When the finger lifts after the last sample is claimed, the view pulses
 * vertically for one second and is then set GONE.
 */
package cn.cydario.android.meiyutong.assistant.trace.v;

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

/**
 * v字母 描红视图
 */
public class BezierView_2 extends View {
    /**
     * Sixty samples, 30 per stroke, in the order they must be traced; their isTouched flags are
     * the only progress state.
     */
    private List<TouchPoint> touchPoints;
    private Bitmap mBitmap;// 曲线上小圆点
    private Path mpath = new Path();
    private Paint trailPaint;
    private static final float C = 0.55191505F;
    private Paint mPaint = new Paint();
    private Path path;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(550, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.v2);

        // 设置画笔
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // The two strokes meet at (200, 500); since calculate never reaches t = 1, only sample 30
        // lands exactly there.
        float orig_control_1[][] = {{0, 60}, {200, 500}, {200, 500}};
        float orig_control_2[][] = {{200, 500}, {400, 60}, {400, 60}};
        // Samples crowd toward each stroke's end because the control point equals it: along the
        // 483 px left stroke the first step is about 32 px and the last about 1.6 px.
        float[][] points = calculate(orig_control_1, 30);
        float[][] points2 = calculate(orig_control_2, 30);
        for (int i = 0; i < points.length; i++) {
            touchPoints.add(new TouchPoint(points[i][0], points[i][1]));
        }
        for (int i = 0; i < points2.length; i++) {
            touchPoints.add(new TouchPoint(points2[i][0], points2[i][1]));
        }
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);//设置空心
        trailPaint.setStrokeWidth(120);//笔宽120像素
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);//设置画笔为抗锯齿

    }

    private int mCenterX, mCenterY;

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This offset is constant, and touch coordinates are shifted back by the same amounts, so
        // the two must change together.
        mCenterX = 60;
        mCenterY = 0;
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);


        // Drawing order matters: the white track, then the traced path in trailPaint, then dots and markers
        // on top.
        mPaint.setColor(Color.WHITE);
        // Reset every frame, since the dot settings from the previous frame are still on mPaint.
        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);//设置画笔为抗锯齿
        path = new Path();
        path.moveTo(0, 60);
        path.quadTo(200, 500, 200, 500);
        path.moveTo(200, 500);
        path.quadTo(400, 60, 400, 60);
        canvas.drawPath(path, mPaint);
        int bitmapW_h = mBitmap.getWidth();
        int bitmapH_h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, trailPaint);
        // Dots and the end marker are drawn only while sample 59 is unclaimed; the dots are the
        // untraced samples whose indices are divisible by 5.
        if (!touchPoints.get(59).isTouched) {
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched && i % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bitmapW_h / 2, touchPoints.get(59).y - bitmapH_h / 2, null);
        }
        // The vertex marker at sample 29 and the start marker at sample 0 each hide once their own
        // sample is claimed.
        if (!touchPoints.get(29).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - bitmapW_h / 2, touchPoints.get(29).y - bitmapH_h / 2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapW_h / 2, touchPoints.get(0).y - bitmapH_h / 2, null);
        }

    }


    /**
     * Returns stepCount points of the Bezier curve through p at t = i / stepCount, so t = 1 is
     * never sampled. Each coordinate is a binomial-weighted sum of control values; fewer than two
     * points or coordinates give null.
     */
    public float[][] calculate(float[][] p, int stepCount) {
        int dimensionCount = p[0].length;
        int ctrlCount = p.length;
        if (ctrlCount < 2 || dimensionCount < 2) {
            return null;
        }
        float[][] array_result = new float[stepCount][dimensionCount];
        int[] pascal = new int[ctrlCount];
        pascal[1] = 1;
        pascal[0] = 1;
        // Builds the binomial row for ctrlCount - 1 one row at a time from [1, 1]. For two points
        // the loop never runs; for three it yields [1, 2, 1].
        for (int i = 3; i <= ctrlCount; i++) {
            int old[] = new int[i - 1];
            for (int i2 = 0; i2 < old.length; i2++) {
                old[i2] = pascal[i2];
            }
            pascal[i - 1] = 1;
            pascal[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                pascal[j + 1] = old[j] + old[j + 1];
            }
        }
        for (int i = 0; i < stepCount; i++) {
            float t = ((float) i) / ((float) stepCount);
            for (int d = 0; d < dimensionCount; d++) {
                float result = 0.0f;
                for (int j2 = 0; j2 < ctrlCount; j2++) {
                    // For a quadratic at t = 0.5 the weights are 0.25, 0.5 and 0.25; on the right
                    // stroke that gives sample 45 at (350, 170).
                    result = (float) (result + Math.pow(1.0f - t, ctrlCount - j2 - 1) * p[j2][d] * Math.pow(t, j2) * pascal[j2]);
                }
                array_result[i][d] = result;
            }
        }
        return array_result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float[] f = {x - mCenterX, y - mCenterY};
                for (int j = 0; j < touchPoints.size(); j++) {
                    // The box is inclusive: 80 px either side in x and 60 px in y around the
                    // sample.
                    if (j < touchPoints.size() && (f[0] + 80 >= touchPoints.get(j).x) && (f[0] - 80 <= touchPoints.get(j).x) && (f[1] + 60 >= touchPoints.get(j).y) && (f[1] - 60 <= touchPoints.get(j).y)) {
                        // A sample is taken only after its predecessor, so one ascending pass can
                        // take several consecutive samples but never skip one.
                        if (j != 0 && !touchPoints.get(j - 1).isTouched) {
                            continue;
                        }
                        if (touchPoints.get(j).isTouched) {
                            continue;
                        }
                        touchPoints.get(j).isTouched = true;
                        Log.i("ssdfdsd", j + "");
                        mpath.moveTo(touchPoints.get(j).x, touchPoints.get(j).y);
                        if (j > 0) {
                            mpath.quadTo(touchPoints.get(j - 1).x, touchPoints.get(j - 1).y, touchPoints.get(j).x, touchPoints.get(j).y);
                        }
                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // Checked on lift only; sample 59 can be claimed only after every other sample.
                if (touchPoints.get(59).isTouched) {

                    // Keyframes 1, 1.2, 1, 1.2, 1 stretch the view vertically twice.
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 1.2f, 1f, 1.2f, 1f});

                    AnimatorSet animatorSet = new AnimatorSet();

                    animatorSet.play(scaleYAnimator);
                    // The set's duration applies to its single child, so both pulses take one
                    // second in total.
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

            case MotionEvent.ACTION_DOWN:
                break;
        }
        // Consuming ACTION_DOWN is what keeps the move and up events of the gesture arriving here.
        return true;
    }

}
