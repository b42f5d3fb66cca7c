/*
 * Turns a fixed four-part guide shape into a chain of 90 ordered target points and lets the user
 * trace it with a finger. The constructor samples each part with calculate into touchPoints.
 * onTouchEvent marks points as reached only in list order and grows mpath. onDraw reads the same
 * flags to choose which hint dots and bitmap markers to show over the white guide. Drawing and
 * touch both use coordinates shifted by mCenterX and mCenterY, and lifting the finger after the
 * final point pulses the view and then hides it.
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

public class BezierView_2 extends View {


    //贝塞尔曲线近似圆弧时的控制点系数
    private final static float C = 0.55191505F;

    private int mCenterX, mCenterY;
    private Path path;
    private Paint mPaint;
    /**
     * Indices 0-29 hold the first vertical part and 30-44, 45-74 and 75-89 hold the following
     * parts; onDraw and onTouchEvent depend on these fixed boundaries.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so each spec equals 580 and the view measures 580 by 580
        // whatever the parent allows.
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(580,MeasureSpec.UNSPECIFIED));
    }

    public BezierView_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints=new ArrayList<>();
        float[][] points_a=new float[][]{{0, 60} ,{0, 200},{0, 520},{0, 520}};
        float[][] points_b=new float[][]{{0, 60} ,{20, 60},{100, 60}};
        float[][] points_c=new float[][]{{100,60} ,{470, 60},{470, 520},{100, 520}};
        float[][] points_d=new float[][]{{100, 520},{20, 520}, {0, 520} ,{0, 520}};

        // calculate stops before t=1, so a part's last sample falls short of its end point; for
        // example, the last of 15 samples on points_b has t=14/15 and x≈89.6, not 100.
        float[][] line_a = calculate(points_a, 30);//生成轨迹点
        float[][] line_b = calculate(points_b, 15);//生成轨迹点
        float[][] line_c = calculate(points_c, 30);//生成轨迹点
        float[][] line_d = calculate(points_d, 15);//生成轨迹点
        for (int i=0;i<line_a.length;i++){
            touchPoints.add(new TouchPoint(line_a[i][0],line_a[i][1]));
        }
        for (int i=0;i<line_b.length;i++){
            touchPoints.add(new TouchPoint(line_b[i][0],line_b[i][1]));
        }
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
        // The offset is fixed regardless of w and h, and onTouchEvent subtracts the same values so
        // hit tests match what is drawn.
        mCenterX = 60;
        mCenterY = 0;

    }

    /**
     * Field initializers run after super(context, attrs) returns, so getResources already has the
     * context here.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.duck);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mCenterX, mCenterY); //坐标系偏移
        // Later in this method mPaint is switched to the thin green dot style, so the guide style
        // must be restored on every draw.
        mPaint.setColor(Color.WHITE); //线条颜色

        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        path = new Path();
        path.moveTo(0 , 60);
        path.quadTo(0 , 200 , 0 , 520);
        path.moveTo(0 , 60);
        path.quadTo(20 , 60 , 100, 60);
        path.moveTo(100, 60);
        path.cubicTo(470 , 60 , 470 , 520 , 100 , 520);
        path.moveTo(100 , 520);
        path.quadTo(20 , 520 , 0 , 520);
        canvas.drawPath(path,mPaint);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);

        if (!touchPoints.get(0).isTouched){
            canvas.drawBitmap(bitmap,touchPoints.get(0).x-w/2,touchPoints.get(0).y-h/2,null);
        }
        // While the first part is unfinished, every fifth untouched point among 0-29 gets a
        // 20-pixel round dot and the bitmap marks that part's end at index 29.
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0; i< 30; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(bitmap,touchPoints.get(29).x-w/2,touchPoints.get(29).y-h/2,null);
        }
        canvas.drawPath(mpath,strokePaint);
        // Once the first part is done, the bitmap moves to index 30, the start of the next part,
        // until that point is reached.
        if (touchPoints.get(29).isTouched&&!touchPoints.get(30).isTouched){
            canvas.drawBitmap(bitmap,touchPoints.get(30).x-w/2,touchPoints.get(30).y-h/2,null);
        }
        // After the first part, hints cover indices 0-89 and the bitmap marks the final point 89.
        if (touchPoints.get(29).isTouched&&!touchPoints.get(89).isTouched) {
            for (int i = 0; i< 90; i++) {
                if (!touchPoints.get(i).isTouched) {
                    if (i%5==0){
                        canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                    }
                }
            }
            canvas.drawBitmap(bitmap,touchPoints.get(89).x-w/2,touchPoints.get(89).y-h/2,null);
        }


    }



    /**
     * Evaluates a Bezier curve of any degree with Bernstein polynomials and returns point_num rows
     * of n coordinates. It returns null for fewer than two control points or coordinates, and a
     * point_num of 0 gives an empty array.
     */
    public float[][] calculate(float[][] lBezierPoint, int point_num) {
        int n = lBezierPoint[0].length; //维数（1，2，3）
        int m = lBezierPoint.length; //顶点个数
        if ((m < 2) || (n < 2)) {
            return null;
        }
        float[][] result = new float[point_num][n];

        // Builds binomial coefficients with Pascal's rule: for m=4, i=3 gives [1,2,1] and i=4
        // gives [1,3,3,1].
        int[] c = new int[m];
        c[0] = 1;
        c[1] = 1;
        for (int i = 3; i <= m; i++) {
            // The previous row is copied because c is overwritten in place while the sums still
            // need the old values.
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
                    // Adds C(m-1,j)·(1-t)^(m-1-j)·t^j·P[j][k]; at t=0 only j=0 is nonzero, so the
                    // first sample equals the first control point.
                    temp = (float) (temp + (1.0f) * (Math.pow(1 - t, m - j - 1))
                            * lBezierPoint[j][k] * (Math.pow(t, j)) * c[j]);
                }
                result[i][k] = temp;

            }
        }

        return result;
    }
    /**
     * Accumulates the traced band across all touch events and is never reset.
     */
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
                        // A point counts as hit when the finger is within 80 pixels horizontally
                        // and 60 vertically.
                        if (point[0] + 80 >= touchPoints.get(i).x && point[0] - 80 <= touchPoints.get(i).x &&
                                point[1] + 60 >= touchPoints.get(i).y && point[1] - 60 <= touchPoints.get(i).y) {
                            // A point can be marked only after its predecessor, and scanning in
                            // index order lets one move event mark a whole run.
                            if (i == 0 || touchPoints.get(i - 1).isTouched) {
                                if (!touchPoints.get(i).isTouched) {
                                    touchPoints.get(i).isTouched = true;
                                    Log.i("ssdfdsd", i + "");
                                    // This segment starts and ends at the new point, with the
                                    // previous point as its control, so it reaches halfway back;
                                    // with the 120-pixel round cap, neighbouring points join.
                                    mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                    if (i>0){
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
                if (touchPoints.get(89).isTouched){
                    // Scales between 1.0 and 1.2 twice over the 1000 ms set below, then the
                    // listener hides the view.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(BezierView_2.this,"scaleY",1.0f,1.2f,1.0f,1.2f,1.0f);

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
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the later move and up events of the
        // gesture coming here.
        return true;

    }
}
