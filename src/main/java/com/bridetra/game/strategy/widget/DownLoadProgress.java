/*
 * Draws download progress as a filled pie slice that grows clockwise from twelve o'clock, in a
 * color and maximum read from styled attributes with defaults. Running it on a background thread
 * simulates a download: progress rises by 2 every 200 ms up to 100, then the registered
 * OnDownloadSuccess listener is told. setProgress only stores the value and calls postInvalidate,
 * so it may be called off the UI thread.
 */
package com.bridetra.game.strategy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.bridetra.game.strategy.g41562.R;

public class DownLoadProgress extends ProgressBar implements Runnable {
	private int progress;
	private static final int MAX = 100;
	private Paint paint;
	private int progressColor;
    private Resources resources;
    private int max;
    public  interface  OnDownloadSuccess{
    	public void  downloadSuccess();
    }
    private OnDownloadSuccess loadSuccess;
	public DownLoadProgress(Context context) {
		this(context, null);
	}

	public DownLoadProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownLoadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resources = context.getResources();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.progress_styleable);
		progressColor = typedArray.getColor(
				R.styleable.progress_styleable_color,
				resources.getColor(R.color.down_load_progress_color));
		max = typedArray.getInt(R.styleable.progress_styleable_max, MAX);
		typedArray.recycle();
		paint = new Paint();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2;
		float y = getWidth() / 2;
		float radius = getWidth() / 2;
		paint.setStrokeWidth(0);
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		RectF rect = new RectF(x - radius, y - radius, x + radius, y + radius);
		// The sweep uses integer arithmetic, progress*360/max; with progress 50 and max 100 it is
		// 180 degrees, a half disc. The centre and radius both come from the view's width.
		canvas.drawArc(rect,-90,progress*360/max,true,paint);
	}

	@Override
	public synchronized void setProgress(int i) {
		progress = i;
		postInvalidate();
	}
	@Override
	public void run() {
		int i = 0;
		// The loop stops at the constant MAX, not the styled max, so with a styled max of 200 the
		// slice ends at half a circle.
		while (i< MAX) {
			i=i+2;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			setProgress(i);
		}
		if (loadSuccess!=null) {
			// The listener runs on whatever thread executed run(), not necessarily the UI thread.
			loadSuccess.downloadSuccess();
		}
	}
	public void setIDownload(OnDownloadSuccess iDownload) {
	   this.loadSuccess = iDownload;
	}
}
