/*
 * Draws a fixed tracing exercise of three Bezier strokes and checks the user's finger against
 * points sampled from them. The constructor samples the curve, the bar and the stem with calculate
 * into one ordered touchPoints list (indices 0–59, 60–74, 75–89). onTouchEvent marks points in
 * that order and extends mpath, and onDraw paints the white guide, the traced mpath, hint dots and
 * a bitmap at stroke starts and ends. A point is marked only after its predecessor, so marked
 * points always form a prefix of the list, which lets onDraw judge progress from indices 59 and 89
 * alone. Once index 89 is marked, lifting the finger pulses the view and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.g;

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
    private List<TouchPoint> touchPoints;
    /**
     * Field initializers run after the super constructor, so getResources() is already usable
     * here.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
            R.mipmap.zhu);
    private Paint strokePaint;// 笔画画笔
    /**
     * Grows only in onTouchEvent as points are marked and is never reset, so the traced stroke
     * stays on screen for the view's lifetime.
     */
    private Path mpath = new Path();//笔画path

    private Paint mPaint;
    private int mCenterX;
    private int mCenterY;
    private static final float KAPPA = 0.55191505f;
    private Path path;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so each spec equals 580 and the view always measures
        // 580×580, whatever the parent allows.
        int widthSpec = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();

        //贝塞尔曲线
        float[][] curveCtrl = {{360, 170}, {-100, -150}, {-100, 730}, {360, 410}};
        float[][] barCtrl = {{220, 350}, {340, 350}, {360, 350}};
        // The stem starts at the bar's end (360, 350), so indices 74 and 75 share a position and
        // one touch there marks both.
        float[][] stemCtrl = {{360, 350}, {360, 450}, {360, 490}, {360, 490}};

        // The sample counts determine the list layout: curve 0–59, bar 60–74, stem 75–89. onDraw
        // and onTouchEvent hard-code 59, 60 and 89, so a changed count needs those indices changed
        // too. Example: bar sample 7 has tt = 7/14 = 0.5, giving ((220 + 2·340 + 360)/4, 350) =
        // (315, 350) at index 67.
        float[][] result = calculate(curveCtrl, 60);//曲线
        float[][] result2 = calculate(barCtrl, 15);//横线
        float[][] result3 = calculate(stemCtrl, 15);//竖线

        for (int i = 0; i < result.length; i++) {
            touchPoints.add(new TouchPoint(result[i][0], result[i][1]));
        }
        for (int i = 0; i < result2.length; i++) {
            touchPoints.add(new TouchPoint(result2[i][0], result2[i][1]));
        }
        for (int i = 0; i < result3.length; i++) {
            touchPoints.add(new TouchPoint(result3[i][0], result3[i][1]));
        }

        strokePaint = new Paint();
        strokePaint.setColor(Color.rgb(241, 209, 71));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(120);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is a fixed offset that does not depend on size. onDraw shifts the canvas by it,
        // and onTouchEvent subtracts it from the event coordinates.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(mCenterX, mCenterY);
        // mPaint is reset on every draw: white and 120 wide for the guide, then switched to green
        // and 20 wide for the dots below, so the guide must be drawn before that switch.
        mPaint.setColor(Color.WHITE);//路径颜色
        mPaint.setStrokeWidth(120);//宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);//笔帽
        mPaint.setAntiAlias(true);
        // Rebuilt each draw from the same control points given to calculate, so the guide and the
        // hit points line up; editing one set without the other misaligns them.
        path = new Path();
        path.moveTo(0, 60);
        path.moveTo(360, 170);
        path.cubicTo(-100, -150, -100, 730, 360, 410);
        path.moveTo(220, 350);
        path.quadTo(340, 350, 360, 350);
        path.moveTo(360, 350);
        path.quadTo(360, 450, 360, 490);
        canvas.drawPath(path, mPaint);

        int bitmapW = mBitmap.getWidth();
        int bitmapH = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207, 249, 140));//笔画画笔颜色
        mPaint.setStrokeWidth(20);//笔画画笔宽度

        //笔画
        canvas.drawPath(mpath, strokePaint);
        //绘制起点
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapW / 2, touchPoints.get(0).y - bitmapH / 2, null);
        }
        //绘制轨迹点
        if (!touchPoints.get(59).isTouched) {
            // Draws every fifth still-unmarked curve point (0, 5, …, 55); with a round cap and
            // width 20 each point becomes a 20 px disc.
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }

                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bitmapW / 2, touchPoints.get(59).y - bitmapH / 2, null);
        }

        //第二条的起点绘制
        if (touchPoints.get(59).isTouched && !touchPoints.get(60).isTouched) {
            // Shown only between finishing the curve and marking index 60, the bar's start.
            canvas.drawBitmap(mBitmap, touchPoints.get(60).x - bitmapW / 2, touchPoints.get(60).y - bitmapH / 2, null);
        }

        if (touchPoints.get(59).isTouched && !touchPoints.get(89).isTouched) {
            // Covers bar and stem together; points below 60 are all marked by now, so only
            // unmarked ones among 60, 65, …, 85 get dots.
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                    }

                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - bitmapW / 2, touchPoints.get(89).y - bitmapH / 2, null);
        }

    }

    /**
     * 由贝塞尔曲线的控制点计算曲线上各点的坐标
     *
     * @param controlPoints 贝塞尔控制点
     * @param sampleCount 曲线点份数
     * @return nres，控制点少于2个或坐标维数少于2时为null
     */
    public float[][] calculate(float[][] controlPoints, int sampleCount) {
        // controlPoints[0] is read before the size check, so an empty array throws. Every row
        // must be as long as the first.
        int dimension = controlPoints[0].length;
        int ctrlCount = controlPoints.length;
        if (ctrlCount < 2 || dimension < 2) return null;


        // A sampleCount of 0 yields an empty array, which adds no points.
        float nres[][] = new float[sampleCount][dimension];

        int cn[] = new int[ctrlCount];

        // Pascal's triangle is built in place; the guard above ensures cn has at least two slots.
        // For four control points cn goes [1,1,0,0] → [1,2,1,0] → [1,3,3,1].
        cn[1] = 1;
        cn[0] = 1;
        //二项式系数
        for (int i = 3; i <= ctrlCount; i++) {
            int g = i - 1;
            // The old row is copied because cn[j + 1] is overwritten while its old value is still
            // needed for the next sum.
            int prevRow[] = new int[g];
            for (int f = 0; f < prevRow.length; f++) {
                prevRow[f] = cn[f];
            }
            cn[g] = 1;
            cn[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                cn[j + 1] = prevRow[j] + prevRow[j + 1];
            }
        }
        for (int i = 0; i < sampleCount; i++) {
            // tt runs from 0 to 1, so the last row is the curve endpoint. For barCtrl with
            // sampleCount=15, the last row is (360, 350).
            float tt = sampleCount > 1 ? (float) i / (float) (sampleCount - 1) : 0;
            for (int j = 0; j < dimension; j++) {
                float sum = 0;
                for (int k = 0; k < ctrlCount; k++) {
                    // Bernstein form: C(n,k)·(1−tt)^(n−k)·tt^k·P_k summed over k with n =
                    // ctrlCount − 1, done separately for x and y.
                    sum += Math.pow(1 - tt, ctrlCount - k - 1) * controlPoints[k][j] * Math.pow(tt, k) * cn[k];
                }
                nres[i][j] = sum;
            }
        }
        return nres;
    }


    /**
     * 用户触摸时
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves the event into the translated drawing space and truncates it to whole pixels
        // before hit testing.
        float x = (int) (event.getX() - mCenterX);
        float y = (int) (event.getY() - mCenterY);
        int action = event.getAction();
        // A press alone marks nothing; points are only tested on ACTION_MOVE, so the user has to
        // drag.
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_MOVE) {
            float[] touchXY = new float[]{x, y};
            // Points are scanned in index order, so marking point i lets i + 1 pass its
            // predecessor check in the same event; one move can mark a run of consecutive points
            // inside the hit box.
            for (int i = 0; i < touchPoints.size(); i++) {
                if (i < touchPoints.size()) {
                    // The hit box is ±80 px across and ±60 px down. Example: point 67 at (315,
                    // 350) is hit by raw touches with x 295–455 and y 290–410 once the 60 px
                    // offset is removed.
                    if (touchXY[0] + 80 >= touchPoints.get(i).x && touchXY[0] - 80 <= touchPoints.get(i).x) {
                        if (touchXY[1] + 60 >= touchPoints.get(i).y && touchXY[1] - 60 <= touchPoints.get(i).y) {
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                    // No segment is added at index 60, so mpath does not bridge
                                    // the curve's end to the bar's start.
                                    if (i > 0 && i != 60) {//第二条笔画的起点
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Completion is judged on lift: only with index 89 marked does the view scale its
            // height to 1.2 twice over one second and then become GONE.
            if(touchPoints.get(89).isTouched){
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 1, 1.2f, 1, 1.2f, 1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator);
                animatorSet.setDuration(1000);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                    }
                });
                animatorSet.start();
            }
        }
        // Returning true for every action, DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

}
