/*
 * Hosts a CropImageView for cropping and rotating an image, then hands the saved result to
 * ModifyActivity. The input path comes from the FILE_PATH extra or falls back to the fixed output
 * path. The crop view cannot be set up until it has a size, so a Handler polls it, first after 50
 * ms and then every 100 ms, until its width and height are positive, and only then calls init. OK
 * starts ModifyActivity with the output path only when save returns true; Cancel just finishes.
 */
package com.obrotia.photonew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CropImageActivity extends Activity implements View.OnClickListener{
	
	CropImageView m_cropImageView;
	
	private String m_strInFilePath;
	/**
	 * A fixed temporary path used as the save target and as the default input.
	 */
	private String m_strOutFilePath = "/mnt/sdcard/.Photoshine/capture_temp.jpg";
	private Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Wait until the crop view has been laid out before initialising it
			if(m_cropImageView != null)
			{
				// Keeps retrying every 100 ms for as long as the view has no size yet.
				if(m_cropImageView.getWidth() <= 0 || m_cropImageView.getHeight() <= 0)
				{
					mhandler.sendEmptyMessageDelayed(0, 100);
				}
				else
				{
					m_cropImageView.init(CropImageActivity.this, m_strInFilePath, m_strOutFilePath);
					m_cropImageView.invalidate();
				}
			}
			else
			{
				// A view not yet found is retried the same way.
				mhandler.sendEmptyMessageDelayed(0, 100);
			}
		}
	};
	private AdView adView;
	
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_image);
        
        AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
        
        if(getIntent().hasExtra("FILE_PATH")){
        	m_strInFilePath = getIntent().getStringExtra("FILE_PATH");
        }
        else{
        	// Without the extra, the file at the output path is both read and overwritten.
        	m_strInFilePath = m_strOutFilePath;
        }
        m_cropImageView = findViewById(R.id.crop_view);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        // Starts the polling loop that eventually calls init.
        mhandler.sendEmptyMessageDelayed(0, 50);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending poll messages so no retry fires after the activity is destroyed.
		mhandler.removeMessages(0);
		System.gc();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_ok:
		{
			// A failed save leaves the user on this screen.
			if(m_cropImageView.save())
			{
				Intent intent=new Intent(CropImageActivity.this, ModifyActivity.class);
				// Passes the cropped output path, not the original input path.
				intent.putExtra("FILE_PATH", m_strOutFilePath);
				startActivity(intent);
				System.gc();
				finish();
			}
			break;
		}
		case R.id.btn_cancle:
			System.gc();
			finish();
			break;
		case R.id.btn_rotate_right:
			// Redraws after rotating so the new orientation shows at once.
			m_cropImageView.setRotate(CropImageActivity.this, CropImageView._RIGHT_);
			m_cropImageView.invalidate();
			break;
		case R.id.btn_rotate_left:
			m_cropImageView.setRotate(CropImageActivity.this, CropImageView._LEFT_);
			m_cropImageView.invalidate();
			break;

		default:
			break;
		}
	}
}
