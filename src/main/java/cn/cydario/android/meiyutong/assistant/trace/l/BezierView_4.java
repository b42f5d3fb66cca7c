/*
 * Draws one vertical tracing guide and tracks a finger along it. The constructor samples a cubic
 * Bezier into 30 TouchPoint targets. onTouchEvent marks those targets in order as the finger
 * passes and extends mpath. onDraw paints the white guide, the highlighted traced path, hint dots
 * and marker bitmaps at the start and end. Lifting the finger after the last target is reached
 * pulses the view vertically and then hides it.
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

public class BezierView_4 extends View {

    /**
     * Decoded during field initialisation, after the View constructor has run, so getResources
     * already works; the same bitmap marks both the start and the end target.
     */
    private Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.l1);
    private Path mpath = new Path();

    private Paint mPaint = new Paint();
    // 控制点的坐标偏量
    private static final float C = 0.55191505F;
    private Paint highlightPaint;
    private int mCenterX;
    private int mCenterY;
    private Path path;
    /**
     * Ordered tracing targets, with index 0 as the stroke start and index 29 as the last sample;
     * their isTouched flags are the only record of progress, and this class never clears them.
     */
    private List<TouchPoint> touchPoints;

    public BezierView_4(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED has zero mode bits, so these specs equal the plain sizes and the view is
        // always 150 by 580 px, whatever the parent asks for.
        int width = MeasureSpec.makeMeasureSpec(150, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);

    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        touchPoints = new ArrayList<>();

        float[][] stemCtrl = {
                {0, 60},
                {0, 200},
                {0, 520},
                {0, 520}
        };
        // All control points lie on x = 0, so the 30 samples run straight down from y = 60; the
        // last one, at t = 29/30, lands near y = 519 rather than 520.
        float[][] curvePoints = calculate(stemCtrl,30);
        for (int i = 0 ; i < curvePoints.length ; i++){
            touchPoints.add(new TouchPoint(curvePoints[i][0],curvePoints[i][1]));
        }

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.rgb(241,209,71));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(120);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 60 px shift is half the 120 px round-capped stroke width, so the stroke centred on x
        // = 0 is not clipped at the left edge; onTouchEvent subtracts the same offset.
        mCenterX = 60 ;
        mCenterY = 0 ;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.translate(mCenterX,mCenterY) ;
        mPaint.setColor(Color.WHITE);

        mPaint.setStrokeWidth(120);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        path = new Path();
        path.moveTo(0, 60);
        // The control point lies on the line, so this quad is the straight segment from (0,60) to
        // (0,520) beneath the sampled targets.
        path.quadTo(0, 200,  0, 520);

        canvas.drawPath(path, mPaint);



        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();


        // mPaint switches here to the 20 px green round-capped style, which turns each drawPoints
        // call below into a dot.
        mPaint.setColor(Color.rgb(207,249,140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath, highlightPaint);
        if (!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w /2, touchPoints.get(0).y - h/2, null);
        }
        // Dots and the end marker show only until the last target is touched; a dot is drawn for
        // every fifth untouched index (0, 5, ..., 25).
        if (!touchPoints.get(29).isTouched) {
            for (int i = 0 ; i < 30 ; i++){
                if (!touchPoints.get(i).isTouched && i%5 == 0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x,touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(29).x - w /2, touchPoints.get(29).y - h/2, null);
        }


    }
    /**
     * 描述： 通过点集合获取贝塞尔曲线点集合
     * @param points 点集合，参数为二维数组，[n][0]=[x轴的值] [n][1]=[y轴的值] 如：[[3,2,3],[1,2,3]] n为点下标
     * @param count 生成的曲线点数
     * @return 曲线点集合，点数或维数不足 2 时为 null
     */
    public float[][] calculate(float[][] points, int count) {
        int rowLength = points[0].length;
        int ptCount = points.length;
        if (ptCount < 2 || rowLength < 2) {
            return null;
        }
        float[][] bz = new float[count][rowLength];
        // 按杨辉三角求二项式系数
        int[] coefficients = new int[ptCount];
        coefficients[0] = 1;
        coefficients[1] = 1;
        // Builds row ptCount of Pascal's triangle in place. For 4 points, coefficients goes
        // [1,1,0,0] to [1,2,1,0] to [1,3,3,1]. The copy prevRow is needed because each new entry
        // sums two old ones.
        for (int i = 3; i <= ptCount; i++) {
            int[] prevRow = new int[i - 1];
            for (int j = 0; j < i - 1; j++)
                prevRow[j] = coefficients[j];

            coefficients[i - 1] = 1;
            coefficients[0] = 1;
            for (int j = 0; j < i - 2; j++)
                coefficients[j + 1] = prevRow[j] + prevRow[j + 1];

        }
        // Bernstein form: each coordinate is the sum over control points l of
        // C(n-1,l)·(1-t)^(n-1-l)·t^l·P[l]; Math.pow works in double and += narrows the result back
        // to float.
        for (int i = 0; i < count; i++) {
            float t = (float) i / (float) count;
            for (int j = 0; j < rowLength; j++) {
                float sum = 0.0F;
                for (int l = 0; l < ptCount; l++) {
                    sum += Math.pow(1.0F - t, ptCount - l - 1) * points[l][j] * Math.pow(t, l) * coefficients[l];
                }
                bz[i][j] = sum;
            }
        }
        return bz;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are shifted back by the 60px draw offset, so a finger on the drawn line
        // at view x=60 is centred on the x=0 points.
        float x = (int) event.getX() - mCenterX;
        float y = (int) event.getY() - mCenterY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                 float[] pt = new float[]{x, y};
                 for(int i = 0 ; i < touchPoints.size() ; i++) {
                     // A target counts as reached when the finger is within 80 px of it
                     // horizontally and 60 px vertically.
                     if (i < touchPoints.size() && pt[0] + 80f >= this.touchPoints.get(i).x && pt[0] - 80f <= this.touchPoints.get(i).x && pt[1] + 60f >= this.touchPoints.get(i).y && pt[1] - 60f <= this.touchPoints.get(i).y) {
                         // Targets are taken strictly in order, because one is marked only after
                         // its predecessor; since the loop runs upward, a fast move can mark a
                         // whole run of consecutive targets in a single event.
                         if (i == 0 || this.touchPoints.get(i - 1).isTouched) {
                             if (!this.touchPoints.get(i).isTouched) {
                                 this.touchPoints.get(i).isTouched = true;
                                 Log.i("ssdfdsd", i + "");
                                 // The segment starts at the new target and uses the previous
                                 // target as its control point, so it turns back halfway toward
                                 // that target; the wide round-capped highlight turns this into a
                                 // continuous band.
                                 this.mpath.moveTo(this.touchPoints.get(i).x,this.touchPoints.get(i).y);
                                 if (i > 0 && i != 30 && i != 60){
                                     this.mpath.quadTo(this.touchPoints.get(i - 1).x, this.touchPoints.get(i- 1).y, this.touchPoints.get(i).x, this.touchPoints.get(i).y);
                                 }
                                 invalidate();
                             }
                         }
                     }
                 }
                break;
            case MotionEvent.ACTION_UP:
                // Completion is checked only on lift; the animation scales Y through 1, 1.2, 1,
                // 1.2, 1 over 1000 ms, and the listener hides the view when it ends.
                if (touchPoints.get(29).isTouched) {
                    ObjectAnimator a = ObjectAnimator.ofFloat(this, "scaleY", 1F, 1.2F, 1F, 1.2F, 1F);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(a);
                    //设置时间
                    animSet.setDuration(1000);
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                        }
                    });
                    //执行
                    animSet.start();
                }
                break;
            default:
                break;
        }
        // Returning true for every action, DOWN included, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }
}
