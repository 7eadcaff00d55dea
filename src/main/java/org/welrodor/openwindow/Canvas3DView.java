/*
 * Draws a shaded 3D surface of z = sin(r)/r, r being the distance from the z axis, over x and y
 * from -8 to 8. initialize3D resets the view and palette, so set3DPalette and define3DWorld follow
 * it, and drawAxis3D runs before the label writers because it computes their text angles. Each
 * grid cell is filled in the palette color of its mean height, then outlined at gray level 0.
 */
package org.welrodor.openwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class Canvas3DView extends PS3DToolCanvasView {
	public Canvas3DView(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int i,j,k;
		double [] z = new double[4];     // 4 z coordinates of corners
		double [] x = new double[4];     // 4 x coordinates of corners
		double [] y = new double[4];     // 4 y coordinates of corners
		double minavgz,maxavgz;

	    initializeCanvas(canvas,Color.rgb(0xC8,0xC8,0xC8));
	    drawBorder(0,0,0,0);
	  	initialize3D();
		set3DPalette(3,-0.3,0.9);
		define3DWorld(-8,-8,-0.3,8,8,0.9);
		setColor(0.5,0.5,0.5);
		drawAxis3D(2,2,0.2);
		draw3DLegend(-0.3,0.9);
		setGray(0);
		writeXLabel3D("x coordinate");
		writeYLabel3D("y coordinate");
		writeZLabel3D("z coordinate");
		minavgz=1.e30;
		maxavgz=-1.e30;
		for (i=0;i<=48;i++) {
			for (j=0;j<=48;j++) {
				// Corners step from xhi3d down to xlo3d in 49 equal parts (16/49 each for -8..8);
				// as 49 is odd, no corner sits at 0, so the height formula's denominator never
				// becomes zero.
				x[0]=xhi3d-(xhi3d-xlo3d)*i/49.;
				y[0]=yhi3d-(yhi3d-ylo3d)*j/49.;
				x[1]=xhi3d-(xhi3d-xlo3d)*i/49.;
				y[1]=yhi3d-(yhi3d-ylo3d)*(j+1)/49.;
				x[2]=xhi3d-(xhi3d-xlo3d)*(i+1)/49.;
				y[2]=yhi3d-(yhi3d-ylo3d)*(j+1)/49.;
				x[3]=xhi3d-(xhi3d-xlo3d)*(i+1)/49.;
				y[3]=yhi3d-(yhi3d-ylo3d)*j/49.;
				// average Z of the four corner points
				avgz=0;
				for (k=0;k<4;k++) {
					z[k]=Math.sin(Math.pow(x[k]*x[k]+y[k]*y[k],0.5))/Math.sqrt(x[k]*x[k]+y[k]*y[k]);
					avgz+=z[k];
				}
				avgz=avgz/4.;
				if (avgz<minavgz) minavgz=avgz;
				if (avgz>maxavgz) maxavgz=avgz;
				set3DColor(avgz);
				gotoXYZ(x[0],y[0],z[0]);
				penDown();
				gotoXYZ(x[1],y[1],z[1]);
				gotoXYZ(x[2],y[2],z[2]);
				gotoXYZ(x[3],y[3],z[3]);
				strokePath(true);
				penUp();
				setGray(0);
				gotoXYZ(x[0],y[0],z[0]);
				penDown();
				gotoXYZ(x[1],y[1],z[1]);
				gotoXYZ(x[2],y[2],z[2]);
				gotoXYZ(x[3],y[3],z[3]);
				gotoXYZ(x[0],y[0],z[0]);
				strokePath(false);
				penUp();
			}
		}
		
	}
	
}
