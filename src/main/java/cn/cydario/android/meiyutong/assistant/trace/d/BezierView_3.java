/*
 * Uses the same tracing scheme for a two-part shape: a leftward cubic bow sampled into indices
 * 0-89 and a vertical line at x=400 sampled into 90-119. The constructor fills touchPoints,
 * onTouchEvent marks points strictly in order and extends mpath, and onDraw picks hint dots and
 * bitmap markers from those flags. Touch coordinates are shifted by the same offset as the canvas.
 * Lifting the finger once index 119 is reached starts a one-second timer that hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.d;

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

public class BezierView_3 extends View {


    //贝塞尔曲线近似圆弧时的控制点系数
    private final static float C = 0.55191505F;

    private int mCenterX, mCenterY;
    private Path path;
    private Paint mPaint;
    private List<TouchPoint> touchPoints;

    public BezierView_3(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so the view always measures 700 by 580.
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(700,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints=new ArrayList<>();
        float[][] points_c=new float[][]{{400,300} ,{115, 170},{115, 625},{400, 495}};
        float[][] points_d=new float[][]{{400,60} ,{400, 200},{400, 520},{400, 520}};


        // line_d is computed first but appended after line_c, so the bow stays at indices 0-89 and
        // the line at 90-119.
        float[][] line_d = calculate(points_d, 30);//生成轨迹点

        // With 90 samples, index 45 has t=0.5 and lands at (186.25, 397.5): x = 0.125·400 +
        // 0.375·115 + 0.375·115 + 0.125·400, and y = 0.125·300 + 0.375·170 + 0.375·625 +
        // 0.125·495.
        float[][] line_c = calculate(points_c, 90);//生成轨迹点
        for (int i=0;i<line_c.length;i++){
            touchPoints.add(new TouchPoint(line_c[i][0],line_c[i][1]));
        }
        for (int i=0;i<line_d.length;i++){
            touchPoints.add(new TouchPoint(line_d[i][0],line_d[i][1]));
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
        mCenterX = 60;
        mCenterY = 0;

    }

    /**
     * Decoded in a field initializer, which runs after super(context, attrs) returns, so
     * getResources is usable.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.jiuping);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY); //坐标系偏移
        mPaint.setColor(Color.WHITE); //线条颜色

        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        // Rebuilt on each draw from the same control points the constructor samples, so the white
        // guide lies under the target points.
        path = new Path();
        path.moveTo(400 , 300);
        path.cubicTo(115 , 170 , 115 , 625 , 400 , 495);
        path.moveTo(400 , 60);
        path.quadTo(400 , 200 , 400 , 520);
        canvas.drawPath(path,mPaint);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(0).x-w/2,touchPoints.get(0).y-h/2,null);
        }
        // While the bow is unfinished, every tenth untouched point gets a dot and the bitmap marks
        // the bow's end at index 89.
        if (!touchPoints.get(89).isTouched) {
            for (int i = 0; i< 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%10==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(mBitmap,touchPoints.get(89).x-w/2,touchPoints.get(89).y-h/2,null);
        }
        canvas.drawPath(mpath,strokePaint);
        // After the bow is done, the bitmap moves to index 90, the top of the line, until that
        // point is reached.
        if (touchPoints.get(89).isTouched&&!touchPoints.get(90).isTouched){
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x-w/2,touchPoints.get(90).y-h/2,null);
        }
        if (touchPoints.get(89).isTouched&&!touchPoints.get(119).isTouched) {
            for (int i = 0; i< 120; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            // Every point on the line has x=400, so point 90's x equals point 119's and the bitmap
            // sits at the line's lower end.
            canvas.drawBitmap(mBitmap,touchPoints.get(90).x-w/2,touchPoints.get(119).y-h/2,null);
        }
    }



    /**
     * Samples point_num values at t=i/point_num, so t never reaches 1. It returns null for fewer
     * than two control points or coordinates.
     */
    public float[][] calculate(float[][] lBezierPoint, int point_num) {
        int n = lBezierPoint[0].length; //维数（1，2，3）
        int m = lBezierPoint.length; //顶点个数
        if ((m < 2) || (n < 2)) {
            return null;
        }
        float[][] result = new float[point_num][n];

        int[] c = new int[m];
        c[0] = 1;
        c[1] = 1;
        // Applies Pascal's rule to a copy of the previous row; three control points give [1,2,1].
        for (int i = 3; i <= m; i++) {
            int[] old_c = new int[i - 1];
            for (int j = 0; j < (i - 1); j++) {
                old_c[j] = c[j];
            }
            c[i - 1] = 1;
            c[0] = 1;
            for (int j = 0; j < i - 2; j++) {
                c[j + 1] = (old_c[j]) + (old_c[j + 1]);
            }
        }

        for (int i = 0; i < point_num; i++) {
            float t = (float) i / point_num; //参数
            for (int k = 0; k < n; k++) //维数
            {
                float temp = 0.0f;
                for (int j = 0; j < m; j++) {
                    temp = (float) (temp + (1.0f) * (Math.pow(1 - t, m - j - 1))
                            * lBezierPoint[j][k] * (Math.pow(t, j)) * c[j]);
                }
                result[i][k] = temp;

            }
        }

        return result;
    }
    private Path mpath = new Path();
    private Paint strokePaint;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float[] point=new float[]{x ,y};
                for (int i = 0;i<touchPoints.size() ; i++) {
                    if (i < touchPoints.size()) {
                        // The hit box spans ±80 pixels horizontally and ±60 vertically around each
                        // point.
                        if (point[0] + 80 >= touchPoints.get(i).x && point[0] - 80 <= touchPoints.get(i).x &&
                                point[1] + 60 >= touchPoints.get(i).y && point[1] - 60 <= touchPoints.get(i).y) {
                            // Points unlock only in index order, and a single move event can mark
                            // a consecutive run.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", i + "");
                                    mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                    // Index 90 starts the vertical line, away from the bow's end
                                    // at 89, so no joining curve is drawn there. Other segments
                                    // bend from the new point halfway back toward the previous
                                    // one.
                                    if (i>0&&i!=90){
                                        mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x, touchPoints.get(i).y);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a completed trace hides the view; lifting earlier keeps the progress in
                // touchPoints and mpath.
                if (touchPoints.get(119).isTouched){
                    // Runs one 1000 ms countdown with a 1000 ms tick, and only onFinish acts.
                    new CountDownTimer(1000,1000){

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            setVisibility(GONE);
                        }
                    }.start();

                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture arriving at this view.
        return true;

    }
}
