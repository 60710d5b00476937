/*
 * Opens CropImageActivity on generated pictures and drives CropImageView with synthetic down and
 * move events. It checks the JPEG written to the capture path by its size and by the colour near
 * two opposite corners.
 */
package com.obrotia.photonew;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	static CropImageActivity open(String path) {
		new File(TestMedia.CAPTURE).getParentFile().mkdirs();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
				new Intent().putExtra("FILE_PATH", path)).setup().get();
		TestMedia.idle();
		return crop;
	}

	static void drag(CropImageView view, int fromX, int fromY, int toX, int toY) {
		// One down event and one move: the view measures the move from the down point, so a single
		// move drags the whole distance.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
	}

	static void assertSaved(int w, int h, int color) {
		Bitmap out = TestMedia.read(TestMedia.CAPTURE);
		// A one-pixel tolerance absorbs rounding between view and bitmap coordinates.
		assertEquals(w, out.getWidth(), 1);
		assertEquals(h, out.getHeight(), 1);
		// Pixels two in from the top-left and bottom-right corners show that both ends of the crop
		// hold the colour.
		assertTrue(TestMedia.near(out.getPixel(2, 2), color));
		assertTrue(TestMedia.near(out.getPixel(out.getWidth() - 3, out.getHeight() - 3), color));
	}

	@Test
	public void turnedCropOpensTheEditor() throws Exception {
		CropImageActivity crop = open(TestMedia.picture("crop.png", 200, 100, Color.RED, Color.RED));
		crop.findViewById(R.id.btn_rotate_right).performClick();
		crop.findViewById(R.id.btn_ok).performClick();
		// The frame starts over the middle three quarters of the turned picture.
		assertSaved(75, 150, Color.RED);
		Intent edit = Shadows.shadowOf(crop).getNextStartedActivity();
		HomeActivityTest.assertOpens(ModifyActivity.class, edit);
		assertEquals(TestMedia.CAPTURE, edit.getStringExtra("FILE_PATH"));
		assertTrue(crop.isFinishing());
	}

	@Test
	public void theFrameIsResizedByItsCornersAndMovedOnThePicture() throws Exception {
		CropImageActivity crop = open(TestMedia.picture("halves.png", 200, 200, Color.RED, Color.BLUE));
		CropImageView view = crop.findViewById(R.id.crop_view);
		// The square picture fits as a square of this side, centred in the view; left and top are
		// its on-screen origin.
		int side = Math.min(view.getWidth(), view.getHeight());
		int left = (view.getWidth() - side) / 2, top = (view.getHeight() - side) / 2;
		// Corners dragged past the picture stop at its edges: the frame is the left half.
		drag(view, left + side / 8, top + side / 8, -100, -100);
		drag(view, left + side * 7 / 8, top + side * 7 / 8, left + side / 2, 10000);
		// Moved right as far as it goes: the frame is the right half.
		drag(view, left + side / 4, top + side / 2, 10000, top + side / 2);
		assertTrue(view.save());
		// The right half of the 200x200 picture is 100x200 and blue.
		assertSaved(100, 200, Color.BLUE);
	}

	@Test
	public void aMissingPictureIsNotSaved() {
		CropImageActivity crop = open("target/pictures/missing.jpg");
		crop.findViewById(R.id.btn_ok).performClick();
		// With no picture to save, the screen is expected to stay open.
		assertFalse(crop.isFinishing());
	}
}
