package com.obrotia.photonew;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obrotia.photo.dialog.SelectTextFontColorDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest {

	/**
	 * Scans pixels row by row and stops at the first one near the colour, telling whether the
	 * colour appears anywhere.
	 */
	static boolean holdsColor(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (TestMedia.near(bitmap.getPixel(x, y), color))
					return true;
		return false;
	}

	ModifyActivity editor;

	Bitmap shown() {
		// The editor draws into the bitmap it displays, so the drawable's bitmap shows any drawn
		// text.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
	}

	/** In the editor of a white picture: types the text, picks the font row and colour swatch, and presses the button. */
	SelectTextFontColorDlg useDialog(String text, int font, int color, int button) throws Exception {
		// The editor is built once per test; later calls reuse it along with any text already
		// drawn.
		if (editor == null)
			editor = Robolectric.buildActivity(ModifyActivity.class, new Intent().putExtra("FILE_PATH",
					TestMedia.picture("white.png", 200, 200, Color.WHITE, Color.WHITE))).setup().get();
		editor.findViewById(R.id.btnText).performClick();
		SelectTextFontColorDlg dlg = (SelectTextFontColorDlg) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.editInput)).setText(text);
		((ViewGroup) dlg.findViewById(R.id.layoutList)).getChildAt(font).performClick();
		((ViewGroup) ((ViewGroup) dlg.findViewById(R.id.layoutColors)).getChildAt(color)).getChildAt(0).performClick();
		// The swatch is the first child of its cell.
		dlg.findViewById(button).performClick();
		TestMedia.idle();
		return dlg;
	}

	@Test
	public void chosenTextIsDrawnAndSavedToTheAlbum() throws Exception {
		// Swatch 5 is expected to draw red text.
		useDialog("HELLO", 2, 5, R.id.btnOk);
		assertTrue(holdsColor(shown(), Color.RED));
		File album = new File("/mnt/sdcard/Photoshine");
		album.mkdirs();
		// Counting files before and after the save shows that exactly one file was added.
		int count = album.list().length;
		editor.findViewById(R.id.btnSave).performClick();
		assertEquals(count + 1, album.list().length);
		// The saved path is read back from the toast, after its fixed prefix.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("Saved to ".length()));
		assertEquals(album, saved.getParentFile());
		assertTrue(holdsColor(TestMedia.read(saved.getPath()), Color.RED));
		assertTrue(saved.delete());
	}

	@Test
	public void dialogTicksTheChosenFontOnlyAndCancelDrawsNothing() throws Exception {
		SelectTextFontColorDlg dlg = useDialog("HELLO", 1, 6, R.id.btnOk);
		ViewGroup fonts = dlg.findViewById(R.id.layoutList);
		assertEquals(8, fonts.getChildCount());
		// Cancel after new choices: the dialog keeps the earlier text, yet its font tick moves to
		// row 3.
		useDialog("BYE", 3, 7, R.id.btnCancel);
		assertFalse(dlg.m_bResult);
		assertEquals("HELLO", dlg.m_strTitle);
		// The chosen font is the tag of the picked row.
		assertEquals(fonts.getChildAt(3).getTag(), dlg.m_strFont);
		for (int i = 0; i < fonts.getChildCount(); i++)
			assertEquals(i == 3 ? R.drawable.checkbox_01_on : R.drawable.checkbox_01_off, Shadows.shadowOf(
					((ImageView) fonts.getChildAt(i).findViewById(R.id.chkSelect)).getDrawable()).getCreatedFromResId());
		// Only the accepted drawing is on the picture: green from swatch 6, and no blue from the
		// cancelled swatch 7.
		assertTrue(holdsColor(shown(), Color.GREEN));
		assertFalse(holdsColor(shown(), Color.BLUE));
	}
}
