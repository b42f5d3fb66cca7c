/*
 * Runs a tracing exercise over two joined cubic curves. The constructor samples 120 guide points
 * with calculate. onTouchEvent accepts them in strict order and grows the trail path, and onDraw
 * redraws the white guide, the dots left to visit, start and end markers and the trail. Touch
 * coordinates are shifted into canvas space as soon as they are read, so the hit test compares
 * them with the points directly. Lifting the finger after the final point is touched plays two
 * vertical pulses over one second and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.s;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

    private static final float C = 0.55191505F;
    private int mCenterX;
    private int mCenterY;
    /**
     * Loaded after the View super constructor has returned, so getResources() works; onDraw draws
     * it centered on points 0 and 119.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.s2);
    private Path mpath = new Path();
    /**
     * Points 0–59 come from the first curve and 60–119 from the second. Flags turn true only in
     * order, so the touched points are always a prefix.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_2(Context context) {
        this(context, null);
    }

    private Bitmap mBitmap1;

    private Paint trailPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's specs and always reports 500×600.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(500, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(600, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // The first curve ends at (200,300) and the second starts there, so the figure is drawn
        // and traced as one continuous line.
        float[][] ctrlpoints = {{350, 150}, {200, -50}, {-130, 220}, {200, 300}};
        float[][] ctrlpoints1 = {{200, 300}, {530, 380}, {200, 650}, {50, 450}};

        // 60 samples at t = 0 … 59/60. Sample 0 is exactly (350,150) because Math.pow(0, 0) is 1.
        float[][] samples = calculate(ctrlpoints, 60);
        // At t = 0.5 this curve gives x = (200 + 3·530 + 3·200 + 50)/8 = 305 and y = (300 + 3·380
        // + 3·650 + 450)/8 = 480.
        float[][] samples1 = calculate(ctrlpoints1, 60);


        // Append order sets the fixed indexes that onDraw and onTouchEvent rely on: 0 for the
        // start and 119 for the end.
        for (int i = 0; i < samples.length; i++) {
            touchPoints.add(new TouchPoint(samples[i][0], samples[i][1]));
        }
        for (int i = 0; i < samples1.length; i++) {
            touchPoints.add(new TouchPoint(samples1[i][0], samples1[i][1]));
        }

        // Matches the guide's 120 px width and round cap, so the yellow trail covers what has been
        // traced.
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
        // Offset applied by onDraw's translate; onTouchEvent subtracts it when reading the touch.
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
        // Recreated each frame from the control points that were sampled, as two moveTo-separated
        // subpaths meeting at (200,300).
        path = new Path();
        path.moveTo(350, 150);
        path.cubicTo(200, -50,
                -130, 220,
                200, 300);
        path.moveTo(200, 300);
        path.cubicTo(530, 380,
                200, 650,
                50, 450);
        canvas.drawPath(path, mPaint);


        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Switches the shared paint to green 20 px dots; the round cap set above makes each point
        // a disc.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // The start marker disappears once point 0 is touched.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
        }

        //3、判断时候碰触过的点区分
        if (!touchPoints.get(119).isTouched) {
            // While the end is unreached, dots mark untouched indexes 0, 10 … 110, and a marker
            // sits on point 119.
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i % 10 == 0) {
                    canvas.drawPoints(new float[]{
                            touchPoints.get(i).x, touchPoints.get(i).y
                    }, mPaint);
                }
            }
            //需要传递bitmap
            canvas.drawBitmap(mBitmap, touchPoints.get(119).x - width / 2, touchPoints.get(119).y - height / 2, null);
        }
        // The trail is painted last, over the dots and markers.
        canvas.drawPath(mpath,trailPaint);

    }

    /**
     * @param ctrlpoints float[][] 点数组
     * @param nCount     int 要分割的段数
     * @return 曲线上的点集合，点不足时返回 null
     */
    public float[][] calculate(float[][] ctrlpoints, int nCount) {
        int dim = ctrlpoints[0].length;  //求得点的维数
        int ctrlCount = ctrlpoints.length;	 //求得点个数
        // Returns null when there are fewer than two control points or fewer than two coordinates
        // each.
        if (ctrlCount < 2 || dim < 2) {
            return null;
        }
        // One row per sample and one column per coordinate.
        float[][] pValues = new float[nCount][dim];  //输出结果数组
        int coefficients[] = new int[ctrlCount];    // 计算每项系数的参数数组
        //计算组合数
        coefficients[0] = coefficients[1] = 1;    //初始化
        // Turns coefficients into the next Pascal's triangle row on each pass, ending at [1,3,3,1]
        // for four points.
        for ( int ii = 3 ; ii <= ctrlCount ; ii++ ){
            // Saves the old row, because the inner loop writes over entries it still reads.
            int[] rank_pre = new int[ii - 1];
            for ( int i = 0 ; i < ii - 1 ; i++ ){
                rank_pre[i] = coefficients[i];
            }
            coefficients[ii - 1] = 1;
            coefficients[0] = 1;
            for ( int i = 0 ; i < ii - 2 ; i++ ){
                coefficients[i + 1] = rank_pre[i] + rank_pre[i + 1];
            }
        }
        //计算各点参数
        for (int i = 0; i < nCount; i++) {
            // t = i/nCount stays below 1, so the last sample falls short of the final control
            // point.
            float t = (float) i / (float) nCount;//等分
            for (int j = 0; j < dim; j++) {
                float value = 0;
                for (int p = 0; p < ctrlCount; p++) {
                    // Bernstein term: binomial coefficient × (1−t)^(n−p) × t^p × control
                    // coordinate, where n = ctrlCount − 1.
                    value += Math.pow(1 - t, ctrlCount - p - 1) * ctrlpoints[p][j] * Math.pow(t, p) * coefficients[p];
                }
                // The double result of Math.pow has already been narrowed to float by the compound
                // +=.
                pValues[i][j] = value;
            }
        }

        return pValues;

    }
    private Path path;
    /**
     * Declared after the methods, but it is still initialized before the constructor body uses it.
     */
    private Paint mPaint = new Paint();
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Truncated to whole pixels and moved into canvas space by subtracting the draw offset.
        float mx = (int) event.getX() - mCenterX;
        float my = (int) event.getY() - mCenterY;
        int action = event.getAction();
        switch (action) {
            // Acts only when point 119 is touched; an earlier lift leaves the progress in place.
            case MotionEvent.ACTION_UP:
                //书写完成判断
                if (touchPoints.get(119).isTouched) {
                    // Keyframes 1→1.2→1→1.2→1 make two pulses within the 1000 ms set below, and
                    // each later lift repeats them.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1,1.2f,1,1.2f,1);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hides the view and removes it from layout after the pulse.
                            setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float[] f = {mx, my};
                // Accepts a point within ±80 px horizontally and ±60 px vertically of the touch.
                int range = 80;
                // Scans upward. A point accepted in this pass satisfies the order check for the
                // next one, so one move can accept several consecutive points inside the box.
                for (int i = 0; i < touchPoints.size(); i++) {
                    //输入i说明以前的点全碰触过，此点还没有碰触过
                    if (i < touchPoints.size() && f[0] + range >= touchPoints.get(i).x && f[0] - range <= touchPoints.get(i).x && f[1] + 60 >= touchPoints.get(i).y && f[1] - 60 <= touchPoints.get(i).y && ((i == 0 || touchPoints.get(i - 1).isTouched) && !touchPoints.get(i).isTouched)) {
                        touchPoints.get(i).isTouched = true;
                        // The new curve starts and ends at point i with point i-1 as control, so
                        // it reaches back to the midpoint between them; point 0 adds only a
                        // moveTo.
                        mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                        if (i > 0)
                            mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                        // Triggers onDraw so the trail and dots reflect the new progress.
                        invalidate();
                    }
                }
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the later move and up events
        // coming here.
        return true;
    }

}
