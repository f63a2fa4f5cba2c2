/*
 * Shows a dialog-themed activity with a title, a message and one or two buttons, all taken from
 * static fields that setInfo sets before launch. onCreate builds a scrolling table over a tiled
 * wood background and sizes it from BoxActivity.main's dimensions. displayForm then adds the text
 * and buttons according to function. Button clicks, menu selections and the centre d-pad key all
 * go through OnFormAction, which runs okaction or cancelaction and then finishes. Because mode,
 * texts and callbacks are static, setInfo must run before each launch, and its values stay in
 * place for later dialogs until replaced.
 */
package com.selnolix.hitv.happyporter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class DialogActivity extends Activity implements OnClickListener{
	/**
	 * Selects the dialog mode, which onCreate and every button and key handler read. The switches
	 * act only on CMD_DIALOG and CMD_QUERY.
	 */
	public static int function=0;
	
	/**
	 * These ids are also the view ids of the two buttons, so onClick can pass v.getId() straight
	 * to OnFormAction.
	 */
	public final static int MENU_FORM_OK=0x1000000;
	public final static int MENU_FORM_CANCEL=0x1000001; 
	public final static int CMD_DIALOG=0x1000004;
	public final static int CMD_QUERY=0x1000005;

	/**
	 * Each callback is invoked with a null view. In CMD_DIALOG mode the cancel button also runs
	 * okaction.
	 */
	public static View.OnClickListener okaction=null;
	public static View.OnClickListener cancelaction=null;
	private static final int FP=ViewGroup.LayoutParams.FILL_PARENT;
    private static final int WC=ViewGroup.LayoutParams.WRAP_CONTENT;

	public static String information=null;
	public static String dialogtitle=null;
	TableLayout layout=null;
	TextView title=null;
	TableLayout.LayoutParams a_layout_param=null;
	int textsize=0;
	int lineheight=0;
	public void onCreate(Bundle savedInstanceState){
		this.setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout=new TableLayout(this);
		// Six lines fill nine tenths of the screen height. For height 480: 480*9/10 = 432, /6
		// gives lineheight 72 and textsize 36.
		lineheight=BoxActivity.main.height*9/10/6;
		textsize=lineheight/2;
		Bitmap mBitmap=BitmapFactory.decodeResource(getResources(),
			R.drawable.floorwood);
		BitmapDrawable mBitmapDrawable=new BitmapDrawable(mBitmap);
		mBitmapDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		layout.setBackgroundDrawable(mBitmapDrawable);
	    ScrollView sv=new ScrollView(this);
	    setContentView(sv);	
	    int lwidth=WC;
	    // Screens wider than 500 pixels cap the dialog at two thirds of the width, so width 800
	    // gives 533. Narrower screens wrap content.
	    if (getWindowManager().getDefaultDisplay().getWidth()>500){
	    	lwidth=getWindowManager().getDefaultDisplay().getWidth()*2/3;
	    }
	    FrameLayout.LayoutParams sv_layout_param=new FrameLayout.LayoutParams(lwidth,BoxActivity.main.height*9/10);
	    sv.addView(layout,sv_layout_param);
	    title=new TextView(this);
	    title.setTextColor(0xffFFFFFF);
	    title.setBackgroundColor(0x00ffffff);	    
	    title.setGravity(Gravity.CENTER );
	    title.setTextSize(textsize*4/5);
		RelativeLayout l_layout=new RelativeLayout(this);
		layout.addView(l_layout);
	    TableRow.LayoutParams tr_layout_param=new	TableRow.LayoutParams(FP,lineheight);
	    l_layout.addView(title,tr_layout_param);

		a_layout_param=new TableLayout.LayoutParams(FP,WC);
		a_layout_param.leftMargin=20;
		a_layout_param.rightMargin=20;
	    // displayForm needs layout, title and a_layout_param from the steps above, so it has to
	    // stay last.
	    displayForm();
	}
	/**
	 * Resolves both string resource ids through BoxActivity.main's resources. Like the
	 * four-argument string overload, it leaves cancelaction unchanged.
	 */
	public static void setInfo(int functionid,int titleno,int strno,OnClickListener action){
		function=functionid;
		information=BoxActivity.main.getResources().getString(strno);
		dialogtitle=BoxActivity.main.getResources().getString(titleno);
		okaction=action;
	}
	
	public static void setInfo(int functionid,String title,String str,OnClickListener action){
		dialogtitle=title;
		function=functionid;
		information=str;
		okaction=action;
	}	
	
	public static void setInfo(int functionid,String title,String str,OnClickListener action	,OnClickListener cancelAction){
		dialogtitle=title;
		function=functionid;
		information=str;
		okaction=action;
		cancelaction=cancelAction;
	}	
	
	/**
	 * Uses ARGB_8888 when the drawable reports any non-opaque format and RGB_565 otherwise. The
	 * intrinsic size must be positive for createBitmap to succeed.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {  
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽  
        int height = drawable.getIntrinsicHeight();  
   
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);  
   
        Canvas canvas = new Canvas(bitmap);   //建立对应 bitmap 的画布 
        drawable.setBounds(0, 0, width, height);  
        drawable.draw(canvas);     //把 drawable 内容画到画布中 
        return bitmap;  
    }

	public void onClick(View v) {
		OnFormAction(v.getId());		
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		OnFormAction(item.getItemId());		
		return true;   
	}
	  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("jianpan  key board"," keycode  "+keyCode); 
		// In CMD_DIALOG mode the centre key acts like the cancel button, which in that mode runs
		// okaction before closing. Other keys and modes fall through to the default handling.
		if (KeyEvent.KEYCODE_DPAD_CENTER==keyCode&&function==CMD_DIALOG){
				OnFormAction(MENU_FORM_CANCEL);
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}   
	
	/**
	 * Ids other than the two button ids are ignored and leave the activity open. The cancel path
	 * calls cancelaction only in CMD_QUERY mode and okaction otherwise, and it finishes either
	 * way.
	 */
	void OnFormAction(int cmdid){
		switch (cmdid){
		case MENU_FORM_OK: 	
			formAction();
			break;
		case MENU_FORM_CANCEL:	
			if (function==CMD_QUERY){
			   if (cancelaction!=null){
				   cancelaction.onClick(null);
			   }
			}else if (okaction!=null){
				okaction.onClick(null);
			}
			finish();
			break;
		}
	}
	
	void returnToView(){
		finish();
	}
	
	void displayForm(){		
		// Modes other than CMD_DIALOG and CMD_QUERY skip the title and message but still get
		// buttons.
		switch (function){
		case CMD_DIALOG: case CMD_QUERY:
			dialogForm();
			break;
		}
		addButtonOkCancel();
	}
	
	void formAction(){
	    switch(function){
		case CMD_DIALOG: case CMD_QUERY:
			if (okaction!=null){
				okaction.onClick(null);
			}
			break;		
	    }
	    // Finishes in every mode, even when no callback ran.
	    finish();
	}
	
	public void setTitle(int strno){
		title.setText(getResources().getString(strno));
	}
	
	public void setTitle(String str){
		title.setText(str);
	}
	
	String getTaskWrongMsg(){
		return getResources().getString(R.string.error_wrong_task)+"-"+BoxActivity.MAXTASK+")!";
	}
	
	TextView getLabel(int id,int titleid){
		TextView tv=new TextView(this);
		tv.setId(id);
		tv.setTextSize(textsize);
		tv.setText(titleid);
		tv.setTextColor(0xffFFFFFF);
		return tv;
	}
	
	RelativeLayout.LayoutParams getLabelLayoutParam(){
		RelativeLayout.LayoutParams param1=new RelativeLayout.LayoutParams(WC,WC);
	    param1.leftMargin=8;
	    param1.rightMargin=15;
	    param1.topMargin=15;
	    return param1;
	}
	
	/**
	 * Places the input to the right of the view whose id is leftid. That view must sit in the same
	 * RelativeLayout and carry that id, which getLabel sets.
	 */
	RelativeLayout.LayoutParams getInputLayoutParam(int leftid,int width){
		RelativeLayout.LayoutParams lparam=new RelativeLayout.LayoutParams(width,WC);
	    lparam.topMargin=10;
	    lparam.rightMargin=5;
	    lparam.leftMargin=5;
	    lparam.addRule(RelativeLayout.RIGHT_OF,leftid);
	    return lparam;
	}
	
	TextView addTextView(int id){
		String str=getResources().getString(id);
		return addTextView(str);
	}
	
	/**
	 * Each call appends a new row below the existing ones, and all rows share a_layout_param.
	 */
	TextView addTextView(String str){	   
	    TextView tv=new TextView(this);
	    tv.setTextColor(0xffFFFFFF);
		tv.setText(str);
		tv.setTextSize(textsize);
		layout.addView(tv,a_layout_param);
		return tv;
	}
	


	
	void dialogForm(){
		setTitle(dialogtitle);   
		addTextView(information);	    				    
	}	
	
	// Formats a value given in hundredths as "units.hundredths"
	String toString(int id){
		if (id==0){
			return "0";
		}else{
			// Whole units come from abs(id)/100, with the sign in front. Adding 100 to the
			// remainder and dropping its first digit pads it to two digits. So -1234 gives "-12."
			// plus "134" cut to "34", and 5 gives "0.05".
			String res=(id<0?"-":"")+(Math.abs(id)/100)+".";
			return res+((""+(100+Math.abs(id)%100)).substring(1));
		}
	}
	
	void addButtonOkCancel(){
		Button ok=new Button(this);
		ok.setText(R.string.button_ok);
		ok.setId(MENU_FORM_OK);
		ok.setOnClickListener(this);
		ok.setTextSize(textsize*4/5);
		Button cancel=new Button(this);			   
		// CMD_DIALOG labels the cancel button with the OK text, because in that mode it is the
		// only button shown and it runs okaction.
		if (function==CMD_DIALOG){
			cancel.setText(R.string.button_ok);
		}else cancel.setText(R.string.button_back);
		cancel.setId(MENU_FORM_CANCEL);
		cancel.setOnClickListener(this);
		cancel.setTextSize(textsize*4/5);
		LinearLayout l_layout=new LinearLayout(this);
		layout.addView(l_layout);
		l_layout.setOrientation(LinearLayout.HORIZONTAL);
		// Only CMD_QUERY adds the ok button, and then each button is a third of the width. In
		// other modes the single cancel button is half the width. Weight 1.0 lets the buttons
		// share any spare width.
		int buttonwidth=BoxActivity.main.width/2;
		if (function==CMD_QUERY){ 
			buttonwidth=BoxActivity.main.width/3;
			LinearLayout.LayoutParams bn_layout_param=new LinearLayout.LayoutParams(
			   buttonwidth,lineheight,1.0f);
		    bn_layout_param.rightMargin=8;
		    bn_layout_param.leftMargin=8;
		    bn_layout_param.bottomMargin=8;
		    bn_layout_param.topMargin=8;
		    l_layout.addView(ok,bn_layout_param);
		}
		LinearLayout.LayoutParams bn_layout_param=new LinearLayout.LayoutParams(buttonwidth,lineheight,1.0f);
	    bn_layout_param.rightMargin=8;
	    bn_layout_param.leftMargin=8;
	    bn_layout_param.bottomMargin=8;
	    bn_layout_param.topMargin=8;
		l_layout.addView(cancel,bn_layout_param);
		// Highlights ok for a query and the lone cancel button otherwise.
		if (function==CMD_QUERY){			
	       ok.setSelected(true);
		}else{
			cancel.setSelected(true); 
		}
	}
	
	void showNote(String str){    	
		// Launches a new DialogActivity in CMD_DIALOG mode with no callback, so dismissing it only
		// closes the note.
		setInfo(DialogActivity.CMD_DIALOG,BoxActivity.main.getResources().getString(R.string.alert_title),str,null);
		Intent intent=new Intent();
		intent.setClass(this,DialogActivity.class);  
		startActivity(intent);
	}
	
	void returnToMain(String str){
		// The callback finishes this activity, not the new dialog, so dismissing the alert also
		// closes the activity that launched it.
		setInfo(DialogActivity.CMD_DIALOG,
				BoxActivity.main.getResources().getString(R.string.alert_title),str,
		        new View.OnClickListener(){
			     public void onClick(View v){
				     finish();				
				}
			});
		Intent intent=new Intent();
		intent.setClass(this,DialogActivity.class);  
		startActivity(intent);
	}
	
	public static boolean isInteger(String str) {   
		   // Scans from the last character to the first. An empty string has nothing to reject and
		   // returns true, while signs or decimal points return false.
		   for (int i = str.length();--i>=0;){  
		      if (str.charAt(i)<'0'||str.charAt(i)>'9'){  
		         return false;
		      }
		   }   
		   return true;   
	}
	 
	public static int getDefaultTextSize(){
	    // Heights not listed keep 22. At each listed height, English text gets a size 2 smaller
	    // than other languages.
	    int size=22;
	    if (BoxActivity.main.isenglish){
			switch (BoxActivity.main.height){
			case 240:size=14; break;
			case 320:size=14; break;
			case 360: case 400:size=16; break;
			case 480: 	size=18; break;
			case 600: case 640: 	size=20; break;
			case 800:case 854: case 960:	size=24;break;
			}
	    }else{
			switch (BoxActivity.main.height){
			case 240:size=16; break;
			case 320:size=16; break;
			case 360: case 400:size=18; break;
			case 480: 	size=20; break;
			case 600: case 640: 	size=22; break;
			case 800:case 854: case 960:	size=26;break;
			}
	    }
	    return size;
	}
}
