/*
 * Turns three Bézier strokes into one chain of 75 sample points that the finger must trace in
 * order, and draws the progress. The constructor samples the strokes with calculate into
 * touchPoints as indices 0-29, 30-59 and 60-74. onTouchEvent marks points touched and extends
 * mpath. onDraw paints the wide white guide, then the yellow traced mpath over it, then green dots
 * and a bubble bitmap on the next target. Both drawing and touch use the offset set in
 * onSizeChanged, and lifting the finger after point 74 plays a bounce and hides the view.
 */
package cn.cydario.android.meiyutong.assistant.trace.g;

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
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class BezierView_4 extends View
{

	private Paint mPaint;
	private int mCenterX;
	private int mCenterY;
	/**
	 * Bubble bitmap drawn centred on the next target point; field initialisers run after super()
	 * in the constructor, so getResources already has a context here.
	 */
	private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.e);
	/**
	 * Holds the highlight for traced points and only grows, since onTouchEvent only appends to it
	 * and nothing resets it.
	 */
	private Path mpath = new Path();
	private List<TouchPoint> touchPoints;
	private Path path;
	private Paint highlightPaint;
	private static final float CIRCLE_KAPPA = 0.55191505F;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 650;
		int height = 580;
		// Ignores the parent's specs and always reports 650 x 580; UNSPECIFIED has zero mode bits,
		// so each packed value equals the plain size.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}
	public BezierView_4(Context context)
	{
		this(context, null);
	}

	public BezierView_4(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(8);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(60);
		touchPoints = new ArrayList<>();

		// Control points in the same coordinates as the guide built in onDraw: an upper cubic, a
		// straight line given as a quadratic, and a lower cubic.
		float[][] controlA = new float[][]{
				{400,100},
				{105,-50},
				{105,445},
				{400,295}
		};
		float[][] contolB = new float[][]{
			{400,60},
			{400,200},
			{400,450}
		};

		float[][] contolC = new float[][]{
			{400,450},
			{350,530},
			{220,530},
			{170,450},
		};

		// These sample counts fix the indices hard-coded in onDraw and onTouchEvent (29/30
		// boundary, last point 74), so changing a count means changing those indices too.
		float[][] samplesA = calculate(controlA, 30);
		float[][] samplesB = calculate(contolB, 30);
		float[][] samplesC = calculate(contolC, 15);
		for(int i =0;i<samplesA.length;i++){

			touchPoints.add(new TouchPoint(samplesA[i][0],samplesA[i][1]));
		}
		for(int i =0;i<samplesB.length;i++){

			touchPoints.add(new TouchPoint(samplesB[i][0],samplesB[i][1]));
		}
		for(int i =0;i<samplesC.length;i++){

			touchPoints.add(new TouchPoint(samplesC[i][0],samplesC[i][1]));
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
		// Canvas shift used by onDraw and subtracted from touches in onTouchEvent; both read this
		// field, so hits stay aligned with the drawn strokes.
		mCenterX = 60;
		mCenterY = 0;

	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		canvas.translate(mCenterX, mCenterY);
		// mPaint is reset every frame: white and 120 px for the guide here, then green and 20 px
		// with round caps for the dots, so the constructor's black 8 px never reaches the canvas.
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(120);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		// The guide is rebuilt each frame from literal copies of the constructor's control points,
		// so a shape change must be made in both places.
		path = new Path();
		path.moveTo(400,100);
		path.cubicTo(105,-50,105,445,400,295);

		path.moveTo(400,60);
		path.quadTo(400,200,400,450);

		path.moveTo(400,450);
		path.cubicTo(350,530,220,530,170,450);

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

		// While stroke A is unfinished, only its dots (untouched indices 0, 5, ... 25) and the
		// bubble on its last point are shown.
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
			// 此处应判断最后结束点74是否被触摸
			if (!touchPoints.get(74).isTouched)
			{
				// 绘制其余线的小圆点
				for (int i = 0; i < 75; i++)
				{
					// Once A is done this loop spans all 75 points, but touched ones are skipped,
					// so only the remaining dots of B and C appear.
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
				canvas.drawBitmap(mBitmap, touchPoints.get(74).x - width / 2, touchPoints.get(74).y - height / 2, null);
			}
		}

	}
	/**
	 * 计算贝塞尔曲线
	 * @param point    各控制点. 二维数组的每一维代表一个控制点的坐标. 数组顺序为起点-控制点-终点
	 * @param stepNum  计算的步数. 用于将曲线分割为直线, 该值越大, 划分的直线条数越多, 曲线越逼近真实曲线. 该参数越小, 曲线绘制与计算越快.
	 */
	public float[][] calculate(float[][] point, int stepNum) {
		// Evaluates the Bernstein sum of coefficients[j] * (1-t)^(n-j) * t^j * point[j] at t =
		// i/stepNum for i = 0..stepNum-1; for contolB at i = 15, t = 0.5 gives x = 400 and y =
		// 0.25*60 + 0.5*200 + 0.25*450 = 227.5.
		int dimension = point[0].length;
		int pointNum = point.length;

		// The constructor uses the result without a null check, so every control array passed in
		// needs at least two points of at least two coordinates.
		if (pointNum < 2 || dimension < 2)
			return null;

		float[][] temp = new float[stepNum][dimension];
		// coefficients holds the binomial coefficients for pointNum-1, e.g. 1,2,1 for three points
		// and 1,3,3,1 for four. Setting coefficients[1] cannot overflow the array because
		// pointNum >= 2 here.
		int[] coefficients = new int[pointNum];

		coefficients[0] = 1;
		coefficients[1] = 1;
		// Each pass builds the next row of Pascal's triangle in place from the copy nc, because
		// summing in place would read already overwritten entries: [1,1,0] becomes [1,2,1].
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
			// t runs from 0 up to (stepNum-1)/stepNum and never reaches 1, so the last sample
			// stops just short of the stroke's end point.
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

				// Undoes the onDraw translation: a finger at (460, 200) is compared as (400, 200).
				float[] touch = new float[]{x - mCenterX, y - mCenterY};
				for(int a =0;a<touchPoints.size();a++){


					// A point counts when it lies within 80 px horizontally and 60 px vertically
					// of the finger, in the same translated coordinates that onDraw uses.
					if (a<touchPoints.size()&&touch[0]+80>=touchPoints.get(a).x&&touch[0]-80<=touchPoints.get(a).x&&touch[1]+60>=touchPoints.get(a).y&&touch[1]-60<= touchPoints.get(a).y){
						// A point is taken only after its predecessor, so the trace must follow
						// list order; since the loop runs upward, one move event can claim several
						// consecutive points inside the box.
						if (a ==0 || touchPoints.get(a-1).isTouched==true){
							if (touchPoints.get(a).isTouched==false)
							{
								touchPoints.get(a).isTouched = true;
								// The new segment starts and ends at the new point with the
								// previous one as control, so it reaches halfway back toward it;
								// at index 30, the start of stroke B, only the moveTo runs.
								mpath.moveTo(touchPoints.get(a).x ,touchPoints.get(a).y );
								if (a > 0&& a!=30){
									mpath.quadTo(touchPoints.get(a-1).x,touchPoints.get(a-1).y,touchPoints.get(a).x,touchPoints.get(a).y);
								}
								invalidate();

							}
						}

					}



				}
				break;
			//手指离开屏幕
			case MotionEvent.ACTION_UP:
				// Only reaching the final point 74 ends the exercise; lifting earlier keeps all
				// progress.
				if (touchPoints.get(74).isTouched){
					// Key values 1, 1.2, 1, 1.2, 1 over 1000 ms give two vertical pulses before
					// the listener hides the view.
					ObjectAnimator a1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f,1.2f,1f);
					AnimatorSet set = new AnimatorSet();
					set.play(a1);
					set.setDuration(1000);
					set.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							setVisibility(View.GONE);
						}
					});
					set.start();
				}

				break;

		}
		// Returning true for every action, ACTION_DOWN included, lets the view keep receiving the
		// MOVE and UP events of the gesture.
		return true;
	}

}
