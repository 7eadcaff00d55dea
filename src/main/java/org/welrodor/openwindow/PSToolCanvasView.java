/*
 * Plots into an Android Canvas like a pen plotter, mapping world coordinates onto a pixel window
 * in the canvas. initializeCanvas must run before any drawing: it stores the canvas, measures it,
 * paints the background and sets the default window, world and pen. Drawing calls map points
 * through convertCoord and share one Paint, so color, style, text size, width and dash set by one
 * call carry into later calls. gotoXY and lineToXY build up drawpath while the pen is down, and
 * the path reaches the canvas only when emptyPath flushes it. drawBorder and drawAxes combine
 * rectangles, tick marks and numbers from scaleX and scaleY, and axis labels through outTextXY.
 */
package org.welrodor.openwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

public class PSToolCanvasView extends View {

  Canvas canvas;
  double xlo = 0.0;
  double ylo = 0.0;
  double xhi = 1.0;
  double yhi = 1.0;
  /**
   * Pixel bounds of the plotting window; jlo is the top row and jhi the bottom row, because screen
   * j grows downward.
   */
  double ilo;
  double jlo;
  double ihi;
  double jhi;
  double maxi;
  double maxj;
  boolean markersataxis;
  public double  aspectratio;
  int bkcolor;
  int axcolor;
  int pencolor;
  double textdir;
  String xlabel;
  String ylabel;
  /**
   * Decimal places for axis numbers, set by determineStep and read by scaleX and scaleY.
   */
  int    achter;
  boolean pendown;
  boolean grid = false;
  boolean transparancy = false;

  Paint p  = new Paint();
  /**
   * Bounds of "A" at the current text size, measured by setCharSize; outTextXY uses it to turn
   * offsets in characters into pixels.
   */
  Rect aSizeRect = new Rect();

  Path drawpath = new Path();

  public PSToolCanvasView(Context context)
  {
    super(context);
  }

  public void initializeCanvas(Canvas canv, int colr)
  {
    // The paint is kept between draws, so a redraw starts again from its defaults.
    p.reset();
    canvas = canv;
    maxi = canv.getWidth();
    maxj = canv.getHeight();
    aspectratio = maxi/maxj;
    p.setColor(colr);
    // solid background
    canv.drawRect(0,0,(float)(maxi),(float)(maxj),p);
    setCharSize(0.5);
    textdir = 0.0;
    bkcolor = Color.WHITE;
    axcolor = Color.BLACK;
    pencolor= Color.BLACK;
    pendown = false;

    // Print a signature line in small letters
    p.setColor(Integer.MAX_VALUE-colr);
    canv.drawText("Sample Studio (c) 2016", 10, (float)(maxj-10), p);
    // default pen color black
    setColor(0.0, 0.0, 0.0);
    drawpath.reset();

    markersataxis = false;
    xlabel = "x";
    ylabel = "y";

    // maxi and maxj must be set first, because fractional windows are scaled by them.
    defineWindow(0.05,0.05,0.95,0.95);
    defineWorld(0.0,0.0,1.0,1.0);
  }


  class screenCoord {
    double i;
    double j;
    screenCoord(double iIn, double jIn) {
      i = iIn;
      j = jIn;
    }
  }

  class worldCoord {
    double x;
    double y;
    worldCoord(double xIn, double yIn) {
      x = xIn;
      y = yIn;
    }
  }
  // convert coordinates from world to screen
  screenCoord convertCoord(worldCoord w) {
    // y is flipped so that ylo lands on the bottom row. For a 1000x800 canvas with the default
    // window (ilo 50, ihi 950, jlo 40, jhi 760) and world 0..1, the point (0.5, 0.25) maps to i
    // 500 and j 760-720*0.25 = 580.
    double i = (ilo+(ihi-ilo)*(w.x-xlo)/(xhi-xlo));
    double j = (jhi-(jhi-jlo)*(w.y-ylo)/(yhi-ylo));
    return new screenCoord(i,j);
  }

  // convert coordinates from screen to world
  worldCoord invertCoord(screenCoord sc) {
    double x = (xlo+(xhi-xlo)*(sc.i-ilo)/(ihi-ilo));
    double y = (ylo+(yhi-ylo)*(jhi-sc.j)/(jhi-jlo));
    return new worldCoord(x,y);
  }

  public void defineWorld(double x1, double y1, double x2, double y2)
  {
    xlo =x1;
    ylo =y1;
    xhi =x2;
    yhi =y2;
  }

  public void defineWindow(double i1, double j1, double i2, double j2)
  {
    // If either upper corner is above 1.0, all four values are taken as pixels with j1 as the top
    // row; otherwise they are fractions from the bottom-left corner, so j is flipped and scaled.
    if ((i2>1.0) || (j2>1.0)) {
      ilo = i1;
      jlo = j1;
      ihi = i2;
      jhi = j2;
    } else {
      ilo = (i1)*maxi;
      jlo = (1.0-j2)*maxj;
      ihi = (i2)*maxi;
      jhi = (1.0-j1)*maxj;
    }
  }

  void emptyPath()
  {
    // The path is drawn with whatever style and color the paint has at this moment.
    if (!drawpath.isEmpty()) {
      canvas.drawPath(drawpath, p);
      drawpath.reset();
    }
    pendown = false;
  }

  void strokePath(boolean fill)
  {
    if (fill) {
      // The style must be set before emptyPath, which draws with it.
      p.setStyle(Paint.Style.FILL);
    } else {
      p.setStyle(Paint.Style.STROKE);
    }
    emptyPath();
  }
  public void gotoXY(double x, double y)
  {
    worldCoord w = new worldCoord(x, y);
    screenCoord np = convertCoord(w);
    // With the pen up, the path is cleared before the move. Any unstroked segments are lost unless
    // emptyPath ran first. An open path is outlined unless strokePath(true) fills it.
    if (pendown) {
      // Each appended segment resets the style to STROKE, so a FILL left by outTextXY or
      // plotRectangle does not fill an open path.
      p.setStyle(Paint.Style.STROKE);
      drawpath.lineTo((float)np.i,(float)np.j);
    } else {
      drawpath.reset();
      drawpath.moveTo((float)np.i,(float)np.j);
    }
  }

  public void lineToXY(double x, double y)
  {
    pendown = true;
    gotoXY(x,y);
  }

  public void line(double x1, double y1, double x2, double y2)
  {
    // The pen stays down afterwards, so a following lineToXY continues from (x2, y2).
    emptyPath();
    gotoXY(x1,y1);
    pendown = true;
    gotoXY(x2,y2);
  }

  public void penUp()
  {
    emptyPath();
  }

  public void penDown()
  {
    pendown = true;
  }

  public void enableGrid(boolean gr)
  {
    grid = gr;
  }
  public void backgroundTransparent(boolean transp)
  {
    transparancy = transp;
  }
  public void setColor(double rood, double groen, double blauw)
  {
    // Components run from 0.0 to 1.0; 1.0 becomes 255.
    p.setColor(Color.rgb((int)(255.0*rood),(int)(255.0*groen),(int)(255.0*blauw)));
  }

  public void defineWindowColors(int bk, int ax, int pen)
  {
    bkcolor = bk;
    axcolor = ax;
    pencolor = pen;
  }

  public void setGray(double grijs)
  {
    p.setColor(Color.rgb((int)(255.0*grijs),(int)(255.0*grijs),(int)(255.0*grijs)));
  }

  public void defineXLabel(String s)
  {
    xlabel = s;
  }

  public void defineYLabel(String s)
  {
    ylabel = s;
  }

  public static double Log10(double d)
  {
    return (Math.log(d)/Math.log(10.0));
  }

  /**
   * Formats the value by repeated digit extraction instead of String.format. Half a unit of the last
   * decimal is added first, so the rounding carries into earlier digits: 0.96 with 1 decimal gives
   * "1.0". A negative value that rounds to zero gets no "-".
   */
  String doubletoString(double d, int dec_cases)
  {
    String sd;
    sd = "";

    if (d <= -0.5*Math.pow(10.0, -dec_cases)) {
      sd = sd+"-";
    }
    double abs = Math.abs(d) + 0.5*Math.pow(10.0, -dec_cases);
    long li = (long) abs;
    sd = sd + Long.toString(li);
    if (dec_cases > 0) {
      sd = sd + ".";
      for (int i = 1 ; i <= dec_cases ; i++) {
        // Each pass moves the next decimal digit before the point: 3.14159 with 2 decimals becomes
        // 3.14659, printing "3", then "1", then "4", giving "3.14".
        abs = 10.0*(abs-li);
        li = (long) (abs);
        sd = sd + Long.toString(li);
      }
    }

    return sd;
  }



  /**
   * A negative n is a fixed step of -n; a positive n is the wanted number of intervals. n and the
   * range must be nonzero, or a normalizing loop never ends; drawBorder and drawAxes skip zero
   * counts.
   */
  double determineStep(double tlo, double thi, double n)
  {
    double sstep;

    if (n < 0.0) {
      sstep = -n;
    } else {
      sstep = (thi-tlo)/n;
      double factor = 1.0;
      while (sstep > 10.0) {
        sstep = sstep/10.0;
        factor = factor*10.0;
      }
      while (sstep < 1.0) {
        sstep = sstep*10.0;
        factor = factor/10.0;

      }
      // The normalized step, now between 1 and 10, snaps to 1, 2, 5 or 10. For 0..1 with n 4: 0.25
      // becomes 2.5 with factor 0.1, snaps to 2, giving step 0.2.
      if (sstep < 1.5) {
        sstep = 1.0;
      } else if (sstep < 3) {
        sstep = 2.0;
      } else if (sstep < 9) {
        sstep = 5.0;
      } else {
        sstep = 10.0;
      }
      sstep = sstep* factor;
    }
    // just to identify the number of decimal cases for axis labels
    achter = (int)(-Log10(sstep)+0.9999999);
    if (achter < 0) achter = 0;
    return sstep;
  }

  public double trunc( double r ) {
    return (int)r;
  }

  public void plotLine(double x1, double y1, double x2, double y2)
  {
    emptyPath();
    worldCoord w1 = new worldCoord(x1, y1);
    worldCoord w2 = new worldCoord(x2, y2);
    screenCoord sc1 = convertCoord(w1);
    screenCoord sc2 = convertCoord(w2);
    // Drawn at once rather than through drawpath, after any pending path is flushed.
    canvas.drawLine((float)sc1.i,(float)sc1.j,(float)sc2.i,(float)sc2.j,p);
  }

  public void outTextXY(double x, double y, String s, double dx, double dy, char cx, char cy)
  {
    emptyPath();
    worldCoord w = new worldCoord(x, y);
    Rect textSizeRect = new Rect();

    //convert to screen coordinates.
    screenCoord sc = convertCoord(w);
    p.setStyle(Paint.Style.FILL);

    boolean rotateit;
    if (Math.abs(textdir)>0.0001) {
      rotateit = true;
    } else {
      rotateit = false;
    }

    if (rotateit) {
      canvas.save();
      // The rotation is about the anchor and comes before the offsets, so dx and dy are applied
      // along the rotated text direction.
      canvas.rotate((float)(textdir),(float)(sc.i),(float)(sc.j));
    }
    // dx moves right by widths of "A"; dy moves up by 1.5 heights of "A", because j grows
    // downward.
    sc.i = sc.i + (int)(aSizeRect.width()*dx);
    sc.j = sc.j - (int)(aSizeRect.height()*dy*1.5);
    // cx and cy are used for alignment
    p.getTextBounds(s, 0,s.length(), textSizeRect);
    switch(cx) {
      case 'l':
        // 'l' shifts left by the full width so the text ends at the anchor, 'c' centers it, and
        // any other character leaves it starting there.
        sc.i = sc.i - textSizeRect.width();
        break;
      case 'c':
        sc.i = sc.i - textSizeRect.width()/2.0;
        break;
    } // cx
    switch(cy) {
      // 'c' and 't' lower the baseline by half or all of the height of "A"; any other character
      // keeps it.
      case 'c':
        sc.j = sc.j + (aSizeRect.height())/2.0;
        break;
      case 't':
        sc.j = sc.j + (aSizeRect.height());
        break;
    } // cy

    canvas.drawText(s,(float)(sc.i),(float)(sc.j),p);
    if (rotateit) {
      canvas.restore();
    }
  }

  public void setCharSize(double cs)
  {
    // 40 pixels per unit, so the default 0.5 gives 20-pixel text.
    p.setTextSize((float)(40.0*cs));
    p.getTextBounds("A", 0,1, aSizeRect);
  }

  public void plotRectangle(double x1, double y1, double x2, double y2, boolean filled)
  {
    emptyPath();
    worldCoord w1 = new worldCoord(x1, y1);
    worldCoord w2 = new worldCoord(x2, y2);
    screenCoord sc1 = convertCoord(w1);
    screenCoord sc2 = convertCoord(w2);
    double i1 = sc1.i;
    double j1 = sc1.j;
    double i2 = sc2.i;
    double j2 = sc2.j;

    // Forces i1 < i2
    if (i1 > i2) {
      double t = i1;
      i1 = i2;
      i2 = t;
    }

    // Forces j1<j2
    if (j1 > j2) {
      double t = j1;
      j1 = j2;
      j2 = t;
    }

    if (filled) {
      p.setStyle(Paint.Style.FILL);
    } else {
      p.setStyle(Paint.Style.STROKE);
    }
    canvas.drawRect((float)i1,(float)j1,(float)i2,(float)j2,p);
  }

  void plotOval(double xc, double yc, double dx, double dy, int nstep, boolean filled)
  {
    double x;
    double y;
    if (pendown) emptyPath();
    if (filled) p.setStyle(Paint.Style.FILL); else p.setStyle(Paint.Style.STROKE);
    // The last point repeats the first angle, closing the outline. It starts at the top, (xc,
    // yc+dy), and runs clockwise in world terms; nstep must be positive.
    for (int i = 0 ; i <= nstep; i++) {
      x = xc+Math.sin(i*2.0*Math.PI/(nstep))*dx;
      y = yc+Math.cos(i*2.0*Math.PI/(nstep))*dy;

      gotoXY(x, y);
      penDown();
    }
    strokePath(filled);
  }

  public void setTextDirection(double degrees)
  {
    // Canvas.rotate turns clockwise on screen, so the sign is flipped to make positive degrees
    // counterclockwise.
    textdir = -degrees;
  }

  void scaleX(double n, boolean mark)
  {
    double ti;
    double tj;
    double diffx = xhi-xlo;


    // World and pixel bounds are swapped together, so the mapping is unchanged while the tick loop
    // runs upward; the swap is undone at the end.
    if (diffx < 0.0) { // reversed axes
      ti = xhi;
      xhi = xlo;
      xlo = ti;
      tj = ihi;
      ihi = ilo;
      ilo = tj;
    }

    double x;
    double stepx = determineStep(xlo, xhi, n);

    ///// DRAW Labels on x axis.
    if (xlo >= 0.0) {
      x = stepx *Math.round(xlo/stepx+0.49999999);
    } else {
      x = -stepx*trunc((Math.abs(xlo))/stepx);
    }

    while (x <= xhi) {
      if (mark) {
        // At an axis ticks cross y = 0 by 2% of the y range; with grid they span the height;
        // otherwise 3% ticks sit on the bottom and top edges.
        if (markersataxis) {
          plotLine(x, (yhi-ylo)*(-0.02), x, (yhi-ylo)*0.02);
        } else {
          if (grid) {
            plotLine(x, ylo, x, yhi);
          } else {
            plotLine(x, ylo, x, ylo + 0.03*(yhi-ylo));
            plotLine(x, yhi, x, yhi - 0.03*(yhi-ylo));
          }
        }
      } else {
        String s = doubletoString(x,achter);
        if (markersataxis) {
          // dy -1.0 sets the number 1.5 heights of "A" below the line, centered on the tick.
          outTextXY(x, 0.0, s, 0.0, -1.0, 'c', ' ');
        } else {
          outTextXY(x, ylo, s, 0.0, -1.0, 'c', ' ');
        }
      }
      x = x + stepx;
    }
    if (diffx < 0.0) { // original axes
      ti = xhi;
      xhi = xlo;
      xlo = ti;
      tj = ihi;
      ihi = ilo;
      ilo = tj;
    }
  }

  void scaleY(double n, boolean mark)
  {
    double ti;
    double tj;
    double diffy = (yhi-ylo);
    double y;

    if (diffy < 0.0) { // reversed axes
      ti = yhi;
      yhi = ylo;
      ylo = ti;
      tj = jhi;
      jhi = jlo;
      jlo = tj;
    }

    double step = determineStep(ylo, yhi, n);
    if (ylo>=0.0) {
      y = step*Math.round(ylo/step+0.49999999);
    } else {
      y = -step*trunc((Math.abs(ylo))/step);
    }

    while (y <= yhi) {
      // DRAW scale marks and labels on y direction
      if (mark) {
        if (markersataxis) {
          plotLine((xhi-xlo)*(-0.02), y, 0.02*(xhi-xlo), y);
        } else {
          if (grid) {
            plotLine(xlo, y, xhi, y);
          } else {
            // left side
            plotLine(xlo, y, xlo + 0.03*(xhi-xlo), y);
            // right side
            plotLine(xhi, y, xhi - 0.03*(xhi-xlo), y);
          }
        }
      } else {
        String s = doubletoString(y, achter);
        if (markersataxis) {
          outTextXY(0.0, y,s,-1.0, 0.0,'l', 'c');
        } else {
          // Numbers end one width of "A" left of the edge, centered vertically on the tick.
          outTextXY(xlo, y,s,-1.0, 0.0,'l', 'c');
        }
      }
      y = y + step;
    }
    if (diffy < 0.0) { // original axes
      ti = yhi;
      yhi = ylo;
      ylo = ti;
      tj = jhi;
      jhi = jlo;
      jlo = tj;
    }
  }

  void drawLabels()
  {
    p.setColor(pencolor);
    // axis labels
    outTextXY((xlo+xhi)/2.0, ylo, xlabel, 0.0, -2.0, 'c', ' ');
    setTextDirection(90.0);
    // Rotated 90 degrees counterclockwise, the upward offset of 4.5 heights of "A" moves the label
    // left of the frame, reading bottom to top.
    outTextXY(xlo, (ylo+yhi)/2, ylabel, 0.0, 3.0, 'c', ' ');
    setTextDirection(0.0);
  }

  // Draw scaled border
  public void drawBorder(double markx, double marky, double numx, double numy)
  {
    // A zero count skips that scale; a negative count is a fixed step.
    if (!transparancy) {
      p.setColor(bkcolor);
      plotRectangle(xlo, ylo, xhi, yhi, true);
    }
    p.setColor(axcolor);
    plotRectangle(xlo, ylo, xhi, yhi, false);
    if (markx != 0) scaleX(markx, true);
    if (numx != 0) scaleX(numx, false);
    if (marky != 0) scaleY(marky, true);
    if (numy != 0) scaleY(numy, false);

    drawLabels();
  }

  // Draw scaled axes
  public void drawAxes(double markx, double marky, double numx, double numy)
  {
    p.setColor(axcolor);
    // markersataxis stays true until initializeCanvas, so a later drawBorder also places ticks and
    // numbers at the axes.
    markersataxis = true;
    // An axis is drawn only when the range crosses zero; a range ending exactly at zero gives a
    // product of 0 and draws none.
    if ((xlo*xhi)<0.0) {
      plotLine(0.0, ylo, 0.0, yhi);
      if (marky != 0) scaleY(marky, true);
      if (numy != 0) scaleY(numy, false);
    }
    if ((ylo*yhi)<0.0) {
      plotLine(xlo, 0.0, xhi, 0.0);
      if (markx != 0) scaleX(markx, true);
      if (numx != 0) scaleX(numx, false);
    }
    drawLabels();
  }

  public void setLineWidth(double t)
  {
    p.setStrokeWidth((float)(t));
  }

  public void setLineType(int tp) {
    if (tp == 0) {
      p.setPathEffect(null);
    } else {
      // Dash and gap are both tp pixels: 5 gives 5 on, 5 off.
      p.setPathEffect(new DashPathEffect(new float[]{tp, tp}, 0));
    }
  }
}
