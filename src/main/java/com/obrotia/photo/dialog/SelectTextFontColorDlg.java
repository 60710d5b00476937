/*
 * Full-screen dialog where the user types text and picks a colour and a font, leaving the choices
 * in public fields for the caller to read after dismissal. onCreate inflates the layout and loads
 * a banner ad, then initView builds a swatch per COLOR_ARRAY entry and a row per .ttf or .TTF file
 * at the assets root. Tapping a swatch or font row previews it on the edit field at once and
 * stores it in mColor or m_strFont, even if the user later cancels. OK copies the typed text into
 * m_strTitle and sets m_bResult true; Cancel only sets m_bResult false.
 */
package com.obrotia.photo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obrotia.photonew.R;

import java.io.IOException;

public class SelectTextFontColorDlg extends Dialog {

	public String m_strTitle = "";
	public String m_strFont = "";
	/**
	 * Stays black until a swatch is tapped, and keeps the tapped colour even after Cancel.
	 */
	public int mColor = Color.BLACK;
	
	EditText m_editText;
	TextView m_txtInputTitle;
	LinearLayout mLayoutFonts;
	LinearLayout mLayoutColors;
	
	/**
	 * Each entry becomes one swatch, in this order.
	 */
	int[] COLOR_ARRAY = new int[]{Color.BLACK, Color.DKGRAY, Color.GRAY, 
			Color.LTGRAY, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW, Color.CYAN, Color.MAGENTA};
	/**
	 * Becomes true only on OK, so the caller should check it before using m_strTitle.
	 */
	public boolean m_bResult = false;
	Context m_context;
	private AdView adView;
	
	public SelectTextFontColorDlg(Context context) 
	{
		super(context);
		m_context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws when the feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.dlg_input_textfont);
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);
		
		// Runs after setContentView because it looks up views in that layout, and the OK listener
		// below needs the m_editText it assigns.
		initView();
		
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_strTitle = m_editText.getText().toString();
				m_bResult = true;
				dismiss();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bResult = false;
				dismiss();
			}
		});
	}
	private void initView(){
		m_editText = findViewById(R.id.editInput);
		m_txtInputTitle = findViewById(R.id.txtInputTitle);
		m_txtInputTitle.setText(R.string.input_text);
		mLayoutFonts = findViewById(R.id.layoutList);
		mLayoutColors = findViewById(R.id.layoutColors);
		
		loadColor();
		loadFont();
	}
	/**
	 * Display labels, matched by index to FONT_FILE_NAMES, so both arrays must stay the same
	 * length and order.
	 */
	String[] FONT_NAMES = new String[]{
			"Arial",
			"Calibriz",
			"LucidaBrightDemiItalic",
			"SecretST",
			"Segoeprb",
			"Tahomabd",
			"Timesbi",
			"Upcjb"
	};
	String[] FONT_FILE_NAMES= new String[]{
			"arial.ttf",
			"calibriz.ttf",
			"LucidaBrightDemiItalic.ttf",
			"SecretST.TTF",
			"segoeprb.ttf",
			"tahomabd.ttf",
			"timesbi.ttf",
			"upcjb.ttf"
	};
	/**
	 * Exact, case-sensitive match: "timesbi.ttf" gives "Timesbi", while a file not in the table,
	 * such as "other.ttf", is labelled with its own file name.
	 */
	private String getFontTitle(String filename){
		for(int i = 0; i < FONT_FILE_NAMES.length; i++){
			if(FONT_FILE_NAMES[i].equals(filename)){
				return FONT_NAMES[i];
			}
		}
		return filename;
	}
	private void loadColor(){
		for(int i = 0; i < COLOR_ARRAY.length; i++){
			LinearLayout linearLayout = new LinearLayout(m_context);
			linearLayout.setBackgroundColor(Color.WHITE);
			// The white outer layout with 2 px padding draws a thin white border around each 100
			// by 100 colour block.
			linearLayout.setPadding(2, 2, 2, 2);
			
			LinearLayout linearCol = new LinearLayout(m_context);
			linearCol.setBackgroundColor(COLOR_ARRAY[i]);
			linearLayout.addView(linearCol,new LinearLayout.LayoutParams(100, 100));
			
			// The colour is boxed into the tag so the listener can read back which swatch was
			// tapped.
			linearCol.setTag(COLOR_ARRAY[i]);
			linearCol.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mColor = (Integer) v.getTag();
					m_editText.setTextColor(mColor);
				}
			});
			mLayoutColors.addView(linearLayout);
		}
	}
	private void loadFont(){
		AssetManager assetManager = m_context.getAssets();

		try {
			// Lists only the assets root, so fonts in subfolders are not offered.
			String[] files = assetManager.list("");
			for(int i = 0; i < files.length; i++){
				// Only these two exact suffixes match, so a name ending in "Ttf" is skipped.
				if(files[i].endsWith("ttf") || files[i].endsWith("TTF")){
					View rowItem = LayoutInflater.from(m_context).inflate(R.layout.row_font, null);
					((TextView)rowItem.findViewById(R.id.txtName)).setText(getFontTitle(files[i]));
					((TextView)rowItem.findViewById(R.id.txtName)).setTypeface(
							Typeface.createFromAsset(m_context.getAssets(), files[i]));
					
					// The asset file name is kept as the tag and later passed to createFromAsset.
					rowItem.setTag(files[i]);
					rowItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							m_strFont = (String) v.getTag(); 
							// Turns every row's checkbox off, then turns the tapped row's on,
							// leaving only the tapped row checked.
							for(int i = 0; i < mLayoutFonts.getChildCount(); i++){
								View row = mLayoutFonts.getChildAt(i);
								((ImageView)row.findViewById(R.id.chkSelect)).setImageResource(R.drawable.checkbox_01_off);
							}
							((ImageView)v.findViewById(R.id.chkSelect)).setImageResource(R.drawable.checkbox_01_on);
							try
							{
								m_editText.setTypeface(Typeface.createFromAsset(
										m_context.getAssets(), m_strFont));
							}
							catch(Exception e)
							{
								// If the typeface cannot be loaded, the preview falls back to sans
								// serif, but m_strFont still holds the chosen file name.
								m_editText.setTypeface(Typeface.SANS_SERIF);
							}
						}
					});
					mLayoutFonts.addView(rowItem);
				}
			}
			
		} catch (IOException e) {
			// If listing the assets fails, the font list stays empty and the dialog remains
			// usable.
			e.printStackTrace();
		}
	}
}
