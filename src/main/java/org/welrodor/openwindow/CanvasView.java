/*
 * Plots the Lissajous curve x = sin 2t, y = cos 3t, t from 0 to 2π in steps of π/200, as one red
 * path inside labelled axes spanning ±1.2.
 */
package org.welrodor.openwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class CanvasView extends PSToolCanvasView {

	Paint p=new Paint();
	Rect myRect;
	float x,y,rad;
	int rd,gr,bl,tmp;
	int i;
	Random rn=new Random();

	public CanvasView(Context context) {
		super(context);
	}

	
    

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    initializeCanvas(canvas,Color.rgb(253,250,184));
		defineWindow(0.15,0.15,0.95,0.95);
		defineWorld(-1.2,-1.2,1.2,1.2);
		defineXLabel("x");
		defineYLabel("y");
		drawBorder(6,6,0,0);
		drawAxes(6,6,6,6);
		penUp();
		setColor(1,0,0);
		setLineWidth(5);

		for (double t=0;t<=2.*Math.PI;t=t+Math.PI/200) {
			double x=Math.sin(2.*t);
			double y=Math.cos(3.*t);
			gotoXY(x,y);
			// Lowering the pen only after the first move keeps the path from starting with a line
			// from the earlier pen position.
			penDown();
		}
		
		strokePath(false);
    }
    
}
