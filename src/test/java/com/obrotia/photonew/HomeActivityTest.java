/*
 * Checks HomeActivity through Robolectric shadows: the folders it creates, the screen each button
 * starts, the store link, the camera request and its output file, and the cropper opened on a
 * camera result. A second test checks that a launch prunes cache files older than a week and that
 * two launches send a single shortcut broadcast.
 */
package com.obrotia.photonew;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrotia.photo.album.AlbumGalleryActivity;
import com.obrotia.photo.collage.CollageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	static void assertOpens(Class<?> screen, Intent intent) {
		// Compares the component's class name, so the intent must name an explicit class.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void homeCreatesFoldersAndRoutesItsButtons() {
		TestMedia.register();
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ShadowActivity shadow = Shadows.shadowOf(home);
		assertTrue(new File("/mnt/sdcard/.Photoshine/skin").isDirectory());
		assertTrue(new File("/mnt/sdcard/Photoshine").isDirectory());
		home.findViewById(R.id.btn_collage).performClick();
		assertOpens(CollageGalleryActivity.class, shadow.getNextStartedActivity());
		home.findViewById(R.id.btn_album).performClick();
		assertOpens(AlbumGalleryActivity.class, shadow.getNextStartedActivity());
		home.findViewById(R.id.btn_edit).performClick();
		assertOpens(PhotoGalleryActivity.class, shadow.getNextStartedActivity());
		home.findViewById(R.id.btnRate).performClick();
		assertEquals("market://details?id=com.obrotia.photonew", shadow.getNextStartedActivity().getDataString());

		home.findViewById(R.id.btn_camera).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		// Request code 120 and the capture file as output match REQ_CODE_TAKE_PICTURE and
		// CAPTURE_PATH in MyMedia.
		assertEquals(120, camera.requestCode);
		assertEquals(Uri.fromFile(new File(TestMedia.CAPTURE)), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Feeding back RESULT_OK for that request should make the home screen open the cropper.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertOpens(CropImageActivity.class, shadow.getNextStartedActivity());
	}

	@Test
	public void startPrunesWeekOldCacheFilesAndRequestsTheShortcutOnce() throws Exception {
		// One day in milliseconds; the long literal makes the product long.
		long day = 24 * 3600 * 1000L;
		File old = new File("/mnt/sdcard/.Photoshine/old.png");
		File recent = new File("/mnt/sdcard/.Photoshine/recent.png");
		old.getParentFile().mkdirs();
		old.createNewFile();
		recent.createNewFile();
		// Eight and six days old fall on either side of the one-week limit.
		old.setLastModified(System.currentTimeMillis() - 8 * day);
		recent.setLastModified(System.currentTimeMillis() - 6 * day);
		// Two launches, yet the shortcut broadcast may be sent only once.
		Robolectric.setupActivity(HomeActivity.class);
		Robolectric.setupActivity(HomeActivity.class);
		assertFalse(old.exists());
		assertTrue(recent.delete());
		int count = 0;
		for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction()))
				count++;
		assertEquals(1, count);
	}
}
