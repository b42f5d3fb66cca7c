/*
 * Guided tracing exercise for one letter shape. The constructor samples three Bezier strokes into
 * one ordered list of 60 TouchPoint targets. onTouchEvent marks targets strictly in order as the
 * finger passes over them and grows the yellow trail. onDraw repaints the white track, the trail
 * and the next guide markers from the touched flags. The fixed offset set in onSizeChanged is
 * added to the canvas in onDraw and subtracted from touch coordinates, so drawing and hit testing
 * share the targets' coordinate space. Lifting the finger after the last target is marked pulses
 * the view and then sets it GONE.
 */
package cn.cydario.android.meiyutong.assistant.trace.f;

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
    private Bitmap mBitmap;
    /**
     * Trail of the tracing: onTouchEvent adds one short curve per newly marked target, and nothing
     * here ever clears it.
     */
    private Path mpath = new Path();
    private Path path;
    private Paint mPaint = new Paint();
    private Paint pathPaint;

    public BezierView_4(Context context) {
        this(context, null);
    }

    /**
     * Always 400 by 580, whatever the parent asks; the UNSPECIFIED mode bits are zero, so these
     * are the plain sizes.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(400, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 第四个F
     */
    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8.0f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60.0f);

        this.mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fengshan);

        touchPoints = new ArrayList<>();

        //第一步：关键点获取，即曲线上的一些点作为控制点
        float[][] point1 = new float[][]{{200, 100}, {180, 60}, {120, 60}, {100, 100}};
        float[][] point2 = new float[][]{{100, 100}, {100, 200}, {100, 520}, {100, 520}};
        float[][] point3 = new float[][]{{0, 290}, {100, 290}, {200, 290}, {200, 290}};
        //计算返回结果[times][2]，相邻两个记录为二维坐标
        float[][] resultPoint1 = calculate(point1, 15);
        float[][] resultPoint2 = calculate(point2, 30);
        float[][] resultPoint3 = calculate(point3, 15);
        // Appending in stroke order fixes the indices: 0-14 first stroke, 15-44 second, 45-59
        // third. onDraw and onTouchEvent hard-code 44, 45, 46 and 59 against this layout.
        for (int i = 0; i < resultPoint1.length; i++) {
            touchPoints.add(new TouchPoint(resultPoint1[i][0], resultPoint1[i][1]));
        }

        for (int i = 0; i < resultPoint2.length; i++) {
            touchPoints.add(new TouchPoint(resultPoint2[i][0], resultPoint2[i][1]));
        }

        for (int i = 0; i < resultPoint3.length; i++) {
            touchPoints.add(new TouchPoint(resultPoint3[i][0], resultPoint3[i][1]));
        }

        pathPaint = new Paint();

        pathPaint.setColor(Color.rgb(241, 209, 71));
        // 设置绘制路径的画笔的属性

        pathPaint.setStyle(Paint.Style.STROKE);
        // 设置笔触的宽度
        pathPaint.setStrokeWidth(120f);
        //设置画笔的笔触为圆形
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // 打开抗锯齿
        pathPaint.setAntiAlias(true);
    }

    private int mCenterX, mCenterY;

    private List<TouchPoint> touchPoints;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = 60;
        mCenterY = 0;
    }

    private static final float C = 0.55191505f;

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);

        // mPaint ends each frame green at 20 px, so it must be reset before the track is drawn.
        mPaint.setColor(Color.WHITE);

        mPaint.setStrokeWidth(120f);
        //设置画笔的笔触为圆形
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 打开抗锯齿
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(200, 100);
        path.cubicTo(180, 60, 120, 60, 100, 100);
        path.moveTo(100, 100);
        path.quadTo(100, 200, 100, 520);
        path.moveTo(0, 290);
        path.quadTo(100, 290, 200, 290);

        canvas.drawPath(path, mPaint);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        // With this width and the round cap set above, each drawPoints call below paints a 20 px
        // round dot.
        mPaint.setStrokeWidth(20);

        canvas.drawPath(mpath, pathPaint);
        if (!touchPoints.get(0).isTouched)
            //第一个点
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - bitmapWidth / 2, touchPoints.get(0).y - bitmapHeight / 2, null);

        //第二个点
        if (!touchPoints.get(44).isTouched) {
            // Until target 44, the end of the second stroke, is marked: dots at untouched
            // multiples of five among 0-40, and the marker at 44.
            for (int f = 0; f < 45; f++) {
                if (!(touchPoints.get(f).isTouched)) {
                    if (f % 5 == 0) {   //取固定的点  每五个点 重绘一个
                        canvas.drawPoints(new float[]{touchPoints.get(f).x, touchPoints.get(f).y}, mPaint);
                    }

                }
            }
            //画初始引导点
            canvas.drawBitmap(mBitmap, touchPoints.get(44).x - bitmapWidth / 2, touchPoints.get(44).y - bitmapHeight / 2, null);
        }

        // Once 44 is marked, the marker jumps to target 45 at (0,290), the start of the third
        // stroke, away from 44 on screen.
        if (touchPoints.get(44).isTouched && !touchPoints.get(45).isTouched) {
            //画第一个到第二个引导点
            canvas.drawBitmap(mBitmap, touchPoints.get(45).x - bitmapWidth / 2, touchPoints.get(45).y - bitmapHeight / 2, null);
        }

        // Marking is sequential, so every target up to 44 is touched by now; only dots 45, 50 and
        // 55 can appear, with the marker at the last target.
        if (touchPoints.get(44).isTouched && !touchPoints.get(59).isTouched) {

            for (int f = 0; f < 60; f++) {
                //未画过的点 第2个点的点
                if (!(touchPoints.get(f).isTouched)) {
                    if (f % 5 == 0) {
                        canvas.drawPoints(new float[]{touchPoints.get(f).x, touchPoints.get(f).y}, mPaint);
                    }

                }
            }

            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - bitmapWidth / 2, touchPoints.get(59).y - bitmapHeight / 2, null);
        }
    }

    /**
     * @param px 控制点的二维数组[点个数][2]
     * @param t  输出的点数，值越大曲线越平滑，精度越高
     */
    public float[][] calculate(float[][] px, int t) {
        int Wc = px[0].length;
        int Nc = px.length;
        // Wc is the coordinates per point and Nc the number of control points; with fewer than two
        // of either the result is null.
        if (Nc < 2 || Wc < 2) return null;
        float[][] resultd = new float[t][Wc];
        //第二步：计算组合系数
        int[] coefficients = new int[Nc];
        // coefficients becomes row Nc-1 of Pascal's triangle. Nc=4 gives 1,3,3,1. Setting
        // coefficients[1] relies on the Nc >= 2 check above.
        coefficients[0] = 1;
        coefficients[1] = 1;
        // Each pass builds the next Pascal row from a copy of the previous one: for j=3, old is
        // {1,1}, so coefficients[2] becomes 1 and coefficients[1] becomes 1+1=2.
        for (int j = 3; j <= Nc; j++) {
            int[] old = new int[j - 1];
            for (int p = 0; p < old.length; p++) {
                old[p] = coefficients[p];
            }
            coefficients[j - 1] = 1;
            coefficients[0] = 1;
            for (int p = 0; p < j - 2; p++) {
                coefficients[p + 1] = old[p] + old[p + 1];
            }
        }
        //第三步：计算贝塞尔曲线
        for (int timeG = 0; timeG < t; timeG++) {
            //timeF为时间因子
            float timeF = ((float) timeG) / t;
            // timeF is timeG/t, so samples run from 0 up to (t-1)/t: with t=15, row 0 is exactly
            // the first control point, (200,100) for the first stroke, and the last row uses
            // 14/15.
            for (int i = 0; i < Wc; i++) {
                float dd = 0;
                for (int j = 0; j < Nc; j++) {
                    // Bernstein sum. For the second stroke (t=30) at timeG=15, timeF=0.5 gives y =
                    // 0.125*100 + 0.375*200 + 0.375*520 + 0.125*520 = 347.5, so target 30 is (100,
                    // 347.5).
                    dd += Math.pow(1 - timeF, Nc - j - 1) * px[j][i] * Math.pow(timeF, j) * coefficients[j];
                }
                resultd[timeG][i] = dd;
            }
        }
        return resultd;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (int) event.getX();
        float y = (int) event.getY();
        final int action = event.getAction();

        boolean isInHitBox = false;// 手指是否在采样点的命中范围内

        float[] mPoint = new float[2];

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Nothing happens on DOWN; returning true below still gets the gesture's MOVE and
                // UP events delivered here.
                break;


            case MotionEvent.ACTION_MOVE:

                mPoint[0] = x - mCenterX;
                mPoint[1] = y - mCenterY;

                //开始遍历集合中的每一个点

                int hitRangeX = 80;//误差范围

                // A target is marked only when its predecessor already is; since the predecessor
                // may be marked earlier in this same ascending pass, one MOVE can mark a whole run
                // of consecutive targets inside the hit box.
                for (int i = 0; i < touchPoints.size(); i++) {

                    if (i < touchPoints.size()) {

                        isInHitBox = (
                                (mPoint[0] + hitRangeX >= touchPoints.get(i).x) && (mPoint[0] - hitRangeX <= touchPoints.get(i).x)
                                        && (mPoint[1] + 60 >= touchPoints.get(i).y) && (mPoint[1] - 60 <= touchPoints.get(i).y));

                        //当前滑动到的点是否在可画点的区域内

                        if (isInHitBox) {
                            if (i == 0||touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;

                                    Log.i("ssdfdsd", i + "");
                                    // 移动到笔触的开始点 ,这样就会使前一次运笔轨迹保存起来不会出现
                                    // 从前一次笔触的结束点到当前笔触产生一条直线的画痕
                                    mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);

                                    //不影响每一笔画的移动  让第一笔路径能正常移动
                                    if (i > 0 && i != 45) {
                                        // The curve starts and ends at target i and bends toward
                                        // i-1, reaching halfway to it; the 120 px stroke bridges
                                        // the rest. Target 0 gets only the moveTo, so the trail
                                        // first shows at target 1.
                                        mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x,
                                                touchPoints.get(i).y);
                                    } else if (i == 45) {
                                        // Target 45 begins the third stroke, so instead of bending
                                        // back to 44 this draws a straight segment from 46 to 45,
                                        // leaving no mark between strokes.
                                        mpath.moveTo(touchPoints.get(i + 1).x, touchPoints.get(i + 1).y);
                                        mpath.quadTo(touchPoints.get(i + 1).x, touchPoints.get(i + 1).y, touchPoints.get(i).x,
                                                touchPoints.get(i).y);
                                    }

                                    invalidate();//刷新整个view
                                }
                            }
                        }

                    }

                }

                break;

            case MotionEvent.ACTION_UP://当写完最后一笔 就是放下时 判断当前点确认是否从解方倒数第二个点move画到了最后一个点

                if (touchPoints.get(59).isTouched) {
                    // Keyframes stretch the view to 1.2 times its height and back, twice within
                    // the 1000 ms set below.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1.0f);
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

            default:
                break;

        }

        return true;

    }


}
