/*
 * Lists the image folders found in the device media store so the user can pick one for
 * PhotoSelectActivity. initData rebuilds the shared static lists in CollageContents from a media
 * query, grouping files by parent folder and counting them. initView then renders one row per
 * folder from those lists, so it must run after initData. A row tap passes the folder id on; a
 * RESULT_OK reply closes the gallery, any other reply rebuilds the rows, and the cursor stays open
 * until onDestroy.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obrotia.common.MyMedia;
import com.obrotia.common.Utils;
import com.obrotia.photo.collage.CollageContents;

public class PhotoGalleryActivity  extends Activity {
	private int count;
	Cursor m_cursor = null;
    public static final   int REQ_CODE_SEL_FOLDER = 2;
    private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_gallery);
		
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		initData();
		initView();
		
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoGalleryActivity.this.finish();
			}
		});
	}


	private void initData() {
		// The static shared state is cleared on each entry so folders and selections from an
		// earlier visit do not carry over.
		CollageContents.collageFiles.clear();
		CollageContents.collageDirs.clear();
		CollageContents.selectedThumbIds.clear();
		CollageContents.m_nSelectedPhotoCnt = 0;
		CollageContents.m_nRemainPhotoCnt = 5;
		
		final String[] columns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
		// Ordering by _ID makes the first row seen for each folder its lowest-id image, which
		// becomes that folder's cover thumbnail.
		final String orderBy = MediaStore.Images.Media._ID;
		
		
		m_cursor = managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
		
		int nColIndex_Id = m_cursor
				.getColumnIndex(MediaStore.Images.Media._ID);
		int nColIndex_Size = m_cursor
				.getColumnIndex(MediaStore.Images.Media.SIZE);
		int nColIndex_Data = m_cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		
		count = m_cursor.getCount();
		for (int i = 0; i < count; i++) {
			m_cursor.moveToPosition(i);
			CollageContents.CollageFile _collageFile = new CollageContents.CollageFile();
			_collageFile.m_lThumbnailId = m_cursor.getInt(nColIndex_Id);
			_collageFile.m_lSize = m_cursor.getLong(nColIndex_Size);
			_collageFile.m_strFormattedSize = Utils.formatSize(_collageFile.m_lSize);
			// Rows whose path setImagePathInfo rejects are skipped and join no folder.
			if ( _collageFile.setImagePathInfo(m_cursor.getString(nColIndex_Data)) == false )
				continue;

			// The folder path is the full path cut before the last occurrence of the name; e.g.
			// /sdcard/DCIM/a.jpg with name a.jpg gives /sdcard/DCIM/.
			int pos = _collageFile.m_strFullPath.lastIndexOf(_collageFile.m_strName);
			String strDirPath = _collageFile.m_strFullPath.substring(0, pos); 
			int nDirId = CollageContents.getCollageDirId(strDirPath);
			// A negative id means the folder is new; it takes the cursor position as its id, so
			// ids are row positions, not list indices, e.g. folders first seen at rows 0 and 3 get
			// ids 0 and 3.
			if ( nDirId < 0 )
			{
				CollageContents.CollageDir _collageDir = new CollageContents.CollageDir();
				_collageDir.m_nId = i;
				_collageDir.m_strFullPath = strDirPath;
				_collageDir.m_strName = _collageFile.m_strFolderName;
				_collageDir.m_lMainThumbnailId = _collageFile.m_lThumbnailId;
				// The count starts at 0 and every file of the folder, this one too, adds one below.
				_collageDir.m_nFileCnt = 0;
				CollageContents.collageDirs.add(_collageDir); 
				nDirId = i;
			}
			// A linear scan finds the folder by id to add this file; a newly created folder goes
			// from 0 to 1 here.
			for (CollageContents.CollageDir _dir : CollageContents.collageDirs)
				if (_dir.m_nId == nDirId) _dir.m_nFileCnt++;
			_collageFile.m_nDirId = nDirId;
			CollageContents.collageFiles.add(_collageFile);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies from the folder picker are handled; other request codes are ignored.
		if ( requestCode == REQ_CODE_SEL_FOLDER )
		{
			if ( resultCode == RESULT_OK )
			{
				finish();
			}
			else
			{
				initView();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ( m_cursor != null )
			m_cursor.close();
	}


	private void initView() {
		int nCount = CollageContents.collageDirs.size();
		View _childView;
		LinearLayout _parentLayout = findViewById(R.id.layoutGallery);
		// Clearing first keeps a rebuild triggered by onActivityResult from duplicating rows.
		_parentLayout.removeAllViews();
		
		for ( int i = 0; i< nCount; i++ )
		{
			CollageContents.CollageDir _printDir = CollageContents.collageDirs.elementAt(i);
			_childView = getLayoutInflater().inflate(R.layout.collage_row_gallery, null);
			_parentLayout.addView(_childView);
			
			((TextView)_childView.findViewById(R.id.txtDirName)).setText(_printDir.m_strName);
			((TextView)_childView.findViewById(R.id.txtFileCnt)).setText( String.format("%d", _printDir.m_nFileCnt));
			// The collage selection area is hidden because this screen only browses folders.
			_childView.findViewById(R.id.layoutCollageSelInfo).setVisibility(View.GONE);
			
			// If the thumbnail cannot be loaded, the row is still shown, just without an image.
			try {
				Bitmap thumbBmp = MyMedia.getThumbnailImage(this, _printDir.m_lMainThumbnailId);
				((ImageView)_childView.findViewById(R.id.imgDirMainPhoto)).setImageBitmap(thumbBmp);
			} catch (Exception e) {}
			
			// The tag carries the folder id, not the row position, and is read back on tap as
			// SEL_DIR_ID.
			_childView.setTag(_printDir.m_nId);
			_childView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int nDirId = (Integer)v.getTag();
					Intent intent = new Intent(PhotoGalleryActivity.this, PhotoSelectActivity.class);
					intent.putExtra("SEL_DIR_ID", nDirId );
					PhotoGalleryActivity.this.overridePendingTransition(0, 0);
					startActivityForResult(intent, REQ_CODE_SEL_FOLDER);
				}
			});
		}
		
	}
	
}
