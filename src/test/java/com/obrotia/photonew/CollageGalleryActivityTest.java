/*
 * Registers seven single-colour pictures in two folders through TestMedia and opens the collage
 * gallery. It then builds PhotoSelectActivity screens from the intents the gallery starts. Choices
 * are held in static CollageContents fields, so taps on one folder screen are seen by the next.
 */
package com.obrotia.photonew;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.obrotia.photo.collage.CollageContents;
import com.obrotia.photo.collage.CollageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollageGalleryActivityTest {

	CollageGalleryActivity gallery;

	/** Folder A holds red, green, blue, yellow and cyan pictures, folder B a magenta and a black one. */
	void openGallery() throws Exception {
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.BLACK };
		String[] paths = new String[colors.length];
		// Pictures 0 to 4 go in folder A and pictures 5 and 6 in folder B, each filled with one
		// colour.
		for (int i = 0; i < colors.length; i++)
			paths[i] = TestMedia.picture((i < 5 ? "A/" : "B/") + i + ".png", 40, 40, colors[i], colors[i]);
		TestMedia.register(paths);
		gallery = Robolectric.setupActivity(CollageGalleryActivity.class);
	}

	PhotoSelectActivity openFolder(int folder) {
		PhotoGalleryActivityTest.rows(gallery).getChildAt(folder).performClick();
		// The gallery starts the folder screen for a result; that intent, which carries the
		// COLLAGE extra added by CollageGalleryActivity, builds the real screen.
		Intent open = Shadows.shadowOf(gallery).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PhotoSelectActivity.class, open).setup().get();
	}

	/** Taps the photo's row and tells whether the row then shows it as chosen. */
	static boolean tap(PhotoSelectActivity photos, int row) {
		View view = PhotoGalleryActivityTest.rows(photos).getChildAt(row);
		view.performClick();
		return view.findViewById(R.id.layoutCollageSelInfo).getVisibility() == View.VISIBLE;
	}

	@Test
	public void chosenPhotosMakeOnePictureTwoCellsWide() throws Exception {
		openGallery();
		PhotoSelectActivity photos = openFolder(0);
		// Blue is chosen before red, so blue takes the first cell.
		tap(photos, 2);
		assertTrue(tap(photos, 0));
		photos.findViewById(R.id.btnBack).performClick();
		photos = openFolder(1);
		tap(photos, 0);
		// Three choices across two folders: blue, red and magenta.
		assertEquals(3, ((GridView) photos.findViewById(R.id.gridSelected)).getAdapter().getCount());
		photos.findViewById(R.id.btnDone).performClick();

		Intent edit = Shadows.shadowOf(photos).getNextStartedActivity();
		HomeActivityTest.assertOpens(ModifyActivity.class, edit);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(photos).getResultCode());
		Bitmap collage = TestMedia.read(edit.getStringExtra("FILE_PATH"));
		int cell = PhotoSelectActivity.COLLAGE_CELL_SIZE;
		assertEquals(2 * cell, collage.getWidth());
		// Three photos need two rows, so the collage is square.
		assertEquals(2 * cell, collage.getHeight());
		// Expected cell colours in order: blue and red on top, magenta at bottom left, and black
		// for the fourth cell, which nothing was drawn into.
		int[] cells = { Color.BLUE, Color.RED, Color.MAGENTA, Color.BLACK };
		// Samples each cell's centre; cell 3 is read at (600, 600).
		for (int i = 0; i < 4; i++)
			assertTrue(TestMedia.near(collage.getPixel(i % 2 * cell + cell / 2, i / 2 * cell + cell / 2), cells[i]));
	}

	@Test
	public void atMostFivePhotosAreChosenAndATapDropsAChoice() throws Exception {
		openGallery();
		PhotoSelectActivity photos = openFolder(0);
		// Done with nothing chosen only shows a toast and keeps the screen open.
		photos.findViewById(R.id.btnDone).performClick();
		assertFalse(photos.isFinishing());
		assertEquals("Choose photos first", ShadowToast.getTextOfLatestToast());
		// Five taps on rows 0 to 4 of folder A use up every slot.
		for (int row = 0; row < 5; row++)
			tap(photos, row);
		PhotoSelectActivity other = openFolder(1);
		assertFalse(tap(other, 0));
		assertEquals("No more photos can be chosen", ShadowToast.getTextOfLatestToast());
		// Tapping row 3 again on a fresh screen drops that choice; the list keeps the order of the
		// others.
		assertFalse(tap(openFolder(0), 3));
		assertEquals(Arrays.asList(1L, 2L, 3L, 5L), CollageContents.selectedThumbIds);
		// The freed slot now accepts the second photo of folder B.
		assertTrue(tap(other, 1));
		assertEquals(Arrays.asList(1L, 2L, 3L, 5L, 7L), CollageContents.selectedThumbIds);
		assertEquals(0, CollageContents.m_nRemainPhotoCnt);
	}
}
