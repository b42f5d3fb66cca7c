/*
 * Same two-stroke tracing exercise as the first variant, with a vertical stroke (0,60)→(0,520) and
 * then a horizontal stroke to (230,520), but it loads a different marker bitmap and finishes with
 * an animation. The constructor turns both strokes into 30 sampled points each via calculate, so
 * the TouchPoint list holds stroke one at 0–29 and stroke two at 30–59. Moves mark points strictly
 * in sequence and grow the trail path, onDraw repaints from those flags, and lifting after point
 * 59 is marked pulses the view vertically twice before hiding it.
 */
package cn.cydario.android.meiyutong.assistant.trace.l;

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
 * 贝塞尔曲线书写 练习 双笔顺 l  -----2
 * 1. 贝塞尔曲线绘制
 * 2. 写字笔顺
 * 3. 只能顺着规定的笔顺写，不能一次两笔写一个字）
 */

public class BezierView_2 extends View {
    /**
     * Offset shared by onDraw's canvas translation and the subtraction in onTouchEvent; 0 until
     * onSizeChanged runs.
     */
    private int mCenterX;
    private int mCenterY;
    private static final float CIRCLE_KAPPA = 0.55191505f;
    /**
     * Ordered sample points for both strokes; each point's touched flag records progress, and
     * indices 0, 30 and 59 are read directly.
     */
    private List<TouchPoint> touchPoints;//存储touch点的数组
    private Path path;
    /**
     * User trace built one segment per newly marked point and drawn with trailPaint; it is never
     * cleared, so an interrupted stroke can be resumed.
     */
    private Path mpath;//滑动的路径
    private Paint trailPaint;
    /**
     * Its color and width change during every onDraw: white at 120 px for the groove, then green
     * at 20 px for the dots.
     */
    private Paint mPaint;
    /**
     * Marker image for the stroke starts and the final point.
     */
    private Bitmap mBitmap;

    public BezierView_2(Context context) {
        this(context, null);
    }

        /*
         * 调用onMeasure的时候传进两个参数
         * specMode: MeasureSpec的模式,模式如下：
         * 1.UNSPECIFIED：这种情况比较少见,父视图没有强制限制子视图大小
         * 2.EXACTLY：父容器已经检测出view所需要的精确大小，view的大小就为此值
         * 3.AT_MOST：子容器可以是声明大小内的任意大小
         *
         * specSize: MeasureSpec的大小（一般是父容器的大小）
         */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both packed specs equal their sizes because UNSPECIFIED's mode bits are zero, fixing the
        // view at 370 × 580 px whatever the parent allows.
        setMeasuredDimension(
                //MeasureSpec.makeMeasureSpec需传入两个参数，宽/高（单位px）和 测量的模式
                MeasureSpec.makeMeasureSpec(370, MeasureSpec.UNSPECIFIED),//宽度
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));//高度

    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.l2);
        mpath = new Path();//滑动的路径
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);//格式
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Three control points give a quadratic. The samples use t = i/30, so point 29 sits near y
        // ≈ 498.8 rather than 520, and point 30 starts stroke two at (0,520).
        float[][] pointVertical = new float[][]{
                {0, 60},
                {0, 200},
                {0, 520},
        };

        // The duplicated end point makes this a cubic whose samples crowd toward x = 230; at i =
        // 15 (t = 0.5), x = 3·0.5·0.25·150 + 3·0.25·0.5·230 + 0.125·230 = 171.25.
        float[][] pointHorizontal = new float[][]{
                {0, 520},
                {150, 520},
                {230, 520},
                {230, 520}

        };


        float[][] curve = calculate(pointVertical, 30);
        float[][] curve2 = calculate(pointHorizontal, 30);

        // Order of appending fixes the index ranges 0–29 and 30–59 that the drawing and touch code
        // rely on.
        for (int i = 0; i < curve.length; i++) {
            touchPoints.add(new TouchPoint(curve[i][0], curve[i][1]));
        }
        for (int i = 0; i < curve2.length; i++) {
            touchPoints.add(new TouchPoint(curve2[i][0], curve2[i][1]));
        }

        // Yellow trail with the groove's width and round cap, so the traced part overlays the
        // white groove exactly in thickness.
        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241, 209, 71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        trailPaint.setAntiAlias(true);                 //设置抗锯齿
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fixed 60 px shift, independent of the size arguments; it leaves room for the 60 px
        // half-width of the stroke at x = 0.
        super.onSizeChanged(w, h, oldw, oldh);
        //固定的画布偏移
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);                 //平移画布


        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);         //粗一点
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);                 //设置抗锯齿


        // A new outline on each draw; the horizontal part is a quadratic here but a cubic in the
        // touch samples, though both stay on y = 520 from x 0 to 230.
        path = new Path();

        path.moveTo(0, 60);
        path.quadTo(0, 200, 0, 520);

        path.moveTo(0, 520);
        path.quadTo(150, 520, 230, 520);

        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        // The switch happens after the groove is drawn, so it only styles the guide dots; the next
        // draw resets the paint to white.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        // Painted before the dots and markers so those stay visible above the trail.
        canvas.drawPath(mpath, trailPaint);

        //没写完时画引导点和终点标记
        if (!touchPoints.get(59).isTouched) {
            // Dots mark every fifth point still untouched (indices 0, 5, …, 55); the 20 px
            // round-capped stroke makes each one a circle.
            for (int i = 0; i < 60; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i % 5 == 0)
                        canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            // Finish marker centred on point 59 using integer halves of the bitmap size.
            canvas.drawBitmap(mBitmap, touchPoints.get(59).x - w / 2, touchPoints.get(59).y - h / 2, null);
        }
        //第一笔未写时画起点标记
        if (!touchPoints.get(0).isTouched) {
            // Placed after the dots, so the first start marker hides dot 0.
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }
        //第二笔未写时画起点标记
        if (!touchPoints.get(30).isTouched) {
            // Second-stroke start marker at point 30; it remains until point 30 itself is touched.
            canvas.drawBitmap(mBitmap, touchPoints.get(30).x - w / 2, touchPoints.get(30).y - h / 2, null);
        }

    }

    /**
     * @param p
     *            所有控制点坐标集合(x,y,原点是画布左上角),p的长度为控制点个数
     * @param point_count
     *            输出曲线点数
     * @return 返回值结果列表curve,曲线点集合(x,y原点是画布左上角)
     */
    public float[][] calculate(final float[][] p, int point_count) {
        // Null comes back for fewer than two control points or fewer than two coordinates; the
        // constructor's 3- and 4-point inputs always produce point_count rows.
        int dims = p[0].length;                             // 维数
        int p_count = p.length;                             // 控制点个数
        if (p_count < 2 || dims < 2) {
            return null;
        }

        float[][] curve = new float[point_count][dims];    // 生成曲线点集合
        int[] b = new int[p_count];                         // b[p_count-1]二项式系数
        // 求b[p_count-1]b[0]二项式系数
        b[0] = 1;
        // The loop replaces b row by row of Pascal's triangle, using the copy b1 so each sum reads
        // old values: [1,1] → [1,2,1] → [1,3,3,1].
        b[1] = 1;
        for (int i = 3; i <= p_count; ++i) {
            int[] b1 = new int[i - 1];
            for (int x = 0; x < i - 1; x++) {
                b1[x] = b[x];
            }
            b[i - 1] = 1;
            b[0] = 1;
            for (int j = 0; j < i - 2; ++j) {
                b[j + 1] = b1[j] + b1[j + 1];
            }
        }
        // 生成曲线坐标
        for (int i = 0; i < point_count; ++i) {
            // i/point_count gives t values from 0 up to (n−1)/n, so t = 1 and the final control
            // point are never produced.
            float t = (float) i / (float) point_count;
            for (int dim = 0; dim < dims; ++dim) {
                // 计算每个点的坐标
                float temp = 0;
                for (int cp = 0; cp < p_count; ++cp) {
                    // Bernstein term for control point cp; the double result narrows to float
                    // through the compound assignment.
                    temp += Math.pow(1.0f - t, p_count - 1 - cp) * p[cp][dim] * Math.pow(t, cp) * b[cp];
                }
                curve[i][dim] = temp;
            }
        }
        return curve;
    }


    /*
     * 事件处理
     * 1.若复写此方法返回true，在父View中可以获取所有事件，直到ACTION_UP处理才结束
     * 2.若在ACTION_DOWN时发生了拦截，在当前View复写的onTouchEvent方法依然可以接收
     * 3.返回的true、false也决定了之后的move、up事件的走向：若ACTION_DOWN不返回true,那么move up分发不到此view
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取到手指处的横坐标和纵坐标
        float x = (int) event.getX() - mCenterX;
        // Integer truncation plus the offset subtraction put the finger in the same coordinates as
        // the TouchPoints.
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            // Empty on purpose, yet the unconditional true return is what lets later move and up
            // events reach this view.
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                float[] touch = new float[]{x, y};
                // Each move checks all points in index order. Because a point needs only its
                // predecessor marked, several consecutive points can be marked in one pass, and
                // stroke two stays locked until point 29 is marked.
                for (int i = 0; i < touchPoints.size(); i++) {

                    // The finger must be within 80 px in x and 60 px in y of the point.
                    if (i < touchPoints.size() && touch[0] + 80 >= (touchPoints.get(i)).x && touch[0] - 80 <= (touchPoints.get(i)).x &&
                            touch[1] + 60 >= (touchPoints.get(i)).y && touch[1] - 60 <= (touchPoints.get(i)).y) {
                        //满足开始循环
                        if (i == 0 || ((touchPoints.get(i - 1)).isTouched)) {

                            //正常情况 进入循环
                            if (!(touchPoints.get(i)).isTouched) {
                                //把记录状态的touched置为true  表示经过这个点 画实线起点
                                (touchPoints.get(i)).isTouched = true;
                                Log.i("ssdfdsd", i + "");
                                // The pen is moved onto point i, so the quadratic that follows
                                // runs from i to i with i−1 as control and bulges halfway toward
                                // i−1; the wide round stroke fills the gap.
                                mpath.moveTo((touchPoints.get(i)).x, (touchPoints.get(i)).y);


                                if (i > 0) {
                                    mpath.quadTo((touchPoints.get(i - 1)).x, (touchPoints.get(i - 1)).y, (touchPoints.get(i)).x, (touchPoints.get(i)).y);
                                }
                                // Invalidation is requested only when a point changes state.
                                this.invalidate();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only point 59 is checked; it cannot be marked before all earlier points, and
                // lifting earlier leaves progress as it is.
                if ((touchPoints.get(59)).isTouched) {
                    // Five keyframes spread over the animation fraction make two up-and-back
                    // pulses of the vertical scale.
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleAnimator);
                    // The duration is set on the set, which applies it to the scale animator.
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The view is hidden only once the pulsing ends, one second after the
                            // finger lifts.
                            setVisibility(GONE);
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
