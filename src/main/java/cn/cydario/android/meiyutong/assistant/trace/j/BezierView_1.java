/*
 * Runs a finger-tracing exercise on a fixed 480 by 580 view. The constructor samples three Bezier
 * strokes into an ordered list of 60 touch points. onTouchEvent marks those points in sequence as
 * the finger passes over them and records a trail. onDraw paints a white guide shape, the yellow
 * trail, green hint dots and bitmap markers, chosen by which points are marked. Drawing and touch
 * handling share the touchPoints list, the trail path and the mCenterX/mCenterY offset. Once the
 * last point is marked and the finger lifts, the view hides itself after one second.
 */
package cn.cydario.android.meiyutong.assistant.trace.j;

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

public class BezierView_1 extends View  {
    private static final float C = 0.55191505f;
    private int mCenterX;
    private int mCenterY;
    private List<TouchPoint> touchPoints;
    private Path path;
    /**
     * Marker image, decoded once per instance and drawn centered on the point to trace next.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.j1);

    private Paint mPaint;
    private Paint trailPaint;
    /**
     * Trail of traced segments; it only grows, one segment per newly marked point, and is never
     * reset.
     */
    private Path mpath = new Path();
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are ignored; UNSPECIFIED has zero mode bits, so each packed
        // spec equals the plain pixel size.
        int width = MeasureSpec.makeMeasureSpec(480, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width,height);
    }



    public BezierView_1(Context context) {
        this(context, null);
    }

    public BezierView_1(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        // 起点、控制点、终点
        float p1[][] = { { 100, 60 }, { 200, 60 }, { 300, 60 },{300, 60}};
        // p1 is a cubic whose last two control points coincide, p2 is a quadratic that starts part
        // way along p1, and p3 is a cubic that begins where p2 ends.
        float p2[][] = { { 200,60 }, { 200, 200 }, { 200, 440 } };
        float p3[][] = { { 200, 440 }, { 180, 520 }, { 70, 520 }, { 50, 440 } };
        // 15 + 30 + 15 samples give points 0-14 for the horizontal stroke, 15-44 for the vertical
        // stroke and 45-59 for the curved stroke; onDraw and onTouchEvent hard-code indices 14, 15
        // and 59, so changing these counts means changing those indices too.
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
        trailPaint = new Paint();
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
        mCenterX = 60;
        mCenterY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shifts everything drawn below 60 px to the right, matching the subtraction in
        // onTouchEvent.
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.WHITE);
        //定义一宽画笔
        mPaint.setStrokeWidth(120);
        // 设置圆形笔帽
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);


        // Rebuilds the guide each frame from the same control points the constructor sampled, as a
        // 120 px round-capped white band under the trail.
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
        // mPaint has just been switched to a 20 px green round-capped stroke, so drawPoints below
        // yields round hint dots.
        canvas.drawPath(this.mpath,this.trailPaint);
        if(!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-w/2,touchPoints.get(0).y-h/2,null);
        }
        // While the first stroke is unfinished, untouched points 0, 5 and 10 get dots and the
        // marker sits on point 14, that stroke's last sample.
        if(!touchPoints.get(14).isTouched){
            for(int i=0;i<15;i++){
                if(!touchPoints.get(i).isTouched && i%5==0){
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y},this.mPaint);
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(14).x-w/2,touchPoints.get(14).y-h/2,null);
        }
        if(touchPoints.get(14).isTouched && !touchPoints.get(15).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(15).x-w/2,touchPoints.get(15).y-h/2,null);
        }

        // Second phase: untouched multiples of 5, in practice 15 to 55, get dots, and the final
        // marker stays on point 59 until it is reached.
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
        int l = cp[0].length;//所属维度(2D/3D...)
        int size = cp.length;//控制点数量

        if(!(size >= 2 && l >= 2))
            return null;

        float [][]result = new float[s][l];

        //计算贝塞尔系数
        int [] c = new int[size];//系数
        // Builds binomial coefficients row by row as in Pascal's triangle; for 4 points, c goes
        // from [1,1,0,0] to [1,2,1,0] to [1,3,3,1].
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
            // u = k/s with k below s, so u never reaches 1 and the last control point is not
            // sampled; with s = 15, the last u is 14/15.
            float u = (float) k / s;

            for(int i = 0;i < l;i++){
                float sum = 0;
                // Example: p2 with s = 30 at k = 15 gives u = 0.5 and c = [1,2,1], so y = 0.25*60
                // + 0.5*200 + 0.25*440 = 225 and x = 200.
                for(int j = 0;j < size;j++)
                    sum += Math.pow(1 - u, size - j - 1) * cp[j][i] * Math.pow(u, j)*c[j];//带有系数的贝塞尔曲线
                result[k][i] = sum;
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                    if(movePoints[0]+80>=this.touchPoints.get(i).x && movePoints[0]-80<=this.touchPoints.get(i).x && movePoints[1]+60>=this.touchPoints.get(i).y && movePoints[1]-60<=this.touchPoints.get(i).y){
                        // Point i counts only if point i-1 is already marked. Since i ascends, one
                        // move event can mark a run of consecutive points.
                        if(i==0 || this.touchPoints.get(i-1).isTouched){
                            if(!this.touchPoints.get(i).isTouched){
                                this.touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd",""+i);

                                // Each segment starts at point i and uses point i-1 as the control
                                // point back to point i; the 120 px round-capped trail stroke lets
                                // consecutive segments overlap into one band.
                                this.mpath.moveTo(this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                if(i>0){
                                    this.mpath.quadTo(this.touchPoints.get(i-1).x,this.touchPoints.get(i-1).y,this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                }

                                invalidate();
                            }
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // Completion is checked only when the finger lifts, and only on point 59; because
                // marking is ordered, that means all 60 are marked. Each such lift starts its own
                // timer.
                if(this.touchPoints.get(59).isTouched){
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            BezierView_1.this.setVisibility(GONE);
                        }
                    }.start();
                }
                break;
        }
        return true;
    }
}
