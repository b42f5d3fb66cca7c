/*
 * Builds an ordered tracing exercise from three straight strokes: a left vertical at x 0, a right
 * vertical at x 330 and a crossbar at y 290. The constructor samples them with calculate into
 * touchPoints as 0-29 (left), 30-59 (right) and 60-89 (crossbar), an order that differs from the
 * one in which onDraw adds them to the guide. onTouchEvent marks points in list order and extends
 * mpath. onDraw shows the guide, the yellow traced path, green dots and a bubble on the next
 * target. Lifting the finger after point 89 hides the view after one second.
 */
package cn.cydario.android.meiyutong.assistant.trace.h;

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

public class BezierView_1 extends View
{

	private Paint mPaint;
	private int mCenterX;
	private int mCenterY;
	/**
	 * Bubble bitmap drawn centred on the next target point.
	 */
	private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.maozi);
	private Path mpath = new Path();
	private List<TouchPoint> touchPoints;
	private Path path;
	private Paint highlightPaint;
	private static final float CIRCLE_KAPPA = 0.55191505F;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 520;
		int height = 580;
		// Ignores the parent's specs and always reports 520 x 580; UNSPECIFIED has zero mode bits,
		// so each packed value equals the plain size.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}
	public BezierView_1(Context context)
	{
		this(context, null);
	}

	public BezierView_1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(8);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(60);
		touchPoints = new ArrayList<>();


		// Each stroke is a cubic whose last two control points coincide, so the samples lie on a
		// straight line but crowd toward the end, where the curve's speed falls to zero.
		float[][] ctA = new float[][]{
				{0,60},
				{0,200},
				{0,520},
				{0,520},
		};

		float[][] ctB = new float[][]{
				{0,290},
				{100,290},
				{330,290},
				{330,290}

		};
		float[][] ctC = new float[][]{
				{330,60},
				{330,200},
				{330,520},
				{330,520}

		};

		// Sampled and appended as A, C, B, so the right vertical comes before the crossbar; the
		// indices 29/30, 59/60 and 89 used in onDraw and onTouchEvent follow from these counts of
		// 30.
		float[][] samplesA = calculate(ctA, 30);
		float[][] samplesC = calculate(ctC, 30);
		float[][] samplesB = calculate(ctB, 30);

		for(int i =0;i<samplesA.length;i++){

			touchPoints.add(new TouchPoint(samplesA[i][0],samplesA[i][1]));
		}
		for(int i =0;i<samplesC.length;i++){

			touchPoints.add(new TouchPoint(samplesC[i][0],samplesC[i][1]));
		}
		for(int i =0;i<samplesB.length;i++){

			touchPoints.add(new TouchPoint(samplesB[i][0],samplesB[i][1]));
		}
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.rgb(241, 209, 71));
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(120);
		highlightPaint.setStrokeCap(Paint.Cap.ROUND);
		highlightPaint.setAntiAlias(true);

	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Drawing is shifted 60 px right; onTouchEvent shifts touch coordinates back.
		mCenterX = 60;
		mCenterY = 0;

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		canvas.translate(mCenterX, mCenterY);
		// mPaint is reset every frame: white and 120 px for the guide, then green and 20 px with
		// round caps for the dots, so the constructor's black 8 px never reaches the canvas.
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(120);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		// Drawn as quadratics through the same end points as the cubic arrays, so the straight
		// guides lie where the samples do.
		path = new Path();
		path.moveTo(0, 60);
		path.quadTo(0,200,0,520);
		path.moveTo(0,290);
		path.quadTo(100,290,330,290);
		path.moveTo(330,60);
		path.quadTo(330,200,330,520);

		canvas.drawPath(path, mPaint);

		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		mPaint.setColor(Color.rgb(207,249,140));
		mPaint.setStrokeWidth(20);
		// Drawn after the guide so the traced part covers it.
		canvas.drawPath(mpath, highlightPaint);

		// 此处应判断第一个点是否被触摸, 若无触摸则绘制气泡
		if (!touchPoints.get(0).isTouched)
		{
			canvas.drawBitmap(mBitmap, touchPoints.get(0).x - width / 2, touchPoints.get(0).y - height / 2, null);
		}

		// While the left vertical is unfinished, only its dots (untouched indices 0, 5, ... 25)
		// and the bubble on its bottom point are shown.
		if (!touchPoints.get(29).isTouched)
		{
			// 绘制第一条线的小圆点
			for (int i = 0; i < 30; i++)
			{
				if (!touchPoints.get(i).isTouched)
				{
					// 此处仍应判断小圆点像素等是否需要绘制
					if (0 == i % 5)
					{
						canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
					}
				}
			}

			// 绘制气泡
			canvas.drawBitmap(mBitmap, touchPoints.get(29).x - width / 2, touchPoints.get(29).y - height / 2, null);
		}

		// 此处应判断第一条结束点29是否被触摸
		if (touchPoints.get(29).isTouched)
		{
			// 此处应判断30是否被触摸
			if (!touchPoints.get(30).isTouched)
			{
				// 绘制气泡
				canvas.drawBitmap(mBitmap, touchPoints.get(30).x - width / 2, touchPoints.get(30).y - height / 2, null);
			}
		}

		// 此处应判断第一条结束点29是否被触摸
		if (touchPoints.get(29).isTouched)
		{
			// 此处应判断第二条结束点59是否被触摸
			if (!touchPoints.get(59).isTouched)
			{
				// 绘制第二条线的小圆点
				for (int i = 0; i < 60; i++)
				{
					// With the left vertical done, dots up to index 59 are drawn and the bubble
					// sits on 59, the bottom of the right vertical; after that the bubble jumps to
					// 60 at (0, 290).
					if (!touchPoints.get(i).isTouched)
					{
						// 此处仍应判断小圆点像素等是否需要绘制
						if (0 == i % 5)
						{
							canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
						}
					}
				}
				// 绘制气泡
				canvas.drawBitmap(mBitmap, touchPoints.get(59).x - width / 2, touchPoints.get(59).y - height / 2, null);
			}
		}

		// 此处应判断第二条结束点59是否被触摸
		if (touchPoints.get(59).isTouched)
		{
			// 此处应判断60是否被触摸
			if (!touchPoints.get(60).isTouched)
			{
				// 绘制气泡
				canvas.drawBitmap(mBitmap, touchPoints.get(60).x - width / 2, touchPoints.get(60).y - height / 2, null);
			}
		}

		// 此处应判断第二条结束点59是否被触摸
		if (touchPoints.get(59).isTouched)
		{
			// 此处应判断第三条结束点89是否被触摸
			if (!touchPoints.get(89).isTouched)
			{
				// 绘制第三条线的小圆点
				for (int i = 0; i < 90; i++)
				{
					// Third stage: remaining crossbar dots, with the bubble on 89 near x 329,
					// since the last sample stops short of 330.
					if (!touchPoints.get(i).isTouched)
					{
						// 此处仍应判断小圆点像素等是否需要绘制
						if (0 == i % 5)
						{
							canvas.drawPoints(new float[]{touchPoints.get(i).x, touchPoints.get(i).y}, mPaint);
						}
					}
				}
				// 绘制气泡
				canvas.drawBitmap(mBitmap, touchPoints.get(89).x - width / 2, touchPoints.get(89).y - height / 2, null);
			}
		}

	}

	// 按控制点计算贝塞尔曲线上的 stepNum 个点, 控制点不足时返回 null
	public float[][] calculate(float[][] point, int stepNum) {
		// For ctA, i = 15 gives t = 0.5 and y = 0.125*60 + 0.375*200 + 0.375*520 + 0.125*520 =
		// 342.5; i = 29 gives t = 29/30 and y of about 519, short of 520.
		int dimension = point[0].length;
		int pointNum = point.length;

		// The constructor uses the result without a null check, so each control array needs at
		// least two points of two coordinates.
		if (pointNum < 2 || dimension < 2)
			return null;

		float[][] temp = new float[stepNum][dimension];
		// coefficients holds binomial coefficients: 1,3,3,1 for the four-point arrays here.
		int[] coefficients = new int[pointNum];

		coefficients[0] = 1;
		coefficients[1] = 1;
		// Each pass builds the next row of Pascal's triangle in place from the copy nc, because
		// summing in place would read already overwritten entries.
		for (int i = 3; i <= pointNum; i++) {
			int[] nc = new int[i - 1];
			for (int k = 0; k < nc.length; ++k) {
				nc[k] = coefficients[k];
			}
			coefficients[i - 1] = 1;
			coefficients[0] = 1;
			for (int k = 0; k < i - 2; ++k) {
				coefficients[k + 1] = nc[k] + nc[k + 1];
			}
		}

		for (int i = 0; i < stepNum; i++) {
			float t = (float) i / (float) stepNum;
			for (int k = 0; k < dimension; k++) {
				float sum = 0;
				for (int j = 0; j < pointNum; j++) {
					sum += Math.pow((1 - t), pointNum - j - 1) * point[j][k] * Math.pow(t, j) * coefficients[j];
				}
				temp[i][k] = sum;
			}
		}

		return temp;
	}
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{

		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction())
		{
			//手指在屏幕移动
			case MotionEvent.ACTION_MOVE:

				// Undoes the onDraw translation: a finger at (60, 350) is compared as (0, 350),
				// which matches left-vertical points with y from 290 to 410.
				float[] touch = new float[]{x - mCenterX, y - mCenterY};
				for(int a =0;a<touchPoints.size();a++){


					// A point counts when it lies up to 100 px left or 80 px right of the finger
					// and within 60 px vertically, in the same translated coordinates that onDraw uses.
					if (a<touchPoints.size()&&touch[0]+80>=touchPoints.get(a).x&&touch[0]-100<=touchPoints.get(a).x&&touch[1]+60>=touchPoints.get(a).y&&touch[1]-60<= touchPoints.get(a).y){
						// A point is taken only after its predecessor, so strokes must be traced
						// in list order; one move event can claim several consecutive points.
						if (a ==0 || touchPoints.get(a-1).isTouched==true){
							if (touchPoints.get(a).isTouched==false)
							{
								touchPoints.get(a).isTouched = true;
								// Logs each newly touched index.
								Log.i("ssdfdsd", "" + a);
								mpath.moveTo(touchPoints.get(a).x ,touchPoints.get(a).y );
								// Indices 30 and 60 start the right vertical and the crossbar, so
								// no segment links them to the previous stroke's end; other
								// segments reach halfway back toward the previous point.
								if (a > 0&& a!=30&& a!= 60){
									mpath.quadTo(touchPoints.get(a-1).x,touchPoints.get(a-1).y,touchPoints.get(a).x,touchPoints.get(a).y);
								}
								// Redraws only when a point changes state.
								invalidate();

							}
						}

					}



				}
				break;
			//手指离开屏幕
			case MotionEvent.ACTION_UP:
				// Only reaching point 89 ends the exercise; lifting earlier keeps all progress.
				if (touchPoints.get(89).isTouched){

					// onTick does nothing, so the timer only delays the hiding in onFinish by
					// about 1000 ms.
					new CountDownTimer(1000,1000) {
						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							setVisibility(View.GONE);
						}
					}.start();
				}
				break;

		}
		// Returning true for every action, ACTION_DOWN included, lets the view keep receiving the
		// MOVE and UP events of the gesture.
		return true;
	}

}
