/*
 * Checks PS3DToolCanvasView's projection of box points to 2D, its height palettes, and that an
 * axis box and legend drawn on a 400 by 400 bitmap leave the area below them blank. The project
 * helper wraps a point in the view's inner world3DCoord and returns convert3Dto2D's result.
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
public class PS3DToolCanvasViewTest {

	private final PS3DToolCanvasView view = new PS3DToolCanvasView(RuntimeEnvironment.getApplication());
	private final Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

	private PSToolCanvasView.worldCoord project(double x, double y, double z) {
		return view.convert3Dto2D(view.new world3DCoord(x, y, z));
	}

	@Test
	public void projectsCentreAndCorners() {
		view.initialize3D();
		// The box's z runs from -0.3 to 0.9, so its centre is (0, 0, 0.3), which the next line
		// projects.
		view.define3DWorld(-8, -8, -0.3, 8, 8, 0.9);
		PSToolCanvasView.worldCoord centre = project(0, 0, 0.3);
		assertEquals(0, centre.x, 1e-12);
		assertEquals(0, centre.y, 1e-12);
		// rotated 30 degrees about z, tilted 30 degrees: the nearest floor corner is the lowest
		PSToolCanvasView.worldCoord low = project(-8, -8, -0.3);
		// These are about -0.183 across and -1.099 up: the lowest of the corners.
		assertEquals(0.25 - Math.sqrt(3) / 4, low.x, 1e-12);
		assertEquals(-0.125 - Math.sqrt(3) / 4 * 1.5, low.y, 1e-12);
		PSToolCanvasView.worldCoord high = project(8, 8, 0.9);
		// The top corner (8, 8, 0.9) is opposite the low corner through the centre, so its
		// projection is the low one mirrored through the origin.
		assertEquals(-low.x, high.x, 1e-12);
		assertEquals(-low.y, high.y, 1e-12);
		PSToolCanvasView.worldCoord right = project(8, -8, -0.3);
		// About 0.683, to the right of the centre.
		assertEquals(0.25 + Math.sqrt(3) / 4, right.x, 1e-12);
	}

	@Test
	public void palettesColourByHeight() {
		// In palette 2 over 0..1, height 0.25 gives grey 63, a quarter of 255 truncated.
		view.set3DPalette(2, 0, 1);
		view.set3DColor(0.25);
		assertEquals(Color.rgb(63, 63, 63), view.p.getColor());
		// Palette -2 reverses the scale, giving 191 for 0.75 of 255.
		view.set3DPalette(-2, 0, 1);
		view.set3DColor(0.25);
		assertEquals(Color.rgb(191, 191, 191), view.p.getColor());
		view.set3DPalette(3, 0, 1);
		view.set3DColor(0);
		assertEquals(Color.rgb(229, 45, 45), view.p.getColor());
		// In palette 3, height 0.5 gives the complementary colour of height 0, its channels
		// swapped.
		view.set3DColor(0.5);
		assertEquals(Color.rgb(45, 229, 229), view.p.getColor());
	}

	@Test
	public void drawsNothingBelowBoxOrLegendWhenRangesStartAboveZero() {
		view.initializeCanvas(new Canvas(bitmap), Color.WHITE);
		// Repaints white so every untouched pixel equals Color.WHITE exactly.
		bitmap.eraseColor(Color.WHITE);
		view.initialize3D();
		view.set3DPalette(3, 1.3, 2.9);
		view.define3DWorld(0.5, 0.5, 1.3, 9.5, 9.5, 2.9);
		view.drawAxis3D(2, 2, 0.5);
		view.draw3DLegend(1.3, 2.9);

		// Only the numbers at the floor's edges may hang below its lowest corner, by less than two
		// character heights.
		double lowest = view.convertCoord(project(0.5, 0.5, 1.3)).j + 2 * view.aSizeRect.height();
		// Starts one row past the truncated limit, so the partly covered row is not checked.
		for (int j = (int) lowest + 1; j < 400; j++) {
			for (int i = 0; i < 400; i++) {
				assertEquals("pixel " + i + "," + j, Color.WHITE, bitmap.getPixel(i, j));
			}
		}
		// Beside the legend bar, where its ticks stand, nothing is below the bar.
		PSToolCanvasView.screenCoord barLow = view.convertCoord(view.new worldCoord(1.0, -0.6));
		PSToolCanvasView.screenCoord tickEnd = view.convertCoord(view.new worldCoord(1.05, -0.6));
		// A two-pixel margin right of and below the bar's end is left unchecked.
		for (int j = (int) barLow.j + 2; j < 400; j++) {
			for (int i = (int) barLow.i + 2; i < (int) tickEnd.i; i++) {
				assertEquals("pixel " + i + "," + j, Color.WHITE, bitmap.getPixel(i, j));
			}
		}
	}
}
