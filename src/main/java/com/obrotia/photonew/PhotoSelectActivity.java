/*
 * Reads the shared static lists in CollageContents. Rows come from the entries of collageFiles
 * whose folder id equals SEL_DIR_ID. In collage mode the choices live in selectedThumbIds and its
 * two counters, so they carry over from one folder screen to the next. Outside collage mode a tap
 * starts CropImageActivity on the file and closes this screen with RESULT_OK. makeCollage looks up
 * each chosen thumbnail id in collageFiles to find the file to draw.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrotia.common.MyMedia;
import com.obrotia.photo.collage.CollageContents;
import com.obrotia.photo.collage.SelectedPhotoAdapter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lists the photos of the folder SEL_DIR_ID. A tapped photo goes to the cropper; in collage mode
 * (COLLAGE) a tap chooses or drops the photo instead, and Done draws the chosen photos into one
 * picture for the editor.
 */
public class PhotoSelectActivity extends Activity {

	/**
	 * Side in pixels of each square collage cell; the collage is two cells wide.
	 */
	public static final int COLLAGE_CELL_SIZE = 400;

	private boolean m_bCollage;
	private SelectedPhotoAdapter m_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);

		// COLLAGE decides both which views appear and what a row tap does; m_adapter is created
		// only in this mode.
		m_bCollage = getIntent().getBooleanExtra("COLLAGE", false);
		if (m_bCollage) {
			m_adapter = new SelectedPhotoAdapter(this);
			GridView gridSelected = findViewById(R.id.gridSelected);
			gridSelected.setAdapter(m_adapter);
			gridSelected.setVisibility(View.VISIBLE);
			findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
			findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					makeCollage();
				}
			});
		}
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// -1 when the extra is absent.
		int nDirId = getIntent().getIntExtra("SEL_DIR_ID", -1);
		LinearLayout _parentLayout = findViewById(R.id.layoutGallery);
		for (final CollageContents.CollageFile _file : CollageContents.collageFiles) {
			if (_file.m_nDirId != nDirId)
				continue;
			final View _childView = getLayoutInflater().inflate(R.layout.collage_row_gallery, null);
			_parentLayout.addView(_childView);
			((TextView) _childView.findViewById(R.id.txtDirName)).setText(_file.m_strName);
			((TextView) _childView.findViewById(R.id.txtFileCnt)).setText(_file.m_strFormattedSize);
			// A row built on a later visit still shows its overlay when its thumbnail id was
			// chosen earlier.
			_childView.findViewById(R.id.layoutCollageSelInfo).setVisibility(
					CollageContents.selectedThumbIds.contains(_file.m_lThumbnailId) ? View.VISIBLE : View.GONE);
			// A thumbnail that fails to load leaves the row without a picture instead of stopping
			// the screen.
			try {
				Bitmap thumbBmp = MyMedia.getThumbnailImage(this, _file.m_lThumbnailId);
				((ImageView) _childView.findViewById(R.id.imgDirMainPhoto)).setImageBitmap(thumbBmp);
			} catch (Exception e) {}

			_childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_bCollage) {
						toggleSelection(_file, _childView);
						return;
					}
					Intent intent = new Intent(PhotoSelectActivity.this, CropImageActivity.class);
					intent.putExtra("FILE_PATH", _file.m_strFullPath);
					startActivity(intent);
					// RESULT_OK tells the caller that a photo was picked before this screen
					// closes.
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	/** Chooses the photo, or drops it when it is chosen already. */
	private void toggleSelection(CollageContents.CollageFile file, View row) {
		// The long id is boxed, so this calls Vector.remove(Object), which reports true when the
		// id was chosen; a second tap therefore drops the choice. The counters always move in
		// opposite directions, so their sum stays at its starting value.
		if (CollageContents.selectedThumbIds.remove(file.m_lThumbnailId)) {
			CollageContents.m_nSelectedPhotoCnt--;
			CollageContents.m_nRemainPhotoCnt++;
		} else if (CollageContents.m_nRemainPhotoCnt <= 0) {
			// A new choice is refused once no slots remain; the row's overlay is left as it was.
			Toast.makeText(this, "No more photos can be chosen", Toast.LENGTH_SHORT).show();
			return;
		} else {
			CollageContents.selectedThumbIds.add(file.m_lThumbnailId);
			CollageContents.m_nSelectedPhotoCnt++;
			CollageContents.m_nRemainPhotoCnt--;
		}
		row.findViewById(R.id.layoutCollageSelInfo).setVisibility(
				CollageContents.selectedThumbIds.contains(file.m_lThumbnailId) ? View.VISIBLE : View.GONE);
		// Refreshes the grid of chosen photos after each change.
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Draws each chosen photo, in the order chosen, into an equal cell of a grid two cells wide,
	 * writes it to the capture file and opens the editor on it.
	 */
	private void makeCollage() {
		int nCount = CollageContents.selectedThumbIds.size();
		if (nCount == 0) {
			Toast.makeText(this, "Choose photos first", Toast.LENGTH_SHORT).show();
			return;
		}
		// Rows are rounded up: 3 photos give (3 + 1) / 2 = 2 rows, an 800x800 picture whose fourth
		// cell is never drawn.
		Bitmap collage = Bitmap.createBitmap(2 * COLLAGE_CELL_SIZE,
				(nCount + 1) / 2 * COLLAGE_CELL_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(collage);
		for (int i = 0; i < nCount; i++) {
			for (CollageContents.CollageFile _file : CollageContents.collageFiles) {
				// The boxed element is unboxed for the comparison, so equal ids match by value.
				if (_file.m_lThumbnailId != CollageContents.selectedThumbIds.get(i))
					continue;
				Bitmap bmp = BitmapFactory.decodeFile(_file.m_strFullPath);
				if (bmp != null) {
					// Cells fill row by row: index 2 lands at x 0, y 400 and index 3 at x 400, y
					// 400.
					int x = i % 2 * COLLAGE_CELL_SIZE, y = i / 2 * COLLAGE_CELL_SIZE;
					// Each photo is stretched to fill the square cell, whatever its aspect.
					canvas.drawBitmap(bmp, null,
							new Rect(x, y, x + COLLAGE_CELL_SIZE, y + COLLAGE_CELL_SIZE), null);
					bmp.recycle();
				}
				// Only the first file with this id is drawn; a file that fails to decode leaves
				// its cell empty.
				break;
			}
		}
		try {
			// The collage overwrites the camera capture file, and the editor then opens that path.
			FileOutputStream out = new FileOutputStream(MyMedia.CAPTURE_PATH);
			collage.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "Cannot save the collage", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, ModifyActivity.class);
		intent.putExtra("FILE_PATH", MyMedia.CAPTURE_PATH);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}
}
