/*
 * Writes test pictures and serves them to the app through a content provider under the media
 * store's authority. register keeps the paths in a static array and installs the provider. query
 * then lists one row for each path in order, whatever uri, columns, selection or order is asked
 * for. picture writes the PNG files whose paths tests pass to register. read, near and idle help
 * tests check output and let main-looper work finish. call answers any method with the file Uri of
 * its argument.
 */
package com.obrotia.photonew;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Test data: pictures, and the host's media store listing them as _id 1, 2, ... */
public class TestMedia extends ContentProvider {

	static final String CAPTURE = "/mnt/sdcard/.Photoshine/capture_temp.jpg";
	/**
	 * Static, so the provider instance created by Robolectric sees the array that register set; it
	 * stays null until register runs.
	 */
	static String[] paths;

	static void register(String... files) {
		paths = files;
		// Each call replaces the paths and installs the provider again for the authority.
		Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
	}

	/** Writes a PNG picture (a relative name in target/pictures), its left and right halves in two colours. */
	static String picture(String name, int w, int h, int left, int right) throws IOException {
		// Absolute names are kept as given, and others go under target/pictures; for example,
		// "A/3.png" becomes target/pictures/A/3.png, the path the gallery test expects.
		File file = name.startsWith("/") ? new File(name) : new File("target/pictures", name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(left);
		Canvas canvas = new Canvas(bitmap);
		// Clipping to x from w/2 to w makes drawColor paint only the right half; with w 8, columns
		// 4 to 7 get right and 0 to 3 keep left.
		canvas.clipRect(w / 2, 0, w, h);
		canvas.drawColor(right);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The path stays relative when the name was, and that exact string becomes the _data
		// column.
		return file.getPath();
	}

	static Bitmap read(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Whether the pixel is within JPEG's error of the colour. */
	static boolean near(int pixel, int color) {
		// Sums the red, green and blue differences and ignores alpha; for example, pixel
		// (250,10,10) against (255,0,0) gives 5+10+10=25, under 60, so it counts as near.
		return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
				+ Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
	}

	static void idle() {
		// Advances the main looper's clock one second and runs the tasks due by then.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data", "_size" });
		for (int i = 0; i < paths.length; i++)
			cursor.addRow(new Object[] { i + 1, paths[i], new File(paths[i]).length() });
		return cursor;
	}

	/** The media scan that Android runs on a camera's file:// output leaves the file's own Uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		// All data is static, so creation needs no setup.
		return true;
	}

	/**
	 * Only query and call return data; type, insert, delete and update report nothing.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
