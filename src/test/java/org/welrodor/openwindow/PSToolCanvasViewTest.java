/*
 * Drives PSToolCanvasView on a bitmap: a 0..10 world drawn into a window inside a 200 by 100
 * canvas is checked pixel by pixel. The tests also cover doubletoString's rounding and
 * determineStep's tick step, along with the digit count it leaves in achter.
 */
package org.welrodor.openwindow;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PSToolCanvasViewTest {

	private final PSToolCanvasView view = new PSToolCanvasView(RuntimeEnvironment.getApplication());

	@Test
	public void drawsWhereWorldMapsToWindow() {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		view.initializeCanvas(new Canvas(bitmap), Color.WHITE);
		// The window spans pixels 20..180 across and 10..90 down; y grows upward in the world.
		view.defineWindow(0.1, 0.1, 0.9, 0.9);
		view.defineWorld(0, 0, 10, 10);
		view.setColor(1, 0, 0);
		view.setLineWidth(3);
		view.line(5, 0, 5, 10);
		view.strokePath(false);
		view.plotRectangle(1, 1, 3, 2, true);
		// a line after a filled shape is still outlined
		view.line(6, 8, 10, 8);
		view.penUp();

		// World x 5 maps to 20 + 0.5 * 160 = 100, and world y 5 maps to 90 - 0.5 * 80 = 50.
		assertEquals(Color.RED, bitmap.getPixel(100, 50));
		assertEquals(Color.RED, bitmap.getPixel(100, 12));
		// Pixel (44, 80) is world (1.5, 1.25), inside the filled rectangle, and (44, 60) is world
		// (1.5, 3.75), above it.
		assertEquals(Color.RED, bitmap.getPixel(44, 80));
		assertEquals(Color.WHITE, bitmap.getPixel(44, 60));
		// World (2.5, 5) lies between the vertical line and the rectangle.
		assertEquals(Color.WHITE, bitmap.getPixel(60, 50));
		// Row 26 is world y 8, and column 150 is world x 8.125, on the second line.
		assertEquals(Color.RED, bitmap.getPixel(150, 26));

		// a redraw fills its background again
		view.initializeCanvas(new Canvas(bitmap), Color.BLUE);
		assertEquals(Color.BLUE, bitmap.getPixel(100, 50));
	}

	@Test
	public void formatsNumbersRoundingOnce() {
		// 0.96 rounds up at one decimal to "1.0".
		assertEquals("1.0", view.doubletoString(0.96, 1));
		// the last tick of 0..1 in steps of 0.1 is a sum of tenths
		assertEquals("1.0", view.doubletoString(0.9999999999999999, 1));
		assertEquals("8", view.doubletoString(8, 0));
		assertEquals("-0.2", view.doubletoString(-0.2, 1));
		assertEquals("2.00", view.doubletoString(2, 2));
	}

	@Test
	public void stepsRoundToOneTwoFiveOrTen() {
		// The range 7 in about 5 steps gives a step of 1 with no decimals, and the next two cases
		// expect 0.2 with one decimal and 0.05 with two.
		assertEquals(1.0, view.determineStep(0, 7, 5), 1e-12);
		assertEquals(0, view.achter);
		assertEquals(0.2, view.determineStep(0, 1, 4), 1e-12);
		assertEquals(1, view.achter);
		assertEquals(0.05, view.determineStep(0, 0.3, 5), 1e-12);
		assertEquals(2, view.achter);
		assertEquals(1000.0, view.determineStep(0, 950, 1), 1e-9);
		// A negative step count still yields exactly 2.0.
		assertEquals(2.0, view.determineStep(0, 7, -2), 0);
	}
}
