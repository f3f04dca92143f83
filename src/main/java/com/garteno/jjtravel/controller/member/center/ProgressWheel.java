/*
 * Draws a circular progress gauge with a rim, two border rings, a progress arc and three centred
 * texts: a count, a fraction or label, and a subtitle. Sizes and colours are read from the
 * ProgressWheel XML attributes in the constructor. onSizeChanged then turns them into rectangles
 * and paints, which onDraw needs. The arc either spins by itself through spinHandler, or sweeps
 * out to the angle from setProgress on a worker thread. animateToValue counts the number up on
 * another worker thread. arcAngle serves both arc modes: it is the moving start angle while
 * spinning and the drawn length otherwise.
 */
package com.garteno.jjtravel.controller.member.center;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;

public class ProgressWheel extends View
{

	// Sizes (with defaults)
	private int layout_height = 0;
	private int layout_width = 0;
	private int radius = 100;
	private int innerRadius = 80;
	private int sweepAngle = 60;
	/**
	 * Field initialisers run after super(), so getContext() already returns the constructor's
	 * context here.
	 */
	private int barWidth =DensityUtil.dip2px(getContext(), 5.0f); // 圆圈宽度
	private int rimWidth =DensityUtil.dip2px(getContext(), 1.0f);
	private int valueTextSize=DensityUtil.dip2px(getContext(), 40.0f);
	private int countTextSize=DensityUtil.dip2px(getContext(), 40.0f); // 设置圆环内的字体大小
	private int fractionTextSize=DensityUtil.dip2px(getContext(), 15.0f); // 设置圆环内的字体大小
	private int subtitleTextSize=DensityUtil.dip2px(getContext(), 12.0f); // 设置副标题大小
	private float borderWidth = 0.0f;
	/**
	 * Starts at 0 and setProgress divides by it, so setMaxProgress has to be called before
	 * setProgress.
	 */
	private int maxProgress;

	// Padding (with defaults)
	private int offsetTop = 0;
	private int offsetBottom = 0;
	private int offsetLeft = 0;
	private int offsetRight = 0;

	// Colors (with defaults)
	private int progressColor = 0xAA000000;
	private int borderColor = 0x00000000;
	private int fillColor = 0x00000000;  //默认没有颜色
	private int rimColor = 0xAADDDDDD;  //默认的圆圈颜色

	private int titleColor = 0xFFFFFFFF;
	private int fractionColor = 0xFFFFFFFF;
	private int subtitleColor = 0xFFFFFFFF;
	private int countColor = 0xFFFFFFFF;

	// Paints
	private Paint progressPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint titlePaint = new Paint();
	private Paint fractionPaint = new Paint();
	private Paint subtitlePaint = new Paint();
	private Paint countPaint = new Paint();
	private Paint borderPaint = new Paint();

	// Rectangles
	private RectF boundsRect = new RectF();
	private RectF progressRect = new RectF();
	private RectF glowRect = new RectF();
	private RectF outerRect = new RectF();
	private RectF innerRect = new RectF();

	// Animation
	private int spinStep = 2;
	// The number of milliseconds to wait inbetween each draw
	private int spinDelay = 0;
	/**
	 * Built on the thread that creates the view, normally the UI thread. So invalidate in
	 * handleMessage runs there even when the sweep thread sends the message.
	 */
	private Handler spinHandler = new Handler()
	{
		/**
		 * This is the code that will increment the progress variable
		 * so that we can show the progress building on the circle.
		 * It is called by calling spinHandler.sendEmptyMessage(what)
		 */
		@Override
		public void handleMessage(Message msg)
		{
			invalidate();
			if (spinning)
			{
				// While spinning, the arc's start angle cycles upward by spinStep and drops to 0
				// once it passes 360. With a step of 2, it goes 358, 360, then 362 becomes 0.
				arcAngle += spinStep;
				if (arcAngle > 360)
				{
					arcAngle = 0;
				}
				// The message re-posts itself after spinDelay ms. The loop ends when spinning is
				// false at delivery or when stopSpinning removes the message.
				spinHandler.sendEmptyMessageDelayed(0, spinDelay);
			}
		}

	};
	/**
	 * When true, a progress of 0 shows the expired state set up in setProgress.
	 */
	private boolean showExpired;
	private String unit;

	int value = 0;
	int arcAngle = 0;
	/**
	 * Label text. The sweep thread rewrites it with the scaled value plus unit, and setProgress
	 * sets it for an expired wheel.
	 */
	String displayText="0";
	/**
	 * The angle the sweep thread grows arcAngle up to. startSweepAnimation copies it from
	 * arcAngle.
	 */
	int targetSweep=0;
	/**
	 * Set while the matching worker thread runs, so a start call made during a run is ignored.
	 */
	boolean sweepRunning;
	boolean valueRunning;
	boolean spinning = false;
	
	/**
	 * The number drawn as the count. valueRunnable moves it toward targetValue.
	 */
	int displayedValue = 0;
	int targetValue = 0;
	/**
	 * The constructor for the ProgressWheel
	 * @param context 上下文
	 * @param attrs attributes 属性
	 */
	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// parseAttributes recycles the TypedArray, so it cannot be read after this call.
		parseAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.ProgressWheel));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The first thing that happen is that we call the superclass
		// implementation of onMeasure. The reason for that is that measuring
		// can be quite a complex process and calling the super method is a
		// convenient way to get most of this complexity handled.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// We can't use getWidth() or getHeight() here. During the measuring
		// pass the view has not gotten its final size yet (this happens first
		// when we call setMeasuredDimension).
		int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		int diameter;

		diameter = Math.min(viewWidth, viewHeight);

		this.setMeasuredDimension(diameter + getPaddingLeft()
				+ getPaddingRight(), diameter + getPaddingTop()
				+ getPaddingBottom());
	}

	/**
	 * 设置大小尺寸
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Share the dimensions
		layout_width = w;
		layout_height = h;

		// Bounds and paints are both rebuilt before the redraw, since onDraw reads the rectangles
		// and paints.
		setupBounds();
		setupPaints();
		invalidate();
	}

	/**
	 * 设置画布参数
	 */
	private void setupPaints()
	{
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		
		// 圆内颜色
		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		titlePaint.setColor(titleColor);
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(valueTextSize);

		fractionPaint.setColor(fractionColor);
		fractionPaint.setStyle(Paint.Style.FILL);
		fractionPaint.setAntiAlias(true);
		fractionPaint.setTextSize(fractionTextSize);

		subtitlePaint.setColor(subtitleColor);
		subtitlePaint.setStyle(Paint.Style.FILL);
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setTextSize(subtitleTextSize);

		countPaint.setColor(countColor);
		countPaint.setStyle(Paint.Style.FILL);
		countPaint.setAntiAlias(true);
		countPaint.setTextSize(countTextSize);

		borderPaint.setColor(borderColor);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * 设置边框
	 */
	private void setupBounds()
	{
		// Width should equal to Height, find the min value to set up the circle
		int minValue = Math.min(layout_width, layout_height);

		// Calc the Offset if needed
		int xOffset = layout_width - minValue;
		int yOffset = layout_height - minValue;

		// Add the offset
		offsetTop += yOffset / 2;
		offsetBottom += yOffset / 2;
		offsetLeft += xOffset / 2;
		offsetRight += xOffset / 2;

		int width = getWidth();
		int height = getHeight();

		boundsRect.top = offsetTop;
		boundsRect.bottom = height - offsetBottom;
		boundsRect.left = offsetLeft;
		boundsRect.right = width - offsetRight;

		// Inset by barWidth on each side, so the stroked bar, which is centred on this outline,
		// stays inside the view.
		progressRect.top = offsetTop + barWidth;
		progressRect.bottom = height - offsetBottom - barWidth;
		progressRect.left =  offsetLeft + barWidth;
		progressRect.right =  width - offsetRight - barWidth;

		// progressRect grown by 5 px on each side. The arc drawn while not spinning uses it.
		glowRect.top = offsetTop + barWidth - 5;
		glowRect.bottom = height - offsetBottom - barWidth + 5;
		glowRect.left = offsetLeft + barWidth - 5;
		glowRect.right =  width - offsetRight - barWidth + 5;

		// innerRect and outerRect are offset from progressRect by half the bar or rim stroke plus
		// half the border stroke. onDraw strokes both with borderPaint.
		innerRect.top = progressRect.top + barWidth / 2.0f + borderWidth / 2.0f;
		innerRect.bottom = progressRect.bottom - barWidth / 2.0f - borderWidth / 2.0f;
		innerRect.left = progressRect.left + barWidth / 2.0f + borderWidth / 2.0f;
		innerRect.right = progressRect.right - barWidth / 2.0f - borderWidth / 2.0f;

		outerRect.top = progressRect.top - rimWidth / 2.0f - borderWidth / 2.0f;
		outerRect.bottom= progressRect.bottom + rimWidth / 2.0f + borderWidth / 2.0f;
		outerRect.left = progressRect.left - rimWidth / 2.0f - borderWidth / 2.0f;
		outerRect.right = progressRect.right + rimWidth / 2.0f + borderWidth / 2.0f;
		
		// Example: width 200, offsetRight 0 and barWidth 10 give a radius of 95 and an innerRadius
		// of 86.
		radius = (width - offsetRight - barWidth) / 2;
		innerRadius=radius-barWidth+1;
	}

	/**
	 * 设置属性
	 * @param a 参数
	 */
	private void parseAttributes(TypedArray a)
	{
		// Gets the Bar Width of the Circle 获取圆形的宽度
		barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);

		rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);

		// spinStep and sweepAngle are read as dimensions, so the value is converted to pixels and
		// truncated to int.
		spinStep = (int) a.getDimension(R.styleable.ProgressWheel_spinStep, spinStep);
		spinDelay=a.getInteger(R.styleable.ProgressWheel_spinDelay, spinDelay);
		// A negative delay is clamped to 0, which re-posts the spin message with no wait.
		if(spinDelay<0)
		{
			spinDelay=0;
		}

		progressColor = a.getColor(R.styleable.ProgressWheel_progressColor, progressColor);

		sweepAngle= (int)a.getDimension(R.styleable.ProgressWheel_sweepAngle, sweepAngle);
		valueTextSize = (int) a.getDimension(R.styleable.ProgressWheel_valueTextSize, valueTextSize);
		titleColor = a.getColor(R.styleable.ProgressWheel_titleColor, titleColor);

		if (a.hasValue(R.styleable.ProgressWheel_subtitle))
		{
			setSubtitle(a.getString(R.styleable.ProgressWheel_subtitle));
		}

		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);

		fillColor = a.getColor(R.styleable.ProgressWheel_fillColor, fillColor);
		
		borderColor = a.getColor(R.styleable.ProgressWheel_borderColor, borderColor);

		borderWidth = a.getDimension(R.styleable.ProgressWheel_borderWidth, borderWidth);
		showExpired=a.getBoolean(R.styleable.ProgressWheel_showExpired, false);
		unit=a.getString(R.styleable.ProgressWheel_unit);
		// A unit that StringUtils.isInvalid rejects becomes the empty string before it is appended
		// to the sweep text.
		if(StringUtils.isInvalid(unit))
		{
			unit="";
		}

		// Recycled only after every attribute has been read.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the inner circle
		canvas.drawArc(progressRect, 360 , 360 , false, fillPaint);
		canvas.drawArc(progressRect, 360 , 360 , false, rimPaint);
		canvas.drawArc(outerRect, 360, 360, false, borderPaint);
		canvas.drawArc(innerRect, 360, 360, false, borderPaint);
		if (spinning) {
			// Spinning draws an arc of fixed length sweepAngle whose start moves with arcAngle.
			// The +90 puts that start at 6 o'clock when arcAngle is 0, since Canvas angles run
			// clockwise from 3 o'clock.
			canvas.drawArc(progressRect, arcAngle + 90, sweepAngle, false,
					progressPaint);
		} else {

			// Otherwise the arc starts at 6 o'clock and its length is arcAngle. For example, 90
			// draws the quarter from 6 to 9 o'clock.
			canvas.drawArc(glowRect, 90, arcAngle, false, progressPaint);
		}
		// Half the text height minus the descent moves the baseline so the text centres on a given
		// y. titlePaint's metrics are used for all three texts.
		float baselineOffset = (titlePaint.descent() - titlePaint.ascent()) / 2 - titlePaint.descent();
		// An expired wheel (see setProgress) shows displayText, its label, in place of the fraction.
		String centreText = showExpired && value == 0 ? displayText : fractionText;
		float fractionLength = fractionPaint.measureText(centreText) / 2;
		canvas.drawText(centreText, getWidth() / 2 - fractionLength, getHeight() / 2 + baselineOffset,fractionPaint);

		float countLength = countPaint.measureText(displayedValue + "") / 2;
		// The count sits 3/5 of valueTextSize above the centre line and the subtitle the same
		// distance below. Each x subtracts half the measured width to centre the text.
		canvas.drawText(displayedValue + "", getWidth() / 2 - countLength, getHeight() / 2 + baselineOffset - valueTextSize * 3 / 5, countPaint);

		float subtitleLength = subtitlePaint.measureText(subtitle) / 2;
		canvas.drawText(subtitle, getWidth() / 2 - subtitleLength,baselineOffset + getHeight() / 2 + valueTextSize * 3 / 5, subtitlePaint);
}

	
	
	/**
	 * 是否播放
	 * @return 是否旋转
	 */
	public boolean isSpinning()
	{
		return spinning;
	}

	/**
	 * 重置进度值和副标题
	 */
	public void reset()
	{
		// arcAngle and displayedValue are left as they are.
		value= 0;
		setSubtitle("0");
		invalidate();
	}

	/**
	 * Stop the Progress diagram's animation.
	 */
	public void stopSpinning()
	{
		spinning = false;
		arcAngle=0;
		// Drops every pending what-0 message, including redraws posted by the sweep thread.
		spinHandler.removeMessages(0);
	}

	/**
	 * Start the Progress diagram's animation.
	 */
	public void startSpinning()
	{
		spinning = true;
		// This message starts the repeating loop in handleMessage. Each call adds another message,
		// and each message re-posts itself.
		spinHandler.sendEmptyMessage(0);
	}
	
	final Runnable sweepRunnable=new Runnable() {
		
		@Override
		public void run() {
			arcAngle=0;
			sweepRunning=true;
			try {
				// The pauses run on the worker thread, not the UI thread.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// arcAngle grows one degree every 5 ms, so a 180-degree target takes about 0.9 s after
			// the pause. Each step sends a redraw through spinHandler. A target of 0 skips the
			// loop, so the division below never sees it.
			while(arcAngle<targetSweep)
			{
				arcAngle++;
				// Scales value by how much of the sweep is done. Example: value 50, targetSweep
				// 180 and arcAngle 90 give "25" plus unit.
				displayText=""+(int)((float)(value*arcAngle)/targetSweep)+unit;
				spinHandler.sendEmptyMessage(0);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			sweepRunning=false;
		}
	};
	
	final Runnable valueRunnable=new Runnable() {
		
		@Override
		public void run() {
			valueRunning=true;
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			float ratio=0;
			while(ratio<1)
			{
				// Each 15 ms step moves the shown value by 1% of the target. Once it is above 98%
				// of the target, it is set to the target and the loop ends. The check reads the
				// value left by the previous animation, so going from 200 down to 100 jumps
				// straight to 100.
				if(displayedValue<=targetValue*0.98f)
				{
					ratio+=0.01;
					displayedValue=(int) (targetValue*ratio);
				}else
				{
					displayedValue=targetValue;
					// 已到达目标值，结束动画
					ratio=1;
				}
				
				// postInvalidate is used because this loop runs off the UI thread.
				postInvalidate();
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			valueRunning=false;
		}
	};
	
	public void startSweepAnimation()
	{
		if(!sweepRunning){
			spinning = false;
			// The target is whatever arcAngle holds now, as set by setProgress just before. The
			// worker thread then restarts the arc from 0 and grows it back.
			targetSweep=arcAngle;
			new Thread(sweepRunnable).start();}
	}
	
	public void startValueAnimation()
	{
		if(!valueRunning)
		{
			new Thread(valueRunnable).start();
		}
	}
	
	public void animateToValue(int v)
	{
		// During a run this only changes the target, which the running loop reads on each step.
		targetValue=v;
		startValueAnimation();
		
	}
	
	/**
	 * Set the progress to a specific value
	 */
	public void setProgress(int i)
	{
		spinning = false;
		
		// Example: i 30 with maxProgress 120 gives 90 degrees.
		arcAngle=(int) ((float) i / maxProgress * 360.0f);
		value=i;
		if(showExpired&&i==0)
		{
			displayText="已过期";
			// fillPaint is set here too, as setupPaints only runs on a size change. No sweep
			// starts in this branch.
			fillColor=0xFFFF0000;
			fillPaint.setColor(fillColor);
			invalidate();
		}else
		{
			startSweepAnimation();	
		}
	}

	private String subtitle="";
	private String[] subtitleLines=new String[0];
	public void setSubtitle(String text)
	{
		subtitle=text;
		subtitleLines=subtitle.split("\n");
	}

	public int getInnerRadius()
	{
		return innerRadius;
	}

	public void setInnerRadius(int innerRadius)
	{
		this.innerRadius = innerRadius;
	}

	public int getSweepAngle()
	{
		return sweepAngle;
	}

	public void setSweepAngle(int sweepAngle)
	{
		this.sweepAngle = sweepAngle;
	}

	public int getBarWidth()
	{
		return barWidth;
	}

	public void setBarWidth(int barWidth)
	{
		this.barWidth = barWidth;
	}

	public int getValueTextSize()
	{
		return valueTextSize;
	}

	public void setValueTextSize(int valueTextSize)
	{
		this.valueTextSize = valueTextSize;
	}

	/**
	 * The padding getters return the offset fields, which setupBounds increases when it centres
	 * the square. onMeasure reads them through these getters.
	 */
	@Override
	public int getPaddingTop()
	{
		return offsetTop;
	}

	public void setOffsetTop(int offsetTop)
	{
		this.offsetTop = offsetTop;
	}

	@Override
	public int getPaddingBottom()
	{
		return offsetBottom;
	}

	public void setOffsetBottom(int offsetBottom)
	{
		this.offsetBottom = offsetBottom;
	}

	@Override
	public int getPaddingLeft()
	{
		return offsetLeft;
	}

	public void setOffsetLeft(int offsetLeft)
	{
		this.offsetLeft = offsetLeft;
	}

	@Override
	public int getPaddingRight()
	{
		return offsetRight;
	}

	public void setOffsetRight(int offsetRight)
	{
		this.offsetRight = offsetRight;
	}

	public int getProgressColor()
	{
		return progressColor;
	}

	public void setProgressColor(int progressColor)
	{
		// Setters like this one only store the value. The paints pick it up at the next
		// setupPaints, which runs on a size change.
		this.progressColor = progressColor;
	}

	public int getFillColor()
	{
		return fillColor;
	}

	public void setFillColor(int fillColor)
	{
		this.fillColor = fillColor;
	}
	
	public int getRimColor()
	{
		return rimColor;
	}

	public void setRimColor(int rimColor)
	{
		this.rimColor = rimColor;
	}
	
	
	
	public Shader getShader()
	{
		return rimPaint.getShader();
	}

	public void setShader(Shader shader)
	{
		// Set straight on rimPaint and kept, since setupPaints never replaces the shader.
		this.rimPaint.setShader(shader);
	}

	public int getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(int textColor)
	{
		this.titleColor = textColor;
	}

	public int getSpinStep()
	{
		return spinStep;
	}

	public void setSpinStep(int degrees)
	{
		this.spinStep = degrees;
	}

	public int getRimWidth()
	{
		return rimWidth;
	}

	public void setRimWidth(int rimWidth)
	{
		this.rimWidth = rimWidth;
	}

	public int getSpinDelay() {
		return spinDelay;
	}

	public void setSpinDelay(int spinDelay) {
		this.spinDelay = spinDelay;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}
	public int getMaxProgress(){
		return maxProgress;
	}

	public String getFractionText() {
		return fractionText;
	}

	public void setFractionText(String fractionText) {
		this.fractionText = fractionText;
	}

	public int getFractionColor() {
		return fractionColor;
	}

	public void setFractionColor(int fractionColor) {
		this.fractionColor = fractionColor;
	}

	public int getSubtitleColor() {
		return subtitleColor;
	}

	public void setSubtitleColor(int subtitlecolor) {
		this.subtitleColor = subtitlecolor;
	}

	/**
	 * Drawn in the centre unless the expired label takes its place.
	 */
	private String fractionText = "0/0";

	public int getCountColor() {
		return countColor;
	}

	public void setCountColor(int countColor) {
		this.countColor = countColor;
	}

	public int getCountTextSize() {
		return countTextSize;
	}

	public void setCountTextSize(int countTextSize) {
		this.countTextSize = countTextSize;
	}
	
	public int getFractionTextSize() {
		return fractionTextSize;
	}

	public void setFractionTextSize(int fractionTextSize) {
		this.fractionTextSize = fractionTextSize;
	}
	public int getSubtitleTextSize() {
		return subtitleTextSize;
	}

	public void setSubtitleTextSize(int subtitleSize) {
		this.subtitleTextSize = subtitleSize;
	}

}
