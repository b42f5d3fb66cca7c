/*
 * Runs a two-stroke tracing exercise. The constructor samples two Bezier strokes into one ordered
 * list of 120 TouchPoint targets: 0–89 are the curved stroke and 90–119 the straight one. onDraw
 * paints a wide white outline, the yellow trail mpath, and hint dots plus a bitmap marker chosen
 * by which boundary targets are touched. onTouchEvent credits targets during a drag and extends
 * mpath. The 60 px offset set in onSizeChanged is added to the canvas and subtracted from touches,
 * so both use the same coordinates. Once the last target is credited, lifting the finger pulses
 * the view and then hides it.
 */
package cn.cydario.android.meiyutong.assistant.trace.d;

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
    private Path path;
    private final static float KAPPA = 0.55191505F;
    //  提示位置的位图
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dog);
    private Paint mPaint;
    private List<TouchPoint> touchPoints;
    private Paint trailPaint;
    /**
     * Accumulates the finger trail across MOVE events; nothing in this class resets it, so it only
     * grows.
     */
    private Path mpath  =new Path();

    public BezierView_4(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 700 by 580 size whatever the parent asks; UNSPECIFIED has zero mode bits, so each
        // packed spec equals the plain pixel size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(700, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // Four points make calculate produce a cubic Bezier; its 90 samples become targets 0–89.
        float[][] A = new float[][]{
                {400, 300},
                {115, 170},
                {115, 625},
                {400, 495},

        };
        // All four points share x = 400, so this curve is a vertical line from y 60 toward 520,
        // matching the quadTo line drawn in onDraw; its 30 samples become targets 90–119.
        float control[][] = new float[][]{
                {400, 60},
                {400, 200},
                {400, 520},
                {400, 520},

        };

        // Appending curveA before curveB fixes the stroke order and the hard-coded indices 89, 90
        // and 119 used in onDraw and onTouchEvent.
        float[][] curveB = calculate(control, 30);
        float[][] curveA = calculate(A, 90);
        for (int i = 0; i < curveA.length; i++) {
            touchPoints.add(new TouchPoint(curveA[i][0], curveA[i][1]));
        }
        for (int i = 0; i < curveB.length; i++) {
            touchPoints.add(new TouchPoint(curveB[i][0], curveB[i][1]));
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
        //画布平移量
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onTouchEvent subtracts the same offset, so targets and touches share one coordinate
        // space.
        canvas.translate(mCenterX, mCenterY);

        //画字形轮廓
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120);

        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();

        path.moveTo(400, 300);
        path.cubicTo(115, 170, 115, 625, 400, 495);
        path.moveTo(400, 60);
        path.quadTo(400, 200, 400, 520);
        canvas.drawPath(path, mPaint);
        //画提示位图
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // The 20 px width with the round cap set above makes drawPoints render filled dots.
        mPaint.setColor(Color.rgb(207, 249, 140));//提示点颜色
        mPaint.setStrokeWidth(20);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
        }

        //判断某个点有没有触摸过，没有的话就画出来，否则显示变化色
        if (!touchPoints.get(89).isTouched) {
            for (int j = 0; j < 90; j++) {
                if (!touchPoints.get(j).isTouched && j % 10 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x - w / 2, touchPoints.get(89).y - h / 2, null);

        }
        // The trail is drawn after the first-stroke hints, so it covers them, but before the
        // second-stroke hints.
        canvas.drawPath(mpath, trailPaint);

        // First stroke done, second not begun: the marker moves to target 90, the start of the
        // vertical stroke.
        if (touchPoints.get(89).isTouched && !touchPoints.get(90).isTouched) {
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x - w / 2, touchPoints.get(90).y - h / 2, null);

        }
        // Once 89 is touched, all of 0–89 are touched, because a target is credited only after its
        // predecessor; so only second-stroke dots appear here.
        if (touchPoints.get(89).isTouched && !touchPoints.get(119).isTouched) {
            for (int j = 0; j < 120; j++) {
                if (!touchPoints.get(j).isTouched && j % 5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(j).x, touchPoints.get(j).y}, mPaint);
                }
            }
            // x comes from target 90 and y from target 119; all four control points have x = 400,
            // so both targets lie on that vertical line.
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x - w / 2, touchPoints.get(119).y - h / 2, null);

        }

    }


    /**
     * @param controlPoints 控制点的所有坐标
     * @param m             曲线上划分的点的个数
     * @return 包含所有曲线上点的坐标数组，此处的数组已经可以绘图了
     */
    public float[][] calculate(float[][] controlPoints, int m) {
        //控制点纬度和个数
        int dim = controlPoints[0].length;
        int number = controlPoints.length;
        // Needs at least two points with at least two coordinates, else null; both calls here pass
        // four 2-D points.
        if (number < 2 || dim < 2) {
            // 控制点数小于2或不在二维空间上
            return null;
        }
        //初始化曲线。二维，控制点是几维，曲线就是几维
        float[][] curve = new float[m][dim];
        // 计算每一个组合项（可以使用递归优化）
        int[] com = new int[number];
        // 从1开始，每一个点的坐标乘以第一个组合项
        com[0] = 1;
        // com holds the binomial coefficients C(number-1, k), seeded with the row [1, 1].
        com[1] = 1;
        // 得到贝塞尔曲线的组合项（二项式），c(n,k) 算法
        for (int i = 3; i <= number; i++) {
            // Each pass builds the next Pascal row from a copy of the previous one; for four
            // points, i = 3 gives [1, 2, 1] and i = 4 gives [1, 3, 3, 1].
            int[] temp = new int[i - 1];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = com[j];
            }
            // 前后置为1
            com[i - 1] = 1;
            com[0] = 1;
            for (int k = 0; k < i - 2; k++) {
                com[k + 1] = temp[k] + temp[k + 1];
            }
        }
        // t = i/m for i < m, so t never reaches 1 and the last sample stops short of the final
        // point; with m = 90 the last t is 89/90.
        for (int i = 0; i < m; i++) {
            // t从0开始，小于1
            float t = ((float) i) / m;
            // 计算各个点项的值
            for (int j = 0; j < dim; j++) {
                // x、y、z、w四个值
                float a = 0.0f;
                // Bernstein sum; at t = 0.5 the four weights are 1/8, 3/8, 3/8, 1/8, so target 45
                // is x = (400 + 3·115 + 3·115 + 400)/8 = 186.25, y = (300 + 3·170 + 3·625 + 495)/8
                // = 397.5.
                for (int k = 0; k < number; k++) {
                    // n个点(控制点个数)
                    a = (float) (a + com[k] * controlPoints[k][j] * Math.pow(t, k) * Math.pow((1 - t), (number - k - 1)));
                }
                curve[i][j] = a;
            }
        }
        return curve;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();// 获取触摸屏幕的x坐标
        int y = (int) event.getY();// 获取触摸屏幕的y坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only after the final target is credited does lifting the finger pulse scaleY
                // 1→1.2→1→1.2→1 over one second and then set the view GONE.
                if (touchPoints.get(119).isTouched) {//画完后动画
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1, 1.2f, 1, 1.2f, 1});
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
            case MotionEvent.ACTION_MOVE:
                // Converts view coordinates into the canvas space used by the targets.
                float[] touch = new float[]{
                        x - mCenterX, y - mCenterY
                };
                //依次检查轨迹点
                for (int i = 0; i < touchPoints.size(); i++) {

                    if (i >= touchPoints.size()) {
                        break;
                    }
                    //判断是否触摸到点上
                    if (touch[0] + 80 < touchPoints.get(i).x  ||
                            touch[0] - 80 > touchPoints.get(i).x ||
                            touch[1] + 60 < touchPoints.get(i).y  ||
                            touch[1] - 60 > touchPoints.get(i).y  ||
                            (i != 0 && !touchPoints.get(i - 1).isTouched) ||
                            touchPoints.get(i).isTouched) {
                        // A target is skipped when the touch is outside a 160 by 120 box centred
                        // on it, when its predecessor is untouched, or when it is already
                        // credited. The predecessor test keeps strict order where boxes overlap,
                        // as around (400, 300), where the vertical stroke passes the curve's
                        // start.
                        continue;
                    }
                    //设置为触摸点
                    touchPoints.get(i).isTouched = true;
                    Log.i("ssdfdsd",i+"");
                    //先移动画笔起点的位置
                    mpath.moveTo(touchPoints.get(i).x , touchPoints.get(i).y);
                    // The quad starts and ends at target i with i-1 as control, so it reaches
                    // halfway back toward i-1 and the 120 px round caps cover the rest. Targets 0
                    // and 90 get only the moveTo, which draws nothing, so the trail never bridges
                    // the two strokes.
                    if (i > 0 && i != 90) {
                        mpath.quadTo(touchPoints.get(i - 1).x ,touchPoints.get(i - 1).y ,touchPoints.get(i).x ,touchPoints.get(i).y);
                    }

                    // Crediting i lets i+1 pass the predecessor test later in this same loop, so
                    // one MOVE can credit a run of targets and invalidate several times.
                    invalidate();//更新画布
                }
                break;
        }
        // Returning true for every action, including the unhandled DOWN, keeps the gesture's MOVE
        // and UP events coming to this view.
        return true;
    }
}
