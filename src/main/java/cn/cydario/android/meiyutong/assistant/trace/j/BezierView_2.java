/*
 * Turns three sampled Bezier strokes into 60 ordered touch points that the user traces with a
 * finger on a fixed 480 by 580 view. Move events mark points in sequence and extend a trail path,
 * which onDraw strokes in yellow over a white guide. Green dots and a bitmap marker show what
 * remains. Drawing and touch handling share the touchPoints list, the trail path and the
 * mCenterX/mCenterY offset. When the finger lifts after the final point is marked, the view pulses
 * vertically for one second and then hides itself.
 */
package cn.cydario.android.meiyutong.assistant.trace.j;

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

public class BezierView_2 extends View  {
    private static final float C = 0.55191505f;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    private List<TouchPoint> touchPoints;
    /**
     * The same image serves as start, stroke-change and end marker, offset by half its size so it
     * is centered on its point.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.j2);

    private Paint mPaint;
    private Paint trailPaint;
    /**
     * Shared between touch handling, which appends to it, and onDraw, which strokes it with
     * trailPaint.
     */
    private Path mpath = new Path();
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(480, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width,height);
    }



    public BezierView_2(Context context) {
        this(context, null);
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // List order is the required tracing order: indices 0-14 come from p1, 15-44 from p2 and
        // 45-59 from p3.
        touchPoints = new ArrayList<>();
        // 起点、控制点、终点
        float p1[][] = { { 100, 60 }, { 200, 60 }, { 300, 60 },{300, 60}};
        float p2[][] = { { 200,60 }, { 200, 200 }, { 200, 440 } };
        float p3[][] = { { 200, 440 }, { 180, 520 }, { 70, 520 }, { 50, 440 } };
        float[][] f1 = calculate(p1, 15);
        float[][] f2 = calculate(p2, 30);
        float[][] f3 = calculate(p3, 15);
        for(int i=0;i<f1.length;i++){
            touchPoints.add(new TouchPoint(f1[i][0],f1[i][1]));
        }
        for(int i=0;i<f2.length;i++){
            touchPoints.add(new TouchPoint(f2[i][0],f2[i][1]));
        }
        for(int i=0;i<f3.length;i++){
            touchPoints.add(new TouchPoint(f3[i][0],f3[i][1]));
        }
        // trailPaint is configured once here and never changed, unlike mPaint, which onDraw
        // reconfigures every frame.
        trailPaint=new Paint();
        trailPaint.setColor(Color.rgb(241,209,71));
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(120);
        // 设置圆形笔帽
        trailPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置抗锯齿
        trailPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fixed offset that ignores the new size; onDraw and onTouchEvent both read it.
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        //定义一宽画笔
        mPaint.setStrokeWidth(120);
        // 设置圆形笔帽
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);


        // This guide draws p1's span as a quadratic through (200,60), while the sampled p1 is a
        // cubic; both lie on y = 60, so the points stay on the guide.
        path = new Path();
        // 起点、控制点、终点
        path.moveTo(100,60);
        path.quadTo(200,60,300,60);
        path.moveTo(200,60);
        path.quadTo(200,200,200,440);
        path.moveTo(200,440);
        path.cubicTo(180,520,70,520,50,440);

        canvas.drawPath(path, mPaint);

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);
        // Order matters: the trail covers the white guide, and the dots and markers drawn
        // afterwards sit on top of the trail.
        canvas.drawPath(this.mpath,this.trailPaint);
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-w/2,touchPoints.get(0).y-h/2,null);
        }
        // Phase one lasts until point 14, the last sample of the horizontal stroke, is marked.
        if(!touchPoints.get(14).isTouched){
            for(int i=0;i<15;i++){
                if(!touchPoints.get(i).isTouched && i%5==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},this.mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(14).x-w/2,touchPoints.get(14).y-h/2,null);
        }
        // Point 15 is the first sample of the vertical stroke, at (200,60), so this marker shows
        // where the next stroke begins.
        if(touchPoints.get(14).isTouched && !touchPoints.get(15).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(15).x-w/2,touchPoints.get(15).y-h/2,null);
        }

        // Because sampling stops short of u = 1, point 59 lies just before p3's end at (50,440)
        // rather than on it.
        if(touchPoints.get(14).isTouched && !touchPoints.get(59).isTouched){
            for(int i=0;i<60;i++){
                if(!touchPoints.get(i).isTouched && i%5==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},this.mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(59).x-w/2,touchPoints.get(59).y-h/2,null);
        }
    }

    /**
     * @param cp 控制点集合
     * @param s 拟合度(越大越精细)
     * @return 返回拟合好的点集合
     */
    public float[][] calculate(float[][] cp,int s){
        // Dimension is read from the first control point; every row of cp is expected to have at
        // least that many entries.
        int l = cp[0].length;//所属维度(2D/3D...)
        int size = cp.length;//控制点数量

        if(!(size >= 2 && l >= 2))
            return null;

        float [][]result = new float[s][l];

        //计算贝塞尔系数
        int [] c = new int[size];//系数
        // c[1] is written directly, which needs at least two control points; the check above
        // ensures that.
        c[0] = c[1] = 1;
        for(int i = 3;i <= size;i++){//杨辉算法构建贝塞尔系数
            int[] temp = new int[i-1];
            for(int j = 0;j < temp.length;j++)
                temp[j] = c[j];
            c[i - 1] = c[0] = 1;
            for(int j = 0;j < i - 2;j++)
                c[j+1] = temp[j] + temp[j+1];
        }

        //计算贝塞尔曲线
        for(int k = 0;k < s;k++){
            // Samples are evenly spaced in the parameter, not in arc length, so points crowd where
            // the curve moves slowly, such as near p1's repeated end point.
            float u = (float) k / s;

            for(int i = 0;i < l;i++){
                float sum = 0;
                // Example for p3 at u = 0: only j = 0 contributes, giving its start point
                // (200,440), which becomes touch point 45.
                for(int j = 0;j < size;j++)
                    sum += Math.pow(1 - u, size - j - 1) * cp[j][i] * Math.pow(u, j)*c[j];//带有系数的贝塞尔曲线
                result[k][i] = sum;
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The int casts drop the fraction before the offset is subtracted, so x and y are whole
        // numbers.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        //接收touch事件
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] movePoints  = new float[]{x,y};
                for(int i=0;i<this.touchPoints.size();i++){
                    if(i>=this.touchPoints.size()){
                        break;
                    }
                    // Example: a finger at view position (260,100) maps to (200,100) and hits any
                    // point with x in 120..280 and y in 40..160.
                    if(movePoints[0]+80>=this.touchPoints.get(i).x && movePoints[0]-80<=this.touchPoints.get(i).x && movePoints[1]+60>=this.touchPoints.get(i).y && movePoints[1]-60<=this.touchPoints.get(i).y){
                        // Only point 0 can be marked without a marked predecessor, so tracing must
                        // begin at the start marker.
                        if(i==0 || this.touchPoints.get(i-1).isTouched){
                            if(!this.touchPoints.get(i).isTouched){
                                this.touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd",""+i);

                                // Marking is one-way; a point adds its segment to the trail only
                                // the first time it is hit.
                                this.mpath.moveTo(this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                if(i>0){
                                    this.mpath.quadTo(this.touchPoints.get(i-1).x,this.touchPoints.get(i-1).y,this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                }

                                // Redraws only when a point changes state, not on every move.
                                invalidate();
                            }
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // Lifting the finger before point 59 is marked does nothing; the marked points
                // remain, and tracing continues with the next touch.
                if(this.touchPoints.get(59).isTouched){
                    // Keyframes 1.0, 1.2, 1.0, 1.2, 1.0 over 1000 ms give two vertical pulses,
                    // about 250 ms per step.
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f,1.2f,1.0f,1.2f,1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(scaleY);
                    animatorSet.setDuration(1000);
                    // Hiding waits for the animation to end; each qualifying lift starts another
                    // animation.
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
        }
        // Every event is consumed, including ACTION_DOWN, so the view keeps receiving the move and
        // up events of the gesture.
        return true;
    }
}
