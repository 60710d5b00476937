/*
 * Loads the picture named by FILE_PATH, or the capture file when the extra is absent, into a
 * mutable copy that the ImageView shows. The text dialog's dismiss listener draws the dialog's
 * title onto that same bitmap only when the dialog reports a result and the text is not empty.
 * save writes the bitmap as a new timestamped JPEG in the album folder. A picture that fails to
 * decode closes the screen with a toast.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obrotia.common.MyMedia;
import com.obrotia.photo.dialog.SelectTextFontColorDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws text on the picture at FILE_PATH and saves it as a new file in the album folder. */
public class ModifyActivity extends Activity {

	private Bitmap m_bmp;
	private ImageView m_imgPhoto;
	private SelectTextFontColorDlg m_dlgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify);

		String strPath = getIntent().hasExtra("FILE_PATH") ? getIntent().getStringExtra("FILE_PATH")
				: MyMedia.CAPTURE_PATH;
		Bitmap bmp = BitmapFactory.decodeFile(strPath);
		if (bmp == null) {
			Toast.makeText(this, "Cannot open " + strPath, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Canvas needs a mutable bitmap; the copy is both drawn on and displayed, so text drawn
		// later shows once the view is invalidated.
		m_bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		m_imgPhoto = findViewById(R.id.imgPhoto);
		m_imgPhoto.setImageBitmap(m_bmp);

		m_dlgText = new SelectTextFontColorDlg(this);
		m_dlgText.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, Cancel included, so m_bResult alone decides whether
				// anything is drawn.
				if (m_dlgText.m_bResult && m_dlgText.m_strTitle.length() > 0)
					drawText();
			}
		});
		findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_dlgText.show();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void drawText() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(m_dlgText.mColor);
		// Text size scales with the picture: one eighth of its width, or 25 pixels on a
		// 200-pixel-wide picture.
		paint.setTextSize(m_bmp.getWidth() / 8f);
		paint.setTextAlign(Paint.Align.CENTER);
		// An empty font name means the default typeface; otherwise the name is loaded as an asset
		// path.
		paint.setTypeface(m_dlgText.m_strFont.length() > 0
				? Typeface.createFromAsset(getAssets(), m_dlgText.m_strFont) : Typeface.DEFAULT);
		// Centre alignment puts x at the middle. The baseline subtracts the negative ascent and
		// the descent, which centres the text's box vertically.
		new Canvas(m_bmp).drawText(m_dlgText.m_strTitle, m_bmp.getWidth() / 2f,
				(m_bmp.getHeight() - paint.ascent() - paint.descent()) / 2, paint);
		m_imgPhoto.invalidate();
	}

	private void save() {
		// The millisecond timestamp names each save, so repeated saves add new files rather than
		// overwriting one.
		File file = new File("/mnt/sdcard/Photoshine/", "photo_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			m_bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "Cannot save " + file.getPath(), Toast.LENGTH_SHORT).show();
		}
	}
}
