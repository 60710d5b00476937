/*
 * Static camera and media helpers. goTakePicture starts the camera for result code 120 and names
 * CAPTURE_PATH as its output, so the result handler reads the picture back from that file.
 * getThumbnailImage asks the media store for the mini thumbnail of an image id.
 */
package com.obrotia.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;

public class MyMedia {

	public static final int REQ_CODE_TAKE_PICTURE = 120;
	public static final String CAPTURE_PATH = "/mnt/sdcard/.Photoshine/capture_temp.jpg";

	/** Asks the camera for a picture at CAPTURE_PATH, as request 120. */
	public static void goTakePicture(Activity activity, Handler handler) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full picture to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAPTURE_PATH)));
		activity.startActivityForResult(intent, REQ_CODE_TAKE_PICTURE);
	}

	public static Bitmap getThumbnailImage(Activity activity, long id) {
		return MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), id,
				MediaStore.Images.Thumbnails.MINI_KIND, null);
	}
}
