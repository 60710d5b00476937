/*
 * Empties the album folder and checks that the list is empty. It then writes two 8x8 pictures,
 * backdates one and checks both the newest-first order and that tapping the second row opens the
 * editor on the older file.
 */
package com.obrotia.photonew;

import static org.junit.Assert.*;

import android.content.Intent;

import com.obrotia.photo.album.AlbumGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryActivityTest {

	@Test
	public void savedPicturesAreListedNewestFirstAndOpenInTheEditor() throws Exception {
		File album = new File("/mnt/sdcard/Photoshine");
		album.mkdirs();
		for (File file : album.listFiles())
			file.delete();
		assertEquals(0, PhotoGalleryActivityTest.rows(Robolectric.setupActivity(AlbumGalleryActivity.class)).getChildCount());

		File older = new File(TestMedia.picture(album + "/older.jpg", 8, 8, 0, 0));
		File newer = new File(TestMedia.picture(album + "/newer.jpg", 8, 8, 0, 0));
		// The file written first is backdated by a minute, so it has to sort last despite being
		// written first.
		older.setLastModified(System.currentTimeMillis() - 60000);
		AlbumGalleryActivity albumScreen = Robolectric.setupActivity(AlbumGalleryActivity.class);
		assertEquals(2, PhotoGalleryActivityTest.rows(albumScreen).getChildCount());
		assertEquals("newer.jpg", PhotoGalleryActivityTest.rowText(albumScreen, 0, R.id.txtDirName));
		PhotoGalleryActivityTest.rows(albumScreen).getChildAt(1).performClick();
		Intent edit = Shadows.shadowOf(albumScreen).getNextStartedActivity();
		HomeActivityTest.assertOpens(ModifyActivity.class, edit);
		assertEquals(older.getPath(), edit.getStringExtra("FILE_PATH"));
		// Deleting both pictures leaves the album empty for later runs.
		assertTrue(older.delete() && newer.delete());
	}
}
