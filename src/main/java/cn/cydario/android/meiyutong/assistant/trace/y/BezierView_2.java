/*
 * Shows a three-stroke tracing exercise. The constructor samples each stroke into 30 TouchPoint
 * targets, giving one 90-entry list: indices 0–29 are stroke one, 30–59 stroke two and 60–89
 * stroke three. onTouchEvent marks those targets strictly in list order as the finger passes near
 * them, and it extends the trail path mpath. onDraw paints the white guide, the trail, hint dots
 * and marker bitmaps, chosen by which targets are marked. The fixed indices 29, 30, 60 and 89 used
 * in both methods depend on the sample count of 30.
 */
package cn.cydario.android.meiyutong.assistant.trace.y;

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

public class BezierView_2 extends View {

    private Path path;
    /**
     * Decoded in a field initializer, which runs after the View super constructor, so
     * getResources() already has a context.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.y2);
    /**
     * Trail of traced progress; it only grows in onTouchEvent and is never reset.
     */
    private Path mpath = new Path();
    private Paint mPaint;

    private List<TouchPoint> touchPoints;
    private int mCenterX;
    private int mCenterY;
    private static final float C = 0.55191505f;
    private Paint trailPaint;


    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always reports 450 by 580; since the UNSPECIFIED
        // mode bits are zero, the packed specs equal those plain sizes.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(450, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Three control points with the last two equal give a straight line from (0,60) to
        // (150,250), matching the guide in onDraw. The samples bunch toward the end: at t = 0.5, x
        // = 0.25·0 + 0.5·150 + 0.25·150 = 112.5, already three quarters of the way.
        float[][] ctrlPoints1 = {
                {0, 60},
                {150, 250},
                {150, 250}
        };
        float[][] ctrlPoints2 = {
                {300, 60},
                {150, 250},
                {150, 250}
        };
        float[][] ctrlPoints3 = {
                {150, 250},
                {150, 350},
                {150, 500}
        };

        // Each call yields 30 samples at t = 0, 1/30 … 29/30, so the last sample stops just short
        // of the stroke's end point.
        float[][] lines = calculate(ctrlPoints1, 30);
        float[][] lines2 = calculate(ctrlPoints2, 30);
        float[][] lines3 = calculate(ctrlPoints3, 30);
        for (int i = 0; i < lines.length; i++) {
            touchPoints.add(new TouchPoint(lines[i][0], lines[i][1]));
        }
        for (int i = 0; i < lines2.length; i++) {
            touchPoints.add(new TouchPoint(lines2[i][0], lines2[i][1]));
        }
        for (int i = 0; i < lines3.length; i++) {
            touchPoints.add(new TouchPoint(lines3[i][0], lines3[i][1]));
        }

        // Same 120-pixel round-capped width as the white guide, so the yellow progress covers the
        // guide.
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120f);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This offset is applied both by onDraw's translate and when onTouchEvent maps touches, so
        // the two stay consistent; the new size is not used.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        // Reset on every draw because later in this method the colour and width are switched for
        // the hint dots.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0, 60);
        // With the control point equal to the end point, each quadTo is a straight segment; the
        // separate moveTo calls keep the strokes unjoined.
        path.quadTo(150, 250, 150, 250);

        path.moveTo(300, 60);
        path.quadTo(150, 250, 150, 250);

        path.moveTo(150, 250);
        path.quadTo(150, 500, 150, 500);
        canvas.drawPath(path, mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // From here mPaint draws the hint dots, while the traced progress uses trailPaint.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20f);
        canvas.drawPath(mpath, trailPaint);

        // While stroke one is unfinished, every fifth untouched target of it is drawn as a
        // 20-pixel round dot, and a marker sits on its last target.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i < 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if(i%5!=0){

                    }else{
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w / 2, touchPoints.get(29).y - h / 2, null);
        }
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        // After stroke one, all earlier targets are already marked, so the dots cover only the
        // later strokes, and the marker moves to the final target.
        if (touchPoints.get(29).isTouched && !touchPoints.get(89).isTouched) {
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if(i%5!=0){

                    }else{
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - w / 2, touchPoints.get(89).y - h / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(30).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }
        if (touchPoints.get(29).isTouched && !touchPoints.get(60).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - w / 2, touchPoints.get(60).y - h / 2, null);
        }

    }

    /**
     * 计算点的位置
     *
     * @param points 要计算的点
     * @param n      点的个数
     * @return 计算后的点的集合
     */
    public float[][] calculate(float[][] points, int n) {
        // Evaluates the Bernstein form per coordinate: point(t) = Σ
        // C(c-1,k)·(1-t)^(c-1-k)·t^k·P_k.
        int dimension = points[0].length;//点的维度
        int c = points.length;//点的个数
        // Fewer than two points returns null, which also guards the coefficients[1] write below. An
        // empty array fails earlier at points[0].
        if (c < 2 || dimension < 2)
            return null;
        float[][] bezierPoints = new float[n][dimension];
        int[] coefficients = new int[c];

        //杨辉三角形的第c行
        coefficients[0] = coefficients[1] = 1;
        // Builds the binomial row in place. For c = 3 it starts as [1,1,0]; then i = 3 copies
        // [1,1], sets both ends to 1 and the middle to 1+1, giving [1,2,1]. The copy keeps the old
        // row readable while it is overwritten.
        for (int i = 3; i <= c; i++) {
            int[] buff = new int[i - 1];
            System.arraycopy(coefficients, 0, buff, 0, buff.length);
            coefficients[i - 1] = coefficients[0] = 1;
            for (int j = 0; j < i - 2; j++)
                coefficients[j + 1] = buff[j] + buff[j + 1];
        }
        float t;
        for (int i = 0; i < n; i++) {
            t = (float) i / n;
            for (int l = 0; l < dimension; l++) {
                float bezier = 0f;
                for (int k = 0; k < c; k++) {
                    bezier += Math.pow(1 - t, c - k - 1) * points[k][l] * Math.pow(t, k) * coefficients[k];
                }
                bezierPoints[i][l] = bezier;
            }
        }
        return bezierPoints;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) (event.getX() - mCenterX);
        int y = (int) (event.getY() - mCenterY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float[] touch = {x, y};
                // One move event can mark a run of targets: once target i is marked, i+1 passes
                // the ordering check in the same pass.
                for (int i = 0; i < touchPoints.size(); i++) {
                    if(i<touchPoints.size()){
                        if ((i == 0 || (touchPoints.get(i - 1).isTouched)) && !touchPoints.get(i).isTouched) {
                            // The hit box spans 80 pixels either side in x and 60 in y around the
                            // touch.
                            if (touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y) {
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                                // Targets 30 and 60 begin new strokes, so nothing is drawn back to
                                // the prior stroke. Otherwise this quadTo, from target i with i-1
                                // as control, reaches halfway back to i-1, and the 60-pixel round
                                // caps fill the rest.
                                if(i>0&&i!=30&&i!=60){
                                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                }
                                invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release after the final target is marked counts. The scaleY keyframes
                // pulse twice to 1.2 over 1000 ms, then the view hides itself.
                if (touchPoints.get(89).isTouched) {
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleYAnimator);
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
        }
        // Returning true consumes the gesture so later move and up events keep arriving.
        return true;
    }
}
