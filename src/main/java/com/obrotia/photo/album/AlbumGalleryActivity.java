/*
 * Builds one row per entry of the album folder, newest first by modification time. Each row shows
 * the file name, its size as formatted by Utils.formatSize and a 128 by 128 thumbnail decoded from
 * the file. Tapping a row starts ModifyActivity with that file's path as FILE_PATH.
 */
package com.obrotia.photo.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrotia.common.Utils;
import com.obrotia.photonew.ModifyActivity;
import com.obrotia.photonew.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the pictures saved in /mnt/sdcard/Photoshine, newest first, and opens a tapped one in the
 * editor.
 */
public class AlbumGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		File[] files = new File("/mnt/sdcard/Photoshine").listFiles();
		// listFiles gives null when the folder is missing or unreadable; the screen then stays
		// empty, with only the back button wired.
		if (files == null)
			return;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The arguments are swapped so larger timestamps sort first: a file modified at
				// 2000 comes before one modified at 1000.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		LinearLayout _parentLayout = findViewById(R.id.layoutGallery);
		for (final File _file : files) {
			View _childView = getLayoutInflater().inflate(R.layout.collage_row_gallery, null);
			_parentLayout.addView(_childView);
			((TextView) _childView.findViewById(R.id.txtDirName)).setText(_file.getName());
			((TextView) _childView.findViewById(R.id.txtFileCnt)).setText(Utils.formatSize(_file.length()));
			// The row layout is shared with the collage screens, and its selection overlay is
			// hidden here because the album has no choosing.
			_childView.findViewById(R.id.layoutCollageSelInfo).setVisibility(View.GONE);
			((ImageView) _childView.findViewById(R.id.imgDirMainPhoto)).setImageBitmap(
					ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(_file.getPath()), 128, 128));
			_childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AlbumGalleryActivity.this, ModifyActivity.class);
					// _file is final, so each listener keeps its own row's file.
					intent.putExtra("FILE_PATH", _file.getPath());
					startActivity(intent);
				}
			});
		}
	}
}
