package com.obrotia.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Loads the captured picture in the background, reporting STARTING and then FINISHED.
 */
public class ProcessProfilePhotoTask extends AsyncTask<Void, ProcessProfilePhotoTask.ProcessingState, Bitmap> {

	public enum ProcessingState {
		STARTING, FINISHED
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		publishProgress(ProcessingState.STARTING);
		// decodeFile gives null when the capture file is missing or cannot be decoded, so the
		// result may be null.
		Bitmap bitmap = BitmapFactory.decodeFile(MyMedia.CAPTURE_PATH);
		publishProgress(ProcessingState.FINISHED);
		return bitmap;
	}
}
