/*
 * Tracing exercise view that samples a cubic Bézier stroke into targets 0–89 and a vertical stroke
 * into targets 90–119. The finger must pass over them in order. onDraw shows a white guide, dots
 * and a bitmap marker for the next goal, and the trail recorded in mpath. Each marked target adds
 * a trail segment and triggers a redraw. After target 119 is marked, lifting the finger plays a
 * one-second vertical pulse and then hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.a;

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
 * 描红
 */
public class BezierView_4 extends View {

    private static final float C = 0.55191505F;

    /**
     * Targets in stroke order. Their touched flags drive both the ordering rule in onTouchEvent
     * and the hints in onDraw.
     */
    private List<TouchPoint> touchPoints;

    private Paint trailPaint;

    private Bitmap mBitmap  = BitmapFactory.decodeResource(getResources(), R.mipmap.bianfu);
    /**
     * Trail built in onTouchEvent and never reset; onDraw strokes it with trailPaint.
     */
    private Path mpath = new Path();


    private Paint mPaint = new Paint();

    public BezierView_4(Context context) {
        this(context,null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The mode bits of UNSPECIFIED are zero, so the spec value is exactly 580, and this size
        // ignores the parent's constraints.
        int width = MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);
    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Control points shared with the cubicTo in onDraw, so the targets sit on the drawn guide.
        float[][] points = new float[][]{{400,130},{-80,-110},{-80,690},{400,450}};
        float[][] points2 = new float[][]{{400,80},{400,200},{400,500},{400,500}};
        // Target count is fixed at 90 + 30 = 120, and onDraw and onTouchEvent hard-code indices
        // 89, 90 and 119 from it.
        float[][] waypointslist = calculate(points,90);
        float[][] waypointslist2 = calculate(points2,30);

        for (int i = 0; i < waypointslist.length; i++) {
            touchPoints.add(new TouchPoint(waypointslist[i][0],waypointslist[i][1]));
        }
        for (int i = 0; i < waypointslist2.length; i++) {
            touchPoints.add(new TouchPoint(waypointslist2[i][0],waypointslist2[i][1]));
        }

        trailPaint = new Paint();
        trailPaint.setColor(Color.rgb(241,209,71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120.0f);
        //把画笔设置成圆形
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        //抗锯齿
        trailPaint.setAntiAlias(true);
    }

    private int mCenterX;
    private int mCenterY;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Translation applied to the canvas and removed from touch coordinates, keeping both in
        // one frame.
        mCenterX = 60;
        mCenterY = 0;
    }

    private Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120.0f);
        //把画笔设置成圆形
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //抗锯齿
        mPaint.setAntiAlias(true);
        path = new Path();
        // Has no visible effect because the next moveTo starts a new contour.
        path.moveTo(0, 60);
        path.moveTo(400, 130);
        path.cubicTo(-80,-110,-80,690,400,450);
        path.moveTo(400, 80);
        path.quadTo(400,200,400,500);
        // 120-pixel white guide under everything else; the trail drawn later uses the same width.
        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20.0f);

        // The start marker disappears once target 0 is marked.
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-w/2, touchPoints.get(0).y-h/2, null);
        }

        // First phase: dots on every tenth untouched target up to 89 and a marker at target 89,
        // the first stroke's end.
        if (!touchPoints.get(89).isTouched){
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i%10 ==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x-w/2, touchPoints.get(89).y-h/2, null);
        }

        canvas.drawPath(mpath, trailPaint);

        // Between strokes, the marker moves to target 90, the second stroke's start.
        if (touchPoints.get(89).isTouched&&!touchPoints.get(90).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x-w/2, touchPoints.get(90).y-h/2, null);
        }

        // Since marking is sequential, targets 0–89 are marked here, so dots appear only on every
        // fifth untouched target from 90.
        if (touchPoints.get(89).isTouched&&!touchPoints.get(119).isTouched){
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i%5 ==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                }
            }
            // Second-stroke targets all have x near 400, so target 90's x places this end marker
            // under target 119.
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x-w/2, touchPoints.get(119).y-h/2, null);
        }

    }
    public float[][] calculate(float[][] controlPoint,int samples){
        int dimension = controlPoint[0].length; //每个点的维度
        int length = controlPoint.length; //控制点个数
        float[][] path;

        // With fewer than two points or coordinates the result is null, and the constructor's
        // loops would fail on it.
        if(length < 2 || dimension < 2){ //节点数量小于2无法完成计算。
            path = null;
        }else {
            path = new float[samples][dimension];
            //按照公式计算组合数,使用数组存储
            int[] cu = new int[length];
            // Binomial coefficients by repeated Pascal rows, e.g. four points give [1,3,3,1]; temp
            // holds the previous row while cu is overwritten.
            cu[0] = 1; cu[1] = 1;
            for(int i = 3; i <= length; i++){
                int[] temp = new int[i - 1];
                //辅助空间
                int j;
                for(j = 0;j < i - 1; j++){
                    temp[j] = cu[j];
                }
                j = 1;
                cu[0] = 1;
                for(;j < i - 1;j++){
                    cu[j] = temp[j - 1] + temp[j];
                }
                cu[j] = 1;
            }
            int j,k;
            float t; //遍历变量
            for(int i = 0;i < samples;i++){ //此循环描述需要返回的点位置
                // t = i/samples stops at (samples-1)/samples, so for 30 samples the last t is
                // 29/30 and the end control point is not a sample.
                t = (float) i / samples; //按照输入的采样率求出遍历系数
                for(j = 0; j < dimension;j++){ //此循环确保维度一致，无论输入2D或者3D
                    float sum = 0.0f; //声明求和变量
                    for(k = 0;k < length;k++){
                        // Weighted sum of control points with Bernstein weights. Java's pow(0,0)
                        // is 1, so at t = 0 the sample is exactly the first control point.
                        sum = (float) (sum + Math.pow(1 - t,length - k - 1) * controlPoint[k][j] * Math.pow(t,k) * cu[k]);
                    }
                    path[i][j] = sum;
                }
            }
        }
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converted to the translated canvas frame after truncation to an int.
        float x = (int) event.getX() - mCenterX;//获取x轴坐标
        float y = (int) event.getY() - mCenterY;//获取y轴坐标
        int  event_code = event.getAction();//获取坐标事件
        switch (event_code) {
            case MotionEvent.ACTION_MOVE://当手指移动时
                float[] temptxy = new float[2];
                temptxy[0] = x;
                temptxy[1] = y;
                for (int i =0;i<touchPoints.size();i++){
                    // The hit box is 160 pixels wide and 120 tall, centered on the finger.
                    if (i<touchPoints.size()&&temptxy[0]+80.0f>=touchPoints.get(i).x && temptxy[0]-80.0f<=touchPoints.get(i).x && temptxy[1]+60.0f>=touchPoints.get(i).y && temptxy[1]-60.0f<=touchPoints.get(i).y){
                        //移动时xy坐标在该点附近的范围内

                        if ((i==0 || touchPoints.get(i-1).isTouched) && !touchPoints.get(i).isTouched){
                            // Reached only for target 0 or a target whose predecessor is marked.
                            // An ascending loop can therefore mark several consecutive targets in
                            // one event.
                            touchPoints.get(i).isTouched = true;
                            Log.i("ssdfdsd",""+i);
                            // The quad from this target back through its predecessor as control
                            // reaches their midpoint, which the wide round-capped stroke makes
                            // look continuous.
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if (i>0&&i!=90){
                                mpath.quadTo(touchPoints.get(i-1).x, touchPoints.get(i-1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                            }else if (i==90){
                                // The second stroke starts with a segment from 91 to 90, not from
                                // 89.
                                mpath.moveTo(touchPoints.get(i+1).x, touchPoints.get(i+1).y);
                                mpath.quadTo(touchPoints.get(i+1).x, touchPoints.get(i+1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                            }
                            invalidate();

                        }



                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (touchPoints.get(119).isTouched){
                    // Animates scaleY through 1, 1.2, 1, 1.2 and 1, giving two pulses over the
                    // set's 1000 ms duration.
                    ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(this,"scaleY",1f, 1.2f,
                            1f, 1.2f,1f);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(alphaObjectAnimator);
                    animatorSet.setDuration(1000);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hides the view only after the pulse has finished.
                            setVisibility(GONE);
                        }
                    });
                    animatorSet.start();
                }

                break;
        }

        // Consuming ACTION_DOWN by returning true is what lets later move and up events reach this
        // handler.
        return true;
    }


}
