/*
 * Draws a horizontal level bar: a background bitmap, with a nine-patch fill stretched from the
 * left edge to showDistance pixels. The view measures itself to the background bitmap's size.
 * setLevel turns a level into that fill width. playAnim starts a thread that moves distance toward
 * showDistance with a speed changed by a shrinking acceleration, posting a redraw at each step.
 */
package com.bridetra.game.strategy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bridetra.game.strategy.g41562.R;

public class GiftBagProgress extends View implements Runnable {
	private Bitmap giftBagResidue, giftBagResidueBackground;
	private NinePatch ninePatch;
	private int  distance, time,speed=1,acceleration ,showDistance;
	
	private int level =0;
	public GiftBagProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		showDistance=0;
		init();
	}

	public GiftBagProgress(Context context) {
		this(context,null);
		
	}

	public GiftBagProgress(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	private void init(){
		giftBagResidueBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg_grade_bar_down);
		giftBagResidue=BitmapFactory.decodeResource(getResources(), R.drawable.bg_grade_bar_up);
		// The chunk from the drawable gives the stretch regions, so the fill can widen without
		// distorting its ends.
		ninePatch=new NinePatch(giftBagResidue, giftBagResidue.getNinePatchChunk(), null);
		
	}
	public void setLevel(int level,int maxlevel){
		if (level>0&&level<=maxlevel) {
			this.level = level;
		}
		// Example: level 8 of 10 on a 300 px background gives 300*8/10 = 240 px. Levels 1 to 5
		// below the maximum instead use the fill bitmap's own width.
		if (level>5||level==maxlevel) {
			showDistance = giftBagResidueBackground.getWidth()*level/maxlevel;
		}else if (level>0&&level<=5){
			showDistance = giftBagResidue.getWidth();
		}
		postInvalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(giftBagResidueBackground.getWidth(), giftBagResidueBackground.getHeight());
	}
	public void playAnim(){
		new Thread(this).start();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(giftBagResidueBackground, 0, 0,null);
		RectF rectF=new RectF(0, 0, showDistance, giftBagResidue.getHeight());
		ninePatch.draw(canvas, rectF);
	}
	
	private void changeDistance(){
		// acceleration starts at 0, so speed stays 1 and distance grows one pixel per step; the
		// decrement is clamped so acceleration never goes below 0.
		speed=speed+acceleration*time;
		distance=distance+speed;
		acceleration--;
		if (acceleration<0) {
			acceleration=0;
		}
		time++;
	}

	@Override
	public void run() {

		while (showDistance-distance>0) {
			changeDistance();
			postInvalidate();
		}
		// Sets distance exactly to the target, because a step larger than one pixel can overshoot
		// it.
		distance =showDistance;
		postInvalidate();
	}
}
