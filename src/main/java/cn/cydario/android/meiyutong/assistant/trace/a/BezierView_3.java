/*
 * Tracing exercise view. The constructor samples a cubic Bézier stroke into 90 targets (indices
 * 0–89) and a vertical stroke into 30 more (90–119). onDraw paints a wide white guide, hint dots,
 * a bitmap marker where the finger should go next, and the yellow trail. onTouchEvent marks
 * targets the finger passes, strictly in order, and extends the trail. Once target 119 is marked,
 * lifting the finger hides the view after one second.
 */
package cn.cydario.android.meiyutong.assistant.trace.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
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
public class BezierView_3 extends View {

    private static final float C = 0.55191505F;

    /**
     * Ordered targets; the touch handler sets each touched flag and onDraw reads the flags to
     * place markers and dots.
     */
    private List<TouchPoint> touchPoints;

    private Paint trailPaint;

    private Bitmap mBitmap  = BitmapFactory.decodeResource(getResources(), R.mipmap.apple);
    /**
     * Accumulated trail; it only grows, by one segment per newly marked target.
     */
    private Path mpath = new Path();


    private Paint mPaint = new Paint();

    public BezierView_3(Context context) {
        this(context,null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // UNSPECIFIED has zero mode bits, so each spec equals the plain value 580 and the view
        // always measures 580 by 580 pixels.
        int width = MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();
        // Same control points that onDraw passes to cubicTo, so the sampled targets lie on the
        // guide curve.
        float[][] points = new float[][]{{400,130},{-80,-110},{-80,690},{400,450}};
        // Every x is 400, so these samples form a vertical line starting at y = 80.
        float[][] points2 = new float[][]{{400,80},{400,200},{400,500},{400,500}};
        // 90 plus 30 samples fix the indices 89, 90 and 119 that onDraw and onTouchEvent use
        // directly; changing either count breaks them.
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

        // This offset both shifts the canvas and is subtracted from touches, so targets and
        // fingers share one frame.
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
        // Replaced at once by the next moveTo, so it draws nothing.
        path.moveTo(0, 60);
        path.moveTo(400, 130);
        path.cubicTo(-80,-110,-80,690,400,450);
        path.moveTo(400, 80);
        // The control point (400,200) lies on the segment, so this is a straight vertical stroke.
        path.quadTo(400,200,400,500);
        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20.0f);

        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x-w/2, touchPoints.get(0).y-h/2, null);
        }

        // While target 89 is unmarked, every tenth untouched target of the first stroke shows a
        // dot, and a marker sits at that stroke's end.
        if (!touchPoints.get(89).isTouched){
            for (int i = 0; i < 90; i++) {
                if (!touchPoints.get(i).isTouched && i%10 ==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(89).x-w/2, touchPoints.get(89).y-h/2, null);
        }

        canvas.drawPath(mpath, trailPaint);

        if (touchPoints.get(89).isTouched&&!touchPoints.get(90).isTouched){
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x-w/2, touchPoints.get(90).y-h/2, null);
        }

        // Marking follows order, so by now 0–89 are all marked and only every fifth untouched
        // target from 90 upward shows a dot.
        if (touchPoints.get(89).isTouched&&!touchPoints.get(119).isTouched){
            for (int i = 0; i < 120; i++) {
                if (!touchPoints.get(i).isTouched && i%5 ==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                }
            }
            // Every second-stroke target has x near 400, so point 90's x serves for the end marker
            // at point 119.
            canvas.drawBitmap(mBitmap, touchPoints.get(90).x-w/2, touchPoints.get(119).y-h/2, null);
        }

    }
    public float[][] calculate(float[][] controlPoint,int samples){
        int dimension = controlPoint[0].length; //每个点的维度
        int length = controlPoint.length; //控制点个数
        float[][] path;

        if(length < 2 || dimension < 2){ //节点数量小于2无法完成计算。
            path = null;
        }else {
            path = new float[samples][dimension];
            //按照公式计算组合数,使用数组存储
            int[] cu = new int[length];
            // Pascal's triangle row by row; for four control points cu goes [1,1,0,0] to [1,2,1,0]
            // to [1,3,3,1].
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
                // t never reaches 1. With 90 samples the last t is 89/90, so the final control
                // point itself is never produced.
                t = (float) i / samples; //按照输入的采样率求出遍历系数
                for(j = 0; j < dimension;j++){ //此循环确保维度一致，无论输入2D或者3D
                    float sum = 0.0f; //声明求和变量
                    for(k = 0;k < length;k++){
                        // Bernstein term; at t = 0 only k = 0 is nonzero, so the first sample
                        // equals the first control point.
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
        // Truncated to whole pixels, then shifted into canvas coordinates.
        float x = (int) event.getX() - mCenterX;//获取x轴坐标
        float y = (int) event.getY() - mCenterY;//获取y轴坐标
        int  event_code = event.getAction();//获取坐标事件
        switch (event_code) {
            case MotionEvent.ACTION_MOVE://当手指移动时
                float[] temptxy = new float[2];
                temptxy[0] = x;
                temptxy[1] = y;
                for (int i =0;i<touchPoints.size();i++){
                    // A target is hit within 80 pixels horizontally and 60 vertically of the
                    // finger.
                    if (i<touchPoints.size()&&temptxy[0]+80.0f>=touchPoints.get(i).x && temptxy[0]-80.0f<=touchPoints.get(i).x && temptxy[1]+60.0f>=touchPoints.get(i).y && temptxy[1]-60.0f<=touchPoints.get(i).y){
                        //移动时xy坐标在该点附近的范围内

                        if ((i==0 || touchPoints.get(i-1).isTouched) && !touchPoints.get(i).isTouched){
                            // Only target 0 or one whose predecessor is marked gets marked.
                            // Because the loop ascends, one move can mark a run of consecutive
                            // targets.
                            touchPoints.get(i).isTouched = true;
                            Log.i("ssdfdsd",""+i);
                            // Moving to this target, then curving with the previous one as
                            // control, reaches the midpoint between them. The 120-pixel round
                            // stroke covers the rest of the gap.
                            mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                            if (i>0&&i!=90){
                                mpath.quadTo(touchPoints.get(i-1).x, touchPoints.get(i-1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                            }else if (i==90){
                                // Target 90 is not joined to 89; instead a straight segment runs
                                // from 91 to 90.
                                mpath.moveTo(touchPoints.get(i+1).x, touchPoints.get(i+1).y);
                                mpath.quadTo(touchPoints.get(i+1).x, touchPoints.get(i+1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                            }
                            invalidate();

                        }



                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                // Completion is checked only when the finger lifts.
                if (touchPoints.get(119).isTouched){
                    CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }

                    };
                    countDownTimer.start();
                }

                break;
        }

        // Returning true, ACTION_DOWN included, keeps the rest of the gesture's events coming
        // here.
        return true;
    }


}
