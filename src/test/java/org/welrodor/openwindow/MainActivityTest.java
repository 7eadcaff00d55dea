/*
 * Launches the activity under Robolectric's native graphics, copies its window into a bitmap with
 * PixelCopy and saves it as target/screen.png, then checks the layout's two children. The top
 * child must be a CanvasView showing at least one near-pure red pixel, and the bottom a
 * Canvas3DView showing at least five distinct saturated hues.
 */
package org.welrodor.openwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void showsLissajousCurveAboveSurface() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Starts at -1, so if the callback never runs, the comparison with PixelCopy.SUCCESS
		// fails.
		int[] result = {-1};
		PixelCopy.request(activity.getWindow(), screen, r -> result[0] = r, new Handler(Looper.getMainLooper()));
		// PixelCopy reports through the main-looper handler, and Robolectric's paused looper only
		// runs that callback when idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PixelCopy.SUCCESS, result[0]);
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
		// The content frame's first child is the LinearLayout passed to setContentView.
		layout = (ViewGroup) layout.getChildAt(0);
		View top = layout.getChildAt(0);
		View bottom = layout.getChildAt(1);
		assertTrue(top instanceof CanvasView);
		assertTrue(bottom instanceof Canvas3DView);
		assertTrue("red curve in the top view", countColours(screen, top, true).size() > 0);
		assertTrue("many hues in the bottom view", countColours(screen, bottom, false).size() >= 5);
	}

	// Pure red pixels, or the distinct hues (in 30 degree bins) of saturated pixels, within the view.
	private static Set<Integer> countColours(Bitmap screen, View view, boolean redOnly) {
		int[] at = new int[2];
		// The view's window offset maps its own bounds onto the screen bitmap's pixels.
		view.getLocationInWindow(at);
		Set<Integer> found = new HashSet<>();
		float[] hsv = new float[3];
		for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
			for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
				int c = screen.getPixel(x, y);
				if (redOnly) {
					// Whole colour values are stored, so distinct red shades each count once.
					if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) found.add(c);
				} else {
					Color.colorToHSV(c, hsv);
					// Saturation and value above 0.5 skip greys, white and dark pixels; a hue of
					// 200 degrees falls in bin 6.
					if (hsv[1] > 0.5f && hsv[2] > 0.5f) found.add((int) (hsv[0] / 30));
				}
			}
		}
		return found;
	}
}
