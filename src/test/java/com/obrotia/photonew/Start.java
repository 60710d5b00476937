/*
 * Launches whatever activity the manifest marks as launcher, then saves a snapshot of it and lists
 * its buttons. The launch intent comes from the package manager, and the activity class is loaded
 * by the name in its component. After setup, the main looper gets a second to run posted work. The
 * decor view is then drawn into a bitmap of its own size and written as PNG. Finally print walks
 * the view tree and writes each button's text.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** Starts the manifest's launcher activity, writes its window to target/start.png and prints its buttons. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obrotia.photonew");
		// Taking the class from the intent's component lets this follow any change to the
		// manifest's launcher.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Posted work such as delayed layout or loading runs before the window is drawn.
		TestMedia.idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size as laid out by setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
		print(root);
	}

	static void print(View view) {
		if (view instanceof Button)
			System.out.println("[" + ((Button) view).getText() + "]");
		// The loop also checks instanceof, so leaf views skip it; the walk is depth-first and
		// prints buttons in tree order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
