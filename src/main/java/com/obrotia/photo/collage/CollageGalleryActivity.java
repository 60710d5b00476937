package com.obrotia.photo.collage;

import android.content.Intent;

import com.obrotia.photonew.PhotoGalleryActivity;

/**
 * The folder list of PhotoGalleryActivity, whose folder screen runs in collage mode.
 */
public class CollageGalleryActivity extends PhotoGalleryActivity {

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every screen this gallery opens for a result gets COLLAGE set, so PhotoSelectActivity
		// runs in selection mode.
		super.startActivityForResult(intent.putExtra("COLLAGE", true), requestCode);
	}
}
