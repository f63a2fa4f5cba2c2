/*
 * Shows a splash image, picked for portrait or landscape by comparing display width and height,
 * and opens the shared database if it is not open yet. It then moves on after a touch, a key press
 * or a 1300 ms timer; each of the three paths checks and sets has_touched before calling
 * returnToGame. With exactly one player it starts BoxActivity and finishes itself. Otherwise it
 * puts MenuActivity in login mode and stays open until MenuActivity finishes it through the static
 * reference.
 */
package com.selnolix.hitv.happyporter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class WelcomeActivity extends Activity {
	/**
	 * Static reference that MenuActivity uses to finish this screen after a login choice.
	 */
	public static WelcomeActivity welcome=null;
boolean has_touched = false;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        welcome=this;
        // Opened here because the player menu started from returnToGame queries
        // BoxActivity.database.
        if(BoxActivity.database==null||!BoxActivity.database.isOpen()){
        DatabaseHelper dbHelper = new DatabaseHelper(this); 
		BoxActivity.database = dbHelper.getWritableDatabase();
        }
		ImageView iv = new ImageView(this);
        int x=getWindowManager().getDefaultDisplay().getWidth(); 
		int y=getWindowManager().getDefaultDisplay().getHeight(); 
		if(x<y)
        iv.setImageDrawable(getResources().getDrawable(R.drawable.welcome));
		else
		iv.setImageDrawable(getResources().getDrawable(R.drawable.welcome1));	
        iv.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	if(!has_touched){
            		has_touched = true;
            		returnToGame();
            	}            	
            	return true;
            }
        }); 
	    setContentView(iv);
	    // a disabled view gets no touch events, so it stays enabled for the touch listener
	    iv.setEnabled(true);
	    iv.setFocusable(false);
	    // Timer path: moves on by itself if nothing was touched or pressed within 1300 ms.
	    new Thread(){
	    	public void run(){
	    		try{
	    			Thread.sleep(1300);
	    		}catch(Exception ex){}
	    		if(!has_touched){
	    			has_touched = true;
	    			returnToGame();
	    		}
	    	}
	    }.start();
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(has_touched==false)
	{has_touched=true;returnToGame();}
	// Consumes every key, including back, so the splash can only be left through returnToGame.
	return true;
   } 
    void returnToGame(){
    	  
    	if(BoxPlayer.getPlayerCount()==1){
    	Intent intent = new Intent();
    	intent.setClass(this, BoxActivity.class);
    	startActivity(intent);
    	finish();}
    	else{
    		// Set before starting MenuActivity so its onCreate builds the player login list.
    		MenuActivity.function = MenuActivity.MENU_LOGIN;
    		Intent intent = new Intent();
    		intent.setClass(this, MenuActivity.class);
    		startActivity(intent); 
    	}
    }
}
