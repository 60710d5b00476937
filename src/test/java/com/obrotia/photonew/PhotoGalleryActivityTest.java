/*
 * Robolectric tests of the photo-gallery flow, run against media-store rows served by TestMedia.
 * The first test lists pictures grouped by folder. It opens a folder's photo list for a result,
 * backs out of it, then picks a photo and follows it to the cropper. Cancel and OK results are
 * delivered back to the gallery by hand, and the test checks that only OK finishes it. The second
 * test checks how a collage file splits a path into folder and name.
 */
package com.obrotia.photonew;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrotia.photo.collage.CollageContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

	/**
	 * Both activities keep their rows under the same layout id, so this serves the gallery and the
	 * photo list alike.
	 */
	static ViewGroup rows(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.layoutGallery);
	}

	/**
	 * Reads the text of the view with the given id inside one row; for example, rowText(gallery,
	 * 0, R.id.txtDirName) gives the first folder's name.
	 */
	static String rowText(Activity activity, int row, int id) {
		return ((TextView) rows(activity).getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void foldersListTheirPhotosAndAPickedPhotoGoesToTheCropper() throws Exception {
		// Four pictures in two folders: A holds three and B one, so the rows must read "A 3" then
		// "B 1". The pictures are registered before setup because the rows are checked right after
		// it.
		TestMedia.register(TestMedia.picture("A/1.png", 8, 8, 0, 0), TestMedia.picture("B/2.png", 8, 8, 0, 0),
				TestMedia.picture("A/3.png", 8, 8, 0, 0), TestMedia.picture("A/4.png", 8, 8, 0, 0));
		PhotoGalleryActivity gallery = Robolectric.setupActivity(PhotoGalleryActivity.class);
		assertEquals(2, rows(gallery).getChildCount());
		assertEquals("A 3 B 1", rowText(gallery, 0, R.id.txtDirName) + " " + rowText(gallery, 0, R.id.txtFileCnt)
				+ " " + rowText(gallery, 1, R.id.txtDirName) + " " + rowText(gallery, 1, R.id.txtFileCnt));

		rows(gallery).getChildAt(0).performClick();
		ShadowActivity shadow = Shadows.shadowOf(gallery);
		// The folder click starts the photo list for a result. Its intent is kept so the list can
		// be built from it and results can be routed back to the gallery.
		Intent open = shadow.getNextStartedActivityForResult().intent;
		PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, open).setup().get();
		// One row for each of the three pictures in folder A.
		assertEquals(3, rows(photos).getChildCount());
		photos.findViewById(R.id.btnBack).performClick();
		assertTrue(photos.isFinishing());
		// The cancel is delivered by hand as the back button's result, and the gallery keeps its
		// two rows.
		shadow.receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(2, rows(gallery).getChildCount());

		photos = Robolectric.buildActivity(PhotoSelectActivity.class, open).setup().get();
		// Row 1 is A/3.png, the second picture of A in the provider's _id order.
		rows(photos).getChildAt(1).performClick();
		Intent crop = shadow.getNextStartedActivity();
		HomeActivityTest.assertOpens(CropImageActivity.class, crop);
		assertEquals("target/pictures/A/3.png", crop.getStringExtra("FILE_PATH"));
		// The photo list sets OK for the gallery, and passing that result on makes the gallery
		// finish.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(photos).getResultCode());
		shadow.receiveResult(open, Activity.RESULT_OK, null);
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aPathWithoutAFileNameIsRefused() {
		// A path is accepted only with a directory before a file name; the folder is the last
		// directory, "DCIM" here.
		CollageContents.CollageFile file = new CollageContents.CollageFile();
		assertFalse(file.setImagePathInfo("photo.jpg"));
		assertFalse(file.setImagePathInfo("/sdcard/DCIM/"));
		assertTrue(file.setImagePathInfo("/sdcard/DCIM/photo.jpg"));
		assertEquals("DCIM photo.jpg", file.m_strFolderName + " " + file.m_strName);
	}
}
