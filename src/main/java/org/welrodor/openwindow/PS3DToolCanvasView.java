/*
 * Adds 3D plotting on top of inherited 2D drawing calls. convert3Dto2D centers each coordinate,
 * divides it by its span, rotates the x-y plane by angle and tilts it by viewangle; gotoXYZ hands
 * the result to gotoXY, so 3D lines, axes and labels all pass through that projection. set3DColor
 * maps a height to a fill color via convertHSBtoRGB. initialize3D must run first, as it fixes the
 * angles and 2D world and resets the palette, and drawAxis3D must precede the label writers, which
 * read its label angles.
 */
package org.welrodor.openwindow;

import android.content.Context;

public class PS3DToolCanvasView extends PSToolCanvasView {
	
	class world3DCoord {
		 double x,y,z;
		  world3DCoord(double myx, double myy, double myz) {
			  x=myx;
			  y=myy;
			  z=myz;
		  }
	}
	
	class screen3DCoord {
		  double i,j,k;
		  screen3DCoord(double myi, double myj, double myk) {
			  i=myi;
			  j=myj;
			  k=myk;
		  }
	}
	
	
	
	double xlo3d,xhi3d,ylo3d,yhi3d,zlo3d,zhi3d;
	double xc3d,yc3d,zc3d;
	double scalex3d,scaley3d,scalez3d;
	/**
	 * Degrees; initialize3D sets both to 30 and caches their cosines and sines below.
	 */
	double angle,viewangle;
	double cosa,sina,cosv,sinv;
	double xlabelangle,ylabelangle;
	double clo,chi;
	int n3Dpalette;
	// for finding max and min height
	double minavgz,maxavgz;
	double avgz;




	public PS3DToolCanvasView(Context context) {
		super(context);
	}

	class rgbColor{
        double r;
        double g;
        double b;
  
         rgbColor(double red,double green,double blue){
                r=red; g=green; b=blue;
         }
	}
	
	  
  	
	  
	  	/**
	  	 * Example (-8,-8,-0.3,8,8,0.9): centers 0, 0 and 0.3, spans 16, 16 and 1.2. Equal bounds
	  	 * on an axis give a zero span, which convert3Dto2D then divides by.
	  	 */
	  	public void define3DWorld(double xl, double yl, double zl, double xh, double yh, double zh) {
	  		xlo3d=xl;
	  		xhi3d=xh;
	  		xc3d=(xlo3d+xhi3d)/2;
	  		ylo3d=yl;
	  		yhi3d=yh;
	  		yc3d=(ylo3d+yhi3d)/2;
	  		zlo3d=zl;
	  		zhi3d=zh;
	  		zc3d=(zlo3d+zhi3d)/2;
	  		scalex3d=xhi3d-xlo3d;
	  		scaley3d=yhi3d-ylo3d;
	  		scalez3d=zhi3d-zlo3d;
		}
		
	  	/**
	  	 * The 2D world reaching x = 1.07 leaves room right of the box for draw3DLegend's strips at
	  	 * x 0.9 to 1.0 and ticks to 1.05; n3Dpalette drops to 0, so set3DPalette must follow.
	  	 */
	  	public void initialize3D() {
	  		angle=30.;
	  		viewangle=30.;
	  		cosa=Math.cos(angle*Math.PI/180.);
	  		sina=Math.sin(angle*Math.PI/180.);
	  		cosv=Math.cos(viewangle*Math.PI/180.);
	  		sinv=Math.sin(viewangle*Math.PI/180.);
	  		defineWorld(-0.85,-0.8,1.07,0.7);
	  		defineWindow(0.1,0.1,0.9,0.9);
	  		setLineWidth(1.);
	  		n3Dpalette=0;	  		
	  	}	  	
	  	
	  	/**
	  	 * Each coordinate becomes a fraction from -0.5 to 0.5 of its span. At 30 degrees, corner
	  	 * (xhi3d, ylo3d, zlo3d) has fractions 0.5, -0.5, -0.5, so x1 = 0.433 + 0.25 = 0.683 and y1
	  	 * = (0.25 - 0.433)*0.5 - 0.433 = -0.525.
	  	 */
	  	worldCoord convert3Dto2D(world3DCoord w3) {
	  		double x1=((w3.x-xc3d)*cosa/scalex3d-(w3.y-yc3d)*sina/scaley3d);
	  		double y1=(((w3.x-xc3d)*sina/scalex3d+(w3.y-yc3d)*cosa/scaley3d)*sinv+(w3.z-zc3d)/scalez3d*cosv);
	  		return new worldCoord(x1,y1);
	  	}
	  	
	  	/**
	  	 * xlabelangle stays 0 until drawAxis3D has computed it.
	  	 */
	  	public void writeXLabel3D(String s) {
	  		setTextDirection(xlabelangle);
	  		world3DCoord w3=new world3DCoord(xc3d,ylo3d,zlo3d);
	  		worldCoord w2=convert3Dto2D(w3);
	  		outTextXY(w2.x,w2.y,s,0,-2,'c',' ');
	  	}
	  	public void writeYLabel3D(String s) {
	  		setTextDirection(ylabelangle);
	  		world3DCoord w3=new world3DCoord(xlo3d,yc3d,zlo3d);
	  		worldCoord w2=convert3Dto2D(w3);
	  		outTextXY(w2.x,w2.y,s,0,-2,'c',' ');
	  	}
	  	public void writeZLabel3D(String s) {
	  		setTextDirection(90.);
	  		world3DCoord w3=new world3DCoord(xlo3d,yhi3d,zc3d);
	  		worldCoord w2=convert3Dto2D(w3);
	  		outTextXY(w2.x,w2.y,s,0,3.4,'c',' ');
	  	}
	  	public void plotLine3D(double x1, double y1, double z1, double x2, double y2, double z2) {
	  		gotoXYZ(x1,y1,z1);
	  		penDown();
	  		gotoXYZ(x2,y2,z2);
	  		strokePath(false);
	  	}
	  	public void gotoXYZ(double x, double y, double z) {
	  		world3DCoord w3=new world3DCoord(x,y,z);
	  		worldCoord w2=convert3Dto2D(w3);
		  	gotoXY(w2.x,w2.y);
	  	}
	  	/**
	  	 * After the loop x is h*6 modulo 2, and c*(1 - |x - 1|) is the middle component of the
	  	 * sextant picked below. For h = 0.25, s = 0.8, b = 0.9: c = 0.72, x = 0.36, m = 0.18,
	  	 * giving r 0.54, g 0.9, b 0.18.
	  	 */
	  	public rgbColor convertHSBtoRGB(double h, double s, double b) {
	  		// hue h in 0..1, saturation s, brightness b
	  		rgbColor col=new rgbColor(0,0,0);
	  		double c=b*s;
	  		double x=h*6.;
	  		while (x>=2.) x=x-2.;
	  		x=c*(1 -Math.abs(x-1));
	  		double m=b-c;
	  		double r,g,b2;
	  		if (h<(1./6.))      {r=c;g=x;b2=0;}
	  		else if (h<(2./6.))  {r=x;g=c;b2=0;}
	  		else if (h<(3./6.))  {r=0;g=c;b2=x;}
	  		else if (h<(4./6.))  {r=0;g=x;b2=c;}
	  		else if (h<(5./6.))  {r=x;g=0;b2=c;}
	  		else 	                {r=c;g=0;b2=x;}
	  		col.r=r+m;
	  		col.g=g+m;
	  		col.b=b2+m;
	  		return col;
	  	}
	  	public void set3DPalette(int n, double zlo,double zhi) {
	  		clo=zlo;
	  		chi=zhi;
	  		n3Dpalette=n;
	  	}	  	
	  	/**
	  	 * a is z's fraction of clo..chi; with -0.3..0.9 a height of 0 gives a = 0.25, the rainbow
	  	 * hue traced in convertHSBtoRGB. Palette sizes above 3 give black (white if negative), and
	  	 * palette 0 sets no color since neither sign branch runs.
	  	 */
	  	public void set3DColor(double z) {
	  		double r=0;
	  		double g=0;
	  		double b=0;
	  		rgbColor col=new rgbColor(0,0,0);
	  		double a=(z-clo)/(chi-clo);
	  		switch(Math.abs(n3Dpalette)) {
	  		case 0:
	  			r=0;g=0;b=0;
	  			break;
	  		case 1:                              // white
	  			r=1;g=1;b=1;
	  			break;
	  		case 2:                              // grey
	  			r=a;g=a;b=a;
	  			break;
	  		case 3:                                 // rainbow
	  			col=convertHSBtoRGB(a,0.8,0.9);
	  			r=col.r;
	  			g=col.g;
	  			b=col.b;
	  			break;
	  		}

	  		// a negative palette number gives the inverted colors
	  		if (n3Dpalette>0) setColor(r,g,b);
	  		else if (n3Dpalette<0) setColor(1-r,1-g,1-b);
	  	}
	  	/**
	  	 * The 400 strips stack from y = -0.6 to 0.6 in 2D world coordinates, each colored for the
	  	 * height at its midpoint; tick labels map zlo..zhi linearly onto the same band.
	  	 */
	  	public void draw3DLegend(double zlo,double zhi) {
	  		setTextDirection(0.);
	  		for (int i=0;i<=399;i++) {
	  			double z=zlo+(zhi-zlo)*(i+.5)/400.;
	  			set3DColor(z);
	  			plotRectangle(0.9,-0.6+1.2*i/400.,1.,-0.6+1.2*(i+1)/400.,true);
	  		}
	  		setGray(0);
	  		plotRectangle(0.9,-0.6,1.0,0.6,false);
	  		double step=determineStep(zlo,zhi,6.);
	  		double z=zlo;
	  		// The first tick is the first multiple of step at or above zlo; the 0.00001 nudge keeps
	  		// values that are already exact multiples from being lost to rounding.
	  		if (zlo>=0) z=step*Math.ceil(zlo/step-0.00001);
	  		else z=step*trunc(zlo/step-0.00001);
	  		while (z<=zhi) {
	  			double y=-0.6+1.2*(z-zlo)/(zhi-zlo);
	  			plotLine(1.,y,1.05,y);
	  			String s=doubletoString(z,achter);
	  			outTextXY(1.05,y,s,0.7,-0.3,'r',' ');
	  			z=z+step;
	  		}
	  	}
	  	/**
	  	 * Label angles are the screen slopes of the projected x and y floor edges, divided by
	  	 * aspectratio and turned into degrees. Then come the floor outline, two top edges,
	  	 * labelled floor grid lines, vertical box edges, a level line per z tick along the back
	  	 * walls, and vertical grid lines on both back walls.
	  	 */
	  	public void drawAxis3D(double dx,double dy,double dz) {
	  		double x,y,z;
	  		double step;
	  		worldCoord w21,w22;
	  		w21=convert3Dto2D(new world3DCoord(xlo3d,ylo3d,zlo3d));
	  		w22=convert3Dto2D(new world3DCoord(xhi3d,ylo3d,zlo3d));
	  		xlabelangle=180.*Math.atan((w22.y-w21.y)/(w22.x-w21.x)/aspectratio)/Math.PI;
	  		w21=convert3Dto2D(new world3DCoord(xlo3d,ylo3d,zlo3d));
	  		w22=convert3Dto2D(new world3DCoord(xlo3d,yhi3d,zlo3d));
	  		ylabelangle=180.*Math.atan((w22.y-w21.y)/(w22.x-w21.x)/aspectratio)/Math.PI;
	  		gotoXYZ(xlo3d,ylo3d,zlo3d);
	  		penDown();
	  		gotoXYZ(xlo3d,yhi3d,zlo3d);
	  		gotoXYZ(xhi3d,yhi3d,zlo3d);
	  		gotoXYZ(xhi3d,ylo3d,zlo3d);
	  		gotoXYZ(xlo3d,ylo3d,zlo3d);
	  		strokePath(false);
	  		gotoXYZ(xlo3d,yhi3d,zhi3d);
	  		penDown();
	  		gotoXYZ(xhi3d,yhi3d,zhi3d);
	  		gotoXYZ(xhi3d,ylo3d,zhi3d);
	  		strokePath(false);
	  		setCharSize(0.5);
	  		setTextDirection(ylabelangle);
	  		step=determineStep(xlo3d,xhi3d,-dx);
	  		x=xlo3d;
	  		if (xlo3d>=0) x=step*Math.ceil(xlo3d/step-0.00001);
	  		else x=step*trunc(xlo3d/step-0.00001);
	  		while (x<=xhi3d) {
	  			plotLine3D(x,ylo3d,zlo3d,x,yhi3d,zlo3d);
	  			String s=doubletoString(x,achter);
	  			worldCoord w2=convert3Dto2D(new world3DCoord(x,ylo3d,zlo3d));
	  			outTextXY(w2.x,w2.y,s,0.7,-0.3,'r',' ');
	  			x=x+step;
	  		}
	  		setTextDirection(xlabelangle);
	  		step=determineStep(ylo3d,yhi3d,-dy);
	  		y=ylo3d;
	  		if (ylo3d>=0) y=step*Math.ceil(ylo3d/step-0.00001);
	  		else y=step*trunc(ylo3d/step-0.00001);
	  		while (y<=yhi3d) {
	  			plotLine3D(xlo3d,y,zlo3d,xhi3d,y,zlo3d);
	  			String s=doubletoString(y,achter);
	  			worldCoord w2=convert3Dto2D(new world3DCoord(xlo3d,y,zlo3d));
	  			outTextXY(w2.x,w2.y,s,-0.7,-0.3,'l',' ');
	  			y=y+step;
	  		}
	  		setTextDirection(0);
	  		plotLine3D(xhi3d,yhi3d,zlo3d,xhi3d,yhi3d,zhi3d);
	  		plotLine3D(xlo3d,yhi3d,zlo3d,xlo3d,yhi3d,zhi3d);
	  		plotLine3D(xhi3d,ylo3d,zlo3d,xhi3d,ylo3d,zhi3d);
	  		step=determineStep(zlo3d,zhi3d,-dz);
	  		z=zlo3d;
	  		if (zlo3d>=0) z=step*Math.ceil(zlo3d/step-0.00001);
	  		else z=step*trunc(zlo3d/step-0.00001);
	  		while (z<=zhi3d) {
	  			gotoXYZ(xhi3d,ylo3d,z);
	  			penDown();
	  			gotoXYZ(xhi3d,yhi3d,z);
	  			gotoXYZ(xlo3d,yhi3d,z);
	  			// Each level line runs a tenth of the y span past yhi3d, where its label sits: y =
	  			// 9.6 for the range -8..8.
	  			gotoXYZ(xlo3d,yhi3d+0.1*(yhi3d-ylo3d),z);
	  			strokePath(false);
	  			String s=doubletoString(z,achter);
	  			worldCoord w2=convert3Dto2D(new world3DCoord(xlo3d,yhi3d+0.1*(yhi3d-ylo3d),z));
	  			outTextXY(w2.x,w2.y,s,-0.7,-0.3,'l',' ');
	  			z=z+step;
	  		}
	  		step=determineStep(xlo3d,xhi3d,-dx);
	  		x=xlo3d;
	  		if (xlo3d>=0) x=step*Math.ceil(xlo3d/step-0.00001);
	  		else x=step*trunc(xlo3d/step-0.00001);
	  		while (x<=xhi3d) {
	  			plotLine3D(x,yhi3d,zlo3d,x,yhi3d,zhi3d);
	  			x=x+step;
	  		}
	  		setTextDirection(xlabelangle);
	  		step=determineStep(ylo3d,yhi3d,-dy);
	  		y=ylo3d;
	  		if (ylo3d>=0) y=step*Math.ceil(ylo3d/step-0.00001);
	  		else y=step*trunc(ylo3d/step-0.00001);
	  		while (y<=yhi3d) {
	  			plotLine3D(xhi3d,y,zlo3d,xhi3d,y,zhi3d);
	  			y=y+step;
	  		}
	  	}

	}
