/*
 * Shows a small untitled dialog holding one cup picture, a quarter of BoxActivity.main.height wide
 * and half of it tall.
 */
package com.selnolix.hitv.happyporter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CupActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Set before super.onCreate so the dialog theme applies when the window is built.
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		// Android requires window features before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		LinearLayout l=new LinearLayout(this);
		this.setContentView(l);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
				BoxActivity.main.height/4,BoxActivity.main.height/2
				);
		ImageView ig=new ImageView(this);
		ig.setImageResource(R.drawable.worldcup);
		l.addView(ig,p);
	}
}
