/*
 * Shows a stroke-tracing exercise and, once it is traced, pulses the view vertically and then
 * hides it. The constructor turns three quadratic Bézier strokes into 75 ordered TouchPoint
 * targets through calculate. onTouchEvent marks the targets the finger passes over, each only
 * after its predecessor, and extends mpath; onDraw paints the white guide, the yellow mpath, and
 * marker bitmaps and dots for the targets left. The touched flags and mpath are the state that
 * touch handling writes and drawing reads. Targets 44, 45 and 74 are fixed as the end of the hook,
 * the start of the horizontal stroke and the final target.
 */
package cn.cydario.android.meiyutong.assistant.trace.t;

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
     * Indices 0–29 lie on the vertical stroke, 30–44 on the hook and 45–74 on the horizontal
     * stroke, in the order the constructor appends them.
     */
    private List<TouchPoint> touchPoints;
    private Paint mPaint;
    private Path path ;
    private Paint pathPaint;

    private int mCenterX;// 中央x坐标
    private int mCenterY;// 中央y坐标

    private Bitmap mBitmap;
    /**
     * Accumulates the traced pieces. It never shrinks, so a traced target stays painted.
     */
    private Path mpath;

    private void init(){
        // The marker image is decoded once here and reused by every draw.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.t1);
        mpath = new Path();
    }
    public BezierView_4(Context context) {
        this(context, null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {




        // Always 400 by 580 pixels, whatever the parent allows.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(400, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(580, MeasureSpec.UNSPECIFIED));



    }

    public BezierView_4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // 准备画笔
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);
        touchPoints = new ArrayList<>();
        float[][] ctrlpoints1 = new float[][] {
                {100,60},
                {100,200},
                {100,420}

        };

        float[][] ctrlpoints2 = new float[][] {
                {100, 420},
                {200,430},
                {200,430}

        };

        // Horizontal stroke from (0,160) to (200,160). It is drawn last, but its targets come
        // after the hook's.
        float[][] ctrlpoints3 = new float[][] {
                {0, 160},
                {200,160},
                {200,160}

        };
        // The end point of each stroke is never sampled, because calculate stops at u = (n−1)/n.
        float[][]p1 = calculate(ctrlpoints1, 30);
        float[][]p2 = calculate(ctrlpoints2, 15);
        float[][]p3 = calculate(ctrlpoints3, 30);


        for (int i = 0; i < p1.length; i++) {
            touchPoints.add(new TouchPoint(p1[i][0], p1[i][1]));
        }
        for (int i = 0; i < p2.length; i++) {
            touchPoints.add(new TouchPoint(p2[i][0], p2[i][1]));
        }
        for (int i = 0; i < p3.length; i++) {
            touchPoints.add(new TouchPoint(p3[i][0], p3[i][1]));
        }
        // Trace paint, kept separate from mPaint, which changes during each draw.
        pathPaint = new Paint();
        pathPaint.setColor(Color.rgb(241, 209, 71));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(120f);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);//设置它的形状
        pathPaint.setAntiAlias(true); //设置不是锯齿

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

            // The same offset is subtracted from touch coordinates, so hits line up with what is
            // drawn.
            mCenterX = 60;

            mCenterY = 0;

    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The drawing moves by (60,0). Touch handling subtracts the same offset from the event
        // coordinates before testing the points.
        canvas.translate(mCenterX, mCenterY);
        // Reset here because the dot settings applied later in this method would otherwise carry
        // over into the next frame's guide.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(120f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置它的形状
        mPaint.setAntiAlias(true); //设置不是锯齿
        path = new Path();
        path.moveTo(0, 160);
        path.quadTo(200, 160,
                200, 160);
        path.moveTo(100, 60);
        path.quadTo(100, 200,
                100, 420);

        path.moveTo(100, 420);
        path.quadTo(200, 430,
                200, 430);

        canvas.drawPath(path, mPaint);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        // Dot style for the rest of this draw.
        mPaint.setColor(Color.rgb(207, 249, 140));
        mPaint.setStrokeWidth(20);
        canvas.drawPath(mpath,pathPaint);
        // Start marker, shown until the first target is reached.
        if(!touchPoints.get(0).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(0).x - mBitmapWidth / 2, touchPoints.get(0).y - mBitmapHeight / 2, null);
        }
        if(!touchPoints.get(44).isTouched) {
            // Every fifth target still unmarked gets a dot, as a hint of the route ahead.
            for (int i = 0; i < 45; i++) {
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }

            }
            canvas.drawBitmap(mBitmap, touchPoints.get(44).x - mBitmapWidth / 2, touchPoints.get(44).y - mBitmapHeight / 2, null);
        }
        if(touchPoints.get(44).isTouched&&!touchPoints.get(45).isTouched) {
            canvas.drawBitmap(mBitmap, touchPoints.get(45).x - mBitmapWidth / 2, touchPoints.get(45).y - mBitmapHeight / 2, null);
        }
        // Runs from the moment target 44 is marked until the last target is marked.
        if(touchPoints.get(44).isTouched&&!touchPoints.get(74).isTouched) {

            for (int i = 0; i < 75;  i++) {
                if (!touchPoints.get(i).isTouched&&i%5==0) {
                    canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
                }
            }
            canvas.drawBitmap(mBitmap, touchPoints.get(74).x - mBitmapWidth / 2, touchPoints.get(74).y - mBitmapHeight / 2, null);
        }

    }

    /**
     * Returns n rows of dimension coordinates, or null when there are fewer than two control
     * points or fewer than two coordinates.
     */
    public float[][] calculate(float[][] ctrlpoints, int n) {
        // ctrlpoints是控制点序列，dimension是控制点的维度数
        // n是要计算的采样点数（包含头，不含尾）
        int dimension = ctrlpoints[0].length;
        int npointsm1 = ctrlpoints.length - 1;
        if(npointsm1 < 1 || dimension < 2)
            return null;


        float[][] tpoints = new float[n][dimension];

        float u;


        int[] cnmi;
        cnmi = new int[npointsm1 + 1];

        int i, j, k;
        cnmi[1] = 1;
        cnmi[0] = 1;

        // Builds the binomial row for degree npointsm1. Degree 1 needs no pass, and degree 2 takes
        // one pass, giving [1,2,1].
        for (j = 3; j <= npointsm1 + 1; ++j) {
            int tmp[] = new int[j - 1];
            for(k = 0; k < j - 1; ++k)
                tmp[k] = cnmi[k];

            cnmi[j - 1] = 1;
            cnmi[0] = 1;
            for(k = 0; k < j - 2; ++k)
                cnmi[k + 1] = tmp[k] + tmp[k + 1];
        }

        for(i = 0; i < n; ++i) {
            // For n = 15 on the hook, i = 14 gives u = 14/15, so target 44 is x = 100·(1/15)² +
            // 2·200·(14/15)(1/15) + 200·(14/15)² ≈ 199.6.
            u = (float)i / (float)n;  //u属于[0,1)

            for (j = 0; j < dimension; ++j) {
                tpoints[i][j] = 0.0f;

                for (k = 0; k <= npointsm1; ++k) {
                    tpoints[i][j] = (float)(tpoints[i][j] + Math.pow(1 - u, npointsm1 - k) * ctrlpoints[k][j] * Math.pow(u, k) * cnmi[k]);
                }
            }
        }

        return tpoints;
    }

    /**
     * Touch coordinates are moved into the drawing's frame, then the event type decides between
     * the completion check and target marking.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {

        float[] touch = new float[2];
        touch[0] = (int) paramMotionEvent.getX() - mCenterX;
        touch[1] = (int) paramMotionEvent.getY() - mCenterY;
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_UP:

                if(touchPoints.get(74).isTouched) {
                    // Pulses scaleY 1 → 1.2 → 1 → 1.2 → 1; the AnimatorSet's 1000 ms duration
                    // covers the whole sequence.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f,1f, 1.2f,1f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(animator);
                    set.setDuration(1000);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hidden only after the pulse ends, so the animation stays visible.
                            BezierView_4.this.setVisibility(View.GONE);
                        }
                    });
                    set.start();

                }
                break;
            case MotionEvent.ACTION_MOVE:
                for(int i = 0; i < touchPoints.size();i++) {
                    // The box is 160 pixels wide and 120 tall, centred on the finger. Only a
                    // target whose predecessor is already marked can be accepted, and the
                    // ascending scan lets one event accept several in a row.
                    if (i < touchPoints.size() && touch[0] + 80 >= touchPoints.get(i).x && touch[0] - 80 <= touchPoints.get(i).x && touch[1] + 60 >= touchPoints.get(i).y && touch[1] - 60 <= touchPoints.get(i).y)
                        if (i == 0 || touchPoints.get(i - 1).isTouched)
                            if (!touchPoints.get(i).isTouched) {
                                // Marked targets are skipped from now on, so each adds to mpath at
                                // most once.
                                touchPoints.get(i).isTouched = true;
                                Log.i("ssdfdsd",i+"");
                                mpath.moveTo(touchPoints.get(i).x,touchPoints.get(i).y);
                                if(i>0&&i!=45) {
                                    mpath.quadTo(touchPoints.get(i-1).x,touchPoints.get(i-1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                }else if(i == 45){
                                    mpath.moveTo(touchPoints.get(i+1).x,touchPoints.get(i+1).y);
                                    mpath.quadTo(touchPoints.get(i+1).x,touchPoints.get(i+1).y,touchPoints.get(i).x,touchPoints.get(i).y);
                                }

                                // Redraw at once so the trace follows the finger.
                                invalidate();

                            }

                }
                break;
            default:
                break;
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }
}
