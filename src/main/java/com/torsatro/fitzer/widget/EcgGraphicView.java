/*
 * Draws a square grid with a polyline over it, built from the public x and y arrays of 3000 points
 * that callers fill directly. Each onDraw rebuilds the path from every slot in index order, so
 * slots never written stay at (0,0) and are still joined into the line. The width comes from the
 * Activity display metrics at construction and is replaced by an exact measured width in
 * onMeasure. onDraw uses that width to set the grid's column count, and it copies
 * ECGFragment.ecg_yscale into scale on each draw.
 */
package com.torsatro.fitzer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.torsatro.fitzer.fragment.ECGFragment;

public class EcgGraphicView extends View {

	private Path mPath;
	private Paint mPaint;
	private Paint blackPaint;
	private Paint wangge_Paint;
	private Paint pixPaint;
	public int index = 0;

	/**
	 * Default width in pixels; the constructor and onMeasure may overwrite it, and onDraw uses it
	 * as the grid width.
	 */
	private int SCREEN_WIDTH = 480;
	/**
	 * Fixed point count; x and y are allocated to this length and makeFollowPathOne reads every
	 * slot, filled or not.
	 */
	private int POINT_LEN = 3000;
	public float[] x = new float[POINT_LEN];
	public float[] y = new float[POINT_LEN];
	public float scale = 0;
	public float x0 = 240;
	public float y0 = 192;

	public float distanceY = 0;

	public EcgGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = new DisplayMetrics();
		// Only an Activity context gives a window manager here; with any other context the
		// 480-pixel default stays until onMeasure.
		if (context instanceof Activity) {
			Activity curAct = (Activity) context;

			curAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
			SCREEN_WIDTH = dm.widthPixels;
			Log.d("EcgGraphicView", "width: " + SCREEN_WIDTH);
		}

		mPath = new Path();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(2);
		mPaint.setColor(Color.rgb(7, 138, 184));
		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setStyle(Paint.Style.STROKE);
		blackPaint.setStrokeWidth(2);
		blackPaint.setTextSize(2);
		blackPaint.setColor(Color.RED);

		wangge_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wangge_Paint.setStyle(Paint.Style.STROKE);
		wangge_Paint.setStrokeWidth(1);
		wangge_Paint.setTextSize(0.5f);
		wangge_Paint.setColor(Color.rgb(31, 158, 203));

		pixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pixPaint.setStyle(Paint.Style.FILL);
		pixPaint.setStrokeWidth(2);
		pixPaint.setTextSize(20);
		pixPaint.setColor(Color.RED);

	}

	@Override
	public void onDraw(Canvas canvas) {

		float width = SCREEN_WIDTH;
        // One column per 32 pixels, truncated: a 1080-pixel width gives 33 columns, so the loop
        // below draws 34 vertical lines.
        int columns = (int) (width/32);
        scale = ECGFragment.ecg_yscale;
		// Rebuilt from the arrays on every draw, so new x and y values appear on the next draw.
		mPath = makeFollowPathOne();
		int cellSize = 32;
		// number of horizontal grid cells
		int rows = 26;

        // 26 rows of 32 pixels make the grid 832 pixels tall; the loop draws 27 horizontal lines,
        // 0 through 26.
        for (int i = 0; i <= rows; i = i + 1) {
			canvas.drawLine(0, i * cellSize, width, i * cellSize, wangge_Paint);
		}

		for (int j = 0; j <= columns; j = j + 1) {
			canvas.drawLine(j * cellSize, 0, j * cellSize, rows * cellSize, wangge_Paint);
		}

		// Drawn after the grid so the trace sits on top of the grid lines.
		canvas.drawPath(mPath, mPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only an exact width replaces the stored one; AT_MOST or UNSPECIFIED keep the earlier
		// value.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			SCREEN_WIDTH = MeasureSpec.getSize(widthMeasureSpec);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public Path makeFollowPathOne() {

		Path path = new Path();
		// Starts at point 0 and joins each following point in index order with a straight segment.
		path.moveTo(x[0], y[0]);

		for (int i = 1; i < POINT_LEN; i++)
			path.lineTo(x[i], y[i]);

		return path;
	}

	public void setYDistance(float mDistanceY) {
		this.distanceY = mDistanceY;
	}

}
