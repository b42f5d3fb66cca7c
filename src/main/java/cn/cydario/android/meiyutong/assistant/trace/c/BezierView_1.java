/*
 * Lets a user trace one fixed cubic Bezier stroke with a finger, then hides the view. The
 * constructor samples the curve into 60 TouchPoint targets through calculate. onTouchEvent marks
 * those targets in order as the finger passes and extends the trail mpath. onDraw paints the white
 * guide, the start and end bitmaps and the remaining dots, then the trail. Drawing and hit tests
 * share the offset set in onSizeChanged, and lifting the finger after the last target is marked
 * hides the view about a second later.
 */
package cn.cydario.android.meiyutong.assistant.trace.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_1 extends View {

  private static final float C = 0.55191505f;

  /**
   * Field initializers run after the super constructor, so getResources() already has the Context
   * here.
   */
  private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cat);

  private Paint mPaint = new Paint();

  private int mCenterX;
  private int mCenterY;

  private Path path;

  private List<TouchPoint> touchPoints;

  private Paint trailPaint;

  public BezierView_1(Context context) {
    this(context, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // UNSPECIFIED has zero mode bits, so the packed spec is just 580 and the view is always 580 by
    // 580 pixels, whatever the parent asks.
    int width = View.MeasureSpec.makeMeasureSpec(580, View.MeasureSpec.UNSPECIFIED);
    int height = View.MeasureSpec.makeMeasureSpec(580, View.MeasureSpec.UNSPECIFIED);
    setMeasuredDimension(width, height);
  }

  public BezierView_1(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPaint.setColor(Color.BLACK);
    mPaint.setStrokeWidth(8);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setTextSize(60);

    touchPoints = new ArrayList<>();
    // Samples at t = i/60 for i = 0..59, so index 0 is exactly (360,125) and index 59 falls just
    // short of (360,455); onDraw and onTouchEvent index up to 59.
    float[][] samples = calculate(new float[][]{
        new float[]{360, 125},
        new float[]{-100, -110},
        new float[]{-100, 690},
        new float[]{360, 455}}, 60);
    for (int i = 0; i < samples.length; i++) {
      touchPoints.add(new TouchPoint(samples[i][0], samples[i][1]));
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
    // Shifts all drawing right by 60 px; onTouchEvent subtracts the same offset so touches compare
    // in curve coordinates.
    mCenterX = 60;
    mCenterY = 0;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Translate the Canvas
    canvas.translate(mCenterX, mCenterY);

    mPaint.setColor(Color.WHITE);
    mPaint.setStrokeWidth(120);
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    mPaint.setAntiAlias(true);
    path = new Path();
    path.moveTo(0, 60);

    // The cubic uses the same four control points as the samples, so the 120 px white guide runs
    // under the targets.
    path.moveTo(360, 125);
    path.cubicTo(-100, -110, -100, 690, 360, 455);

    canvas.drawPath(path, mPaint);

    int w = mBitmap.getWidth();
    int h = mBitmap.getHeight();

    mPaint.setColor(Color.rgb(207, 249, 140));
    mPaint.setStrokeWidth(20);

    if (!touchPoints.get(0).isTouched) {
      canvas.drawBitmap(mBitmap, touchPoints.get(0).x - w / 2, touchPoints.get(0).y - h / 2, null);
    }

    // While the last target is unmarked, every fifth unmarked target (0, 5, ..., 55) gets a dot
    // and the end bitmap shows; marking it clears both at once.
    if (!touchPoints.get(59).isTouched) {
      for (int i = 0; i < 60; i++) {
        if (!touchPoints.get(i).isTouched && i % 5 == 0) {
          canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
        }
      }
      canvas.drawBitmap(mBitmap, touchPoints.get(59).x - w / 2, touchPoints.get(59).y - h / 2, null);
    }

    // Drawn last, so the traced trail covers the guide, dots and bitmaps.
    canvas.drawPath(mpath, trailPaint);

  }

  /**
   * Evaluates a Bezier curve of any degree as a Bernstein sum at t = 0, 1/interval, ...,
   * (interval-1)/interval; returns null for fewer than two control points or fewer than two
   * coordinates each.
   */
  public float[][] calculate(float[][] points, int interval) {

    int number = points[0].length; //维度
    int n = points.length - 1; //阶数

    if (n < 1 || number < 2) {
      return null;
    }

    float T[][] = new float[interval][number];

    // Builds row n of Pascal's triangle in place from a copy of the previous row; for n = 3 it
    // goes [1,1], [1,2,1], [1,3,3,1].
    int C[] = new int[n + 1];
    C[0] = 1;
    C[1] = 1;
    for (int i = 2; i <= n; i++) {
      int[] temp = new int[i];
      for (int j = 0; j < i; j++) {
        temp[j] = C[j];
      }
      C[i] = 1;
      C[0] = 1;
      int m = i - 1;
      for (int j = 0; j < m; j++) {
        C[j + 1] = temp[j] + temp[j + 1];
      }
    }

    for (int i = 0; i < interval; i++) {
      float t = (float) i / interval;
      for (int j = 0; j < number; j++) {
        float v = 0;
        for (int k = 0; k < n + 1; k++) {
          // At t = 0 only the k = 0 term is nonzero, so the first sample equals the first control
          // point.
          v += Math.pow(1 - t, n - k) * points[k][j] * Math.pow(t, k) * C[k];
        }
        T[i][j] = v;
      }
    }

    return T;
  }

  private Path mpath = new Path();

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float tx = (int) event.getX();
    float ty = (int) event.getY();

    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        // A target is hit when within 80 px horizontally and 60 px vertically; a finger at local
        // (240,200) covers x in [160,320], y in [140,260].
        float[] xyArr = {tx - mCenterX, ty - mCenterY};
        // 判断触碰点是否正确
        for (int i = 0; i < touchPoints.size(); i++) {
          if (i < touchPoints.size()) {
            if (xyArr[0] + 80 >= touchPoints.get(i).x && xyArr[0] - 80 <= touchPoints.get(i).x
                && xyArr[1] + 60 >= touchPoints.get(i).y && xyArr[1] - 60 <= touchPoints.get(i).y) {
              //触碰点正确，判断有没走到 下一个点
              if (i == 0 || touchPoints.get(i - 1).isTouched) {
                if (!touchPoints.get(i).isTouched) {
                  touchPoints.get(i).isTouched = true;
                  //计算用户的轨迹
                  mpath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                  if (i > 0) {
                    mpath.quadTo(touchPoints.get(i - 1).x, touchPoints.get(i - 1).y, touchPoints.get(i).x, touchPoints.get(i).y);
                  }
                  invalidate();
                }
              }
            }
          }
        }
        break;
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_UP:
        // onTick is empty, so the only effect is onFinish hiding the view after about 1000 ms.
        if (touchPoints.get(59).isTouched) {
          CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
              BezierView_1.this.setVisibility(GONE);
            }
          };
          countDownTimer.start();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
    }
    // Consuming every event, DOWN included, keeps the following MOVE and UP events coming to this
    // view.
    return true;
  }
}
