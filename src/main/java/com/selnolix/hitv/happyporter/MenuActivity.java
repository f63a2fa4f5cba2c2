/*
 * Shows a dialog-themed column of buttons built at runtime, choosing the button set from the
 * static `function` that callers set before launching it. In system mode the buttons carry
 * BoxActivity command ids and clicks go to BoxActivity.main.menuAction, except the music toggle,
 * which is handled in place. Player and login modes list one button per row of the player table,
 * with id 100000 plus the player id. A click in player mode loads that player into the running
 * game; in login mode it starts BoxActivity and closes the welcome screen.
 */
package com.selnolix.hitv.happyporter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class MenuActivity extends Activity implements OnClickListener{
public static final int MENU_SYSTEM=0;	
public static final int MENU_PLAYER=1;
public static final int MENU_LOGIN=2;
/**
 * Static so the launching activity can set it before startActivity; onCreate, onClick and
 * onKeyDown all read it.
 */
public static int function = MENU_SYSTEM;
LinearLayout menu;
LinearLayout.LayoutParams param = null;
/**
 * Number of rows that share the height; each menu builder resets it before building param.
 */
int menu_count = 7;
	int width=0,height=0;
	public void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Read before any menu is built because the button size and text size are derived from
		// them.
		width=getWindowManager().getDefaultDisplay().getWidth();
	    height=getWindowManager().getDefaultDisplay().getHeight();	
		menu=new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		setContentView(menu);
		switch(function){
		case MENU_SYSTEM:
			systemMenu();
			break;
		case MENU_PLAYER:
			playerMenu();
			break;
		case MENU_LOGIN:
			// In login mode neither an outside touch nor back (see onKeyDown) closes the dialog,
			// so a player must be picked.
			setFinishOnTouchOutside(false);
			playerMenu();
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if(KeyEvent.KEYCODE_BACK == keyCode)
	   {   
		   if(function==MENU_LOGIN)
	       return true;
	   }
	   return super.onKeyDown(keyCode, event);
	}
	void systemMenu(){
		Button selectedbutton=null;
		// Six fixed rows, plus replay when there are back steps and change-player when there is
		// more than one player; e.g. height 1000 with all eight rows gives 1000*9/10/8 = 112 px
		// per button.
		menu_count = 6;
		if(GameArea.backsteps.size()>0)
		menu_count++;
		if(BoxPlayer.getPlayerCount()>1)
			menu_count++;
		// Must be built before addMenu, which reads both param and menu_count.
		param=new LinearLayout.LayoutParams(width*2/3, height*9/10/menu_count);
		if(GameArea.backsteps.size()>0)
		addMenu("重  玩 ",BoxActivity.ID_REPLAY);
		selectedbutton=addMenu("选  择  任  务",BoxActivity.ID_SELECT_TASK);
		if(BoxPlayer.getPlayerCount()>1)
			addMenu("切  换  玩  家 ",BoxActivity.ID_CHANGE_PLAYER);
		addMenu("家  庭  竞  赛 ",BoxActivity.ID_FAMILY_RACE);
		addMenu("参  考  答  案",BoxActivity.ID_ANSWER_MODE);
		addMenu(BoxActivity.musicflag?"音  乐  开":"音  乐  关",BoxActivity.musicflag?BoxActivity.ID_MUSIC_OFF:BoxActivity.ID_MUSIC_ON);
		addMenu("使  用  帮  助",BoxActivity.ID_ABOUT);
		addMenu("退  出 ",BoxActivity.ID_EXIT);
		selectedbutton.setSelected(true);
		
	}
	void playerMenu(){
		Button selectedbutton=null;
		Cursor cur=BoxActivity.database.query("player", new String[]{"id"}, null, null,null, null, "id asc");
		menu_count = cur.getCount();
		// At least six rows, so a few players still get small buttons; e.g. three players use
		// height*9/10/6.
		menu_count = menu_count>5?menu_count:6;
		param=new LinearLayout.LayoutParams(width*2/3, height*9/10/menu_count);
		 for(cur.moveToFirst();!cur.isAfterLast();cur.moveToNext()){
			BoxPlayer p = new BoxPlayer(cur.getInt(0));
			if(cur.isFirst())
			selectedbutton=	addMenu(p.name+"("+p.taskcount+")",100000+p.id);
			else
				addMenu(p.name+"("+p.taskcount+")",100000+p.id);
		}
		 cur.close();		 
		 // Stays null when the player table is empty, and then nothing is selected.
		 if(selectedbutton!=null)
		 selectedbutton.setSelected(true);
	}
	public void onClick(View v) {
		if(function==MENU_SYSTEM){
		switch (v.getId()) {
		// The music button swaps its own id between ID_MUSIC_ON and ID_MUSIC_OFF, so the next click
		// takes the opposite branch.
		case BoxActivity.ID_MUSIC_ON:
			BoxActivity.musicflag = true;
			BoxActivity.main.mediaPlayer.start();
			v.setId(BoxActivity.ID_MUSIC_OFF);
			((Button)v).setText("音  乐  开");
			break;
		case BoxActivity.ID_MUSIC_OFF:
			BoxActivity.musicflag = false;
			BoxActivity.main.mediaPlayer.pause();
			v.setId(BoxActivity.ID_MUSIC_ON);
			((Button)v).setText("音  乐  关");
			break;
		default:
			// Any other id is a game command; the menu closes after passing it on.
			BoxActivity.main.menuAction(v.getId());
			finish();
			break;
		}
		}else if(function==MENU_LOGIN){
			// Loads the chosen player, starts the game, then closes this menu and the welcome
			// screen, which stayed open while this menu was shown.
			BoxActivity.player = new BoxPlayer(v.getId() - 100000);
			Intent intent = new Intent();
	    	intent.setClass(this, BoxActivity.class);
	    	startActivity(intent); 
	    	finish();
	    	WelcomeActivity.welcome.finish();
		}else if(function==MENU_PLAYER){
			// Switches player in the running game, then rebuilds and redraws that player's current
			// task.
			BoxActivity.player.reset(v.getId()-100000);
			BoxActivity.main.initTask(BoxActivity.player.curtask);
			BoxActivity.main.drawTask();
			finish();
		}
	}
	Button addMenu(String str,int id){
		Button button = new Button(this);
		button.setText(str);
		button.setId(id);
		button.setOnClickListener(this);
		button
		.setTextSize(height*9/10/menu_count*4/10);
		menu.addView(button, param);
		return button;
	}
}
