/*
 * Serves as the app's start screen: onCreate sets up the banner, interstitial and StartApp ads,
 * wires the five buttons, prunes and creates the storage folders, marks the running-home state on
 * the application object, and installs a launcher shortcut once. Camera results return through
 * onActivityResult, which chains into CropImageActivity or ModifyActivity. processPhotoUpdate runs
 * a ProcessProfilePhotoTask whose progress states drive the two popup helpers, which share
 * mProgressPopupWindow. The interstitial is shown on resume, pause and back press, and the
 * StartApp ad object gets the same lifecycle calls.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obrotia.common.MyMedia;
import com.obrotia.common.ProcessProfilePhotoTask;
import com.obrotia.common.Utils;
import com.obrotia.photo.album.AlbumGalleryActivity;
import com.obrotia.photo.collage.CollageGalleryActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.Calendar;

public class HomeActivity extends Activity {

	ProgressDialog m_dlgWait = null;

	public static final int REQ_CODE_TEMP = 10;
	public static final int THREAD_FAIL_SAVE_PICTURE = 2;
	public static final int THREAD_FINISH_SAVE_PICTURE = 1;
	public static final int THREAD_SAVE_PICTURE = 0;

	protected boolean faceDetection = true;
	protected boolean circleCrop = false;
	protected int outputX = 400;
	protected int outputY = 600;
	protected int aspectX = 1;
	protected int aspectY = 1;
	protected boolean return_data = false;
	protected boolean scale = true;
	/**
	 * Request code used for the editor and cropper launches; being negative, it makes the platform
	 * treat those launches like startActivity, so no result comes back for them.
	 */
	int reqCode = -999;

	private AdView adView;
	private InterstitialAd interstitial;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.main);
		startAppAd = new StartAppAd(this);
		startAppAd.showAd();
		startAppAd.loadAd();		

		AdView adView = this.findViewById(R.id.adView);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
		
		this.interstitial = new InterstitialAd(this);
		this.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		this.interstitial.loadAd(adRequest);
		
		// initButton looks up views in the layout, so it must follow setContentView above.
		initButton();
		initStorage();

		GlobalStat _globalStat = (GlobalStat) getApplication();
		_globalStat.setRunningHome();

		SharedPreferences m_pref = getSharedPreferences("style_photo",
				Context.MODE_PRIVATE);
		// The flag in the private style_photo preferences limits the shortcut broadcast to the
		// first run; once committed as true, this block is skipped on every later launch.
		boolean bExistShortCut = m_pref.getBoolean("ExistShortcut", false);
		if (bExistShortCut == false) {
			// create a home screen shortcut once
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setClassName(this, getClass().getName());
			shortcutIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Intent installIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			Parcelable iconResource = Intent.ShortcutIconResource
					.fromContext(this, R.drawable.photo_icon);
			installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			// Asks the launcher not to add a second icon when one with the same name already
			// exists.
			installIntent.putExtra("duplicate", false);
			sendBroadcast(installIntent);
			SharedPreferences.Editor editor = m_pref.edit();
			editor.putBoolean("ExistShortcut", true);
			editor.commit();
		}

	}

	private void initStorage() {
		// The cutoff is now minus seven calendar days; e.g. run at noon on the 10th, files last
		// modified before noon on the 3rd are deleted.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, -7);
		long _7DaysAgo = date.getTimeInMillis();

		// remove cached files older than a week
		File dir = new File("/mnt/sdcard/.Photoshine/");
		// listFiles returns null when the folder does not exist or is not a directory, so null is
		// the cue to create it instead of pruning.
		File[] files = dir.listFiles();
		if (files == null) {
			dir.mkdir();
		} else {
			for (int i = 0; i < files.length; i++) {
				// Only plain files are removed; subfolders such as skin are kept whatever their
				// age.
				if (files[i].isFile() && files[i].lastModified() < _7DaysAgo) {
					files[i].delete();
				}
			}
		}
		// mkdir makes one level only, so skin can be created only after the parent exists from the
		// step above.
		File skinDir = new File("/mnt/sdcard/.Photoshine/skin/");
		files = skinDir.listFiles();

		if (files == null) {
			skinDir.mkdir();
		}

		File dir2 = new File("/mnt/sdcard/Photoshine");
		File[] files2 = dir2.listFiles();
		if (files2 == null) {
			dir2.mkdir();
		}
	}

	private void initButton() {
		btnTake = findViewById(R.id.btn_camera);
		btnTake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes mHandler, whose handleMessage is empty, so any message sent to it is
				// ignored.
				MyMedia.goTakePicture(HomeActivity.this, mHandler);
			}
		});

		btnCollage = findViewById(R.id.btn_collage);
		btnCollage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(HomeActivity.this,
						CollageGalleryActivity.class);
				startActivity(intent);
			}
		});

		btnAlbum = findViewById(R.id.btn_album);
		btnAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(HomeActivity.this,
						AlbumGalleryActivity.class);
				startActivity(intent);
			}
		});

		btnSelect = findViewById(R.id.btn_edit);
		btnSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(HomeActivity.this,
						PhotoGalleryActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				// Opens the store listing for this app's own package through the market: URI
				// scheme.
				goMarket.setData(Uri.parse("market://details?id=" + HomeActivity.this.getPackageName()));
				startActivity(goMarket);
			}
		});
		
	}

	public void onResume(){
	    // Shows the interstitial loaded in onCreate; the StartApp object gets the resume callback
	    // after super.
	    this.interstitial.show();
	    super.onResume();
	    startAppAd.onResume();
	}
	public void onPause(){
		this.interstitial.show();
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	public void onBackPressed() {
		this.interstitial.show();
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	/**
	 * handleMessage does nothing, so every message posted here is dropped.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent argIntent) {
		super.onActivityResult(requestCode, resultCode, argIntent);

		// Only RESULT_OK is acted on; cancelled or failed results fall through with no action.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Request 119 opens the editor straight away, while the camera's request first closes any
			// wait dialog and then opens the cropper.
			case 119:
				Intent i = new Intent(HomeActivity.this, ModifyActivity.class);
				startActivityForResult(i, reqCode);

				break;
			case MyMedia.REQ_CODE_TAKE_PICTURE:

				if (m_dlgWait != null) {
					m_dlgWait.dismiss();
				}
				// Reset to null after dismissing so a later check cannot dismiss the same dialog
				// again.
				m_dlgWait = null;

				Intent i1 = new Intent(HomeActivity.this, CropImageActivity.class);
				startActivityForResult(i1, reqCode);

				break;
			}
			break;
		}
	}

	private void processPhotoUpdate() {
		// The task maps its STARTING and FINISHED progress states to the popup helpers and opens
		// ModifyActivity when done, ignoring the returned bitmap.
		ProcessProfilePhotoTask task = new ProcessProfilePhotoTask() {

			@Override
			protected void onProgressUpdate(ProcessingState... progress) {
				super.onProgressUpdate(progress);
				switch (progress[0]) {
				case STARTING: {
					startProgressPopupWindow();
					break;
				}
				case FINISHED: {
					finishProgressPopupWindow();
					break;
				}
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				Intent i = new Intent(HomeActivity.this, ModifyActivity.class);
				startActivityForResult(i, reqCode);
			}
		};

		task.execute();
	}

	public void startProgressPopupWindow() {
		// A new popup is built only when none is showing, so repeated STARTING updates do not
		// stack windows.
		if (mProgressPopupWindow == null || !mProgressPopupWindow.isShowing()) {
			// Any failure while inflating or showing is swallowed, leaving no popup on screen.
			try {
				View popupView = View.inflate(this,
						R.layout.popupwindow_progress, null);

				TextView textView = popupView
						.findViewById(R.id.popupwindow_progress_text);
				// The text line is hidden, leaving only the progress indicator.
				textView.setVisibility(View.GONE);

				// Screen-sized and focusable, so it covers and blocks the UI beneath until
				// dismissed.
				mProgressPopupWindow = new PopupWindow(popupView,
						Utils.getScreenWidth(this),
						Utils.getScreenHeight(this), true);

				// show the progress popup over the whole screen
				mProgressPopupWindow.showAtLocation(popupView,
						Gravity.LEFT | Gravity.TOP, 0, 0);
			} catch (Exception e) {
			}
		}
	}

	public void finishProgressPopupWindow() {
		try {
			if (mProgressPopupWindow != null && mProgressPopupWindow.isShowing()) {
				mProgressPopupWindow.dismiss();
			}
		} catch (Exception e) {
		}
		// Cleared even if dismiss threw, so the next start always builds a fresh window.
		mProgressPopupWindow = null;
	}

	private Button btnTake;
	private Button btnSelect;
	private Button btnCollage;
	private Button btnAlbum;

	private Button btnInFo;

	private PopupWindow mProgressPopupWindow;

}
