/*
 * Runs a grid puzzle game: each of MAXTASK levels is a byte map with a start position, played in a
 * GameArea or replayed from stored solution data in an AnswerArea, with looping background music.
 * Maps come from the box.idx asset and solutions from answer.idx, both found through 4-byte
 * big-endian offsets decoded by toInt. Each map is transposed when needed so its longer side runs
 * along the longer screen side. Most state is static (the map, game_layout, the areas, curtask,
 * musicflag), so it survives the activity being recreated on rotation. The usual order is initTask
 * to load a level and build a GameArea, then drawTask to show it, while getAnswer followed by
 * drawAnswer switches to answer mode.
 */
package com.selnolix.hitv.happyporter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Random;
import java.util.Stack;

public class BoxActivity extends Activity{	
	//////////////////constant value /////////////////////
	public static final int MAXTASK=208;
	/**
	 * Ad modes compared with VERSION: getAdHeight leaves room for an ad only while VERSION, 0
	 * here, is below NO_AD.
	 */
	static final int NORMAL=0;
	static final int NO_AD=1;
	static final int NO_NETWORK=2;	
	static final int NO_ANSWER=3;
	/**
	 * Orientation the map was last laid out for; being static, it lets a recreated activity detect
	 * a rotation and transpose the map exactly once.
	 */
	static boolean is_landscape=false;
	
	//////////////////////ID ////////////////	
	public static final int ID_SELECT_TASK=1079992322;
	/**
	 * Menu action ids, together with ID_SELECT_TASK above: menuAction switches on them, and
	 * returnToForm passes some of them on as FormActivity.function.
	 */
	public final static int ID_ABOUT=1079992323;
	
	public final static int ID_BACK_STEP=1079992324;
	
	public final static int ID_EXIT=1079992325;
	public final static int ID_REPLAY=1079992326;
	public final static int ID_ANSWER_MODE=1079992327;
	public final static int ID_MUSIC_ON=1079992328;
	public final static int ID_MUSIC_OFF=1079992329;
	public final static int ID_CHANGE_PLAYER=1079992337;
	public final static int ID_FAMILY_RACE=1079992336;
	public final static int ID_ABOUT_ANSWER=1079992338;
	/**
	 * View ids used as anchors for RelativeLayout rules in drawPanel.
	 */
	private static final int ID_MAIN_TABLE = 1079009392;
	private static final int ID_AD = 1079009393;
	private static final int ID_TITLE_BAR = 1079009394;
	public static final String table_player="player",table_level="boxlevel",table_answer="answer";
	/**
	 * Most recent instance; the music thread, the dialog helpers and the asset readers reach
	 * resources and assets through it.
	 */
	public static BoxActivity main=null;
	public static BoxPlayer player=null;
	/**
	 * Current level number, counted from 1; player.score is indexed by it directly, while getMap
	 * and getAnswer subtract one for the index files.
	 */
	static  int curtask=1;
	static SQLiteDatabase database=null;
	/**
	 * Holds the game or answer view plus the title bar; created once and reused by later
	 * instances, which is why onDestroy detaches it from its old parent.
	 */
	static  RelativeLayout game_layout=null;
	
	/**
	 * answerarea being non-null is what marks answer mode throughout this class.
	 */
	public static GameArea gamearea=null;
	public static AnswerArea answerarea=null;
	/**
	 * Static so the music choice carries over when the activity is recreated.
	 */
	public static boolean musicflag=false;
	/**
	 * Tracks play in turn: musicno is taken modulo the list length, so index 6 wraps back to m01.
	 */
	static final int[] musiclist={R.raw.m01, R.raw.m02, R.raw.m03,R.raw.m04, R.raw.m05,R.raw.m06};	
	/**
	 * Display size before the API 11 height cut; used to centre the map and to decide whether it
	 * must be transposed.
	 */
	int game_height,game_width;
	int level;	
	public MediaPlayer mediaPlayer;
	// describes the static map, so it lives as long as the map does
	static boolean reverse;
	int VERSION=0;
	/**
	 * Holds {direction, x, y} entries pushed by addStep; initTask creates or clears it.
	 */
	public Stack<int [] > stepstack=null;
	RelativeLayout main_layout=null;
	TextView titlebar=null;
	int musicno=0;
	/**
	 * Completion listener that starts the next track and registers itself on each new player.
	 */
	MediaPlayer.OnCompletionListener l_music=null;
	/**
	 * True unless the locale language is Chinese.
	 */
	public boolean isenglish=false;
	/**
	 * Builds the screen: on a first start it loads the player's saved level; after a rotation it
	 * keeps the static map, transposes it if the orientation changed, and wraps it in a fresh
	 * GameArea.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Set first because the music thread and the dialog helpers reach resources through main.
		main=this;
		//全屏要设置在setContentView之前  		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must also be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		boolean iscn=getResources().getConfiguration().locale.getLanguage().toLowerCase().equalsIgnoreCase("zh");
		isenglish=!iscn;
		// Created only once because player is static; later instances reuse it.
		if(player==null)player=new BoxPlayer(1);
		
		setContentView(R.layout.main);		
		    if(main_layout == null){
		    	main_layout=findViewById(R.id.mainlayout);
		    }else{
		    	main_layout.removeAllViews();
		    }
		   main_layout.setBackgroundResource(getBackgroundDrawableId());  
		   // width and height feed the title, ad and button sizing; game_width and game_height
		   // keep the untrimmed size, so only height loses 50 pixels on API 11.
		   width= getWindowManager().getDefaultDisplay().getWidth();
		   height=getWindowManager().getDefaultDisplay().getHeight();
		   
		   game_width=width;game_height=height;
		  if(Build.VERSION.SDK_INT==11)
			  height=height-50;
		  // A null map means no level has been loaded since the class was loaded.
		  if(GameArea.map_iv==null){ //first started 
			  is_landscape=(width>height);   	
			  curtask=player.curtask;
				initTask(curtask);	
		  }else{
			  // the orientation changed: turn the map around
			  if(is_landscape!=(width>height)){
				  // reverseRet must run before is_landscape is updated; it flips reverse and
				  // transposes the map, the positions and the undo steps together.
				  reverseRet();
				  is_landscape=(width>height);
			  }
				// Only the view is rebuilt; the static map and counters in GameArea are kept.
				gamearea=new GameArea(this,game_width,game_height);	
		  }		  
		  // drawPanel shows the answer again if answerarea is still set, otherwise the game.
		  drawPanel();	

		  registerForContextMenu(main_layout);		
		// The player is created off the UI thread and only when this instance has none; since
		// mediaPlayer is an instance field, each recreated activity starts its own chain.
		if(mediaPlayer==null)			new Thread(){public void run(){
			// Example: with musicno at 5 this plays m06 and leaves musicno at 6, so the next track
			// is index 0, m01.
			mediaPlayer= MediaPlayer.create(main, musiclist[musicno++%musiclist.length]); 	
			 l_music = new MediaPlayer.OnCompletionListener() { 
				 public void onCompletion(MediaPlayer mp) { 
						// The finished player is released before the next one is created and
						// started.
						mp.release();
						mediaPlayer= MediaPlayer.create(main, musiclist[musicno++%musiclist.length]); 
							mediaPlayer.setOnCompletionListener(l_music);
							mediaPlayer.start(); 
				 		} }; 
				 // Polls every 100 ms until mediaPlayer is set, then attaches the chaining
				 // listener.
				 while(mediaPlayer==null){
					 try{
							sleep(100);
						}catch(Exception e){}
				 }
				 mediaPlayer.setOnCompletionListener(l_music); 
				 if(musicflag)
				 mediaPlayer.start(); 
		}}.start();		
		// The player may not exist yet here, or in onResume; the thread above then starts it
		// when musicflag is set.
		if(mediaPlayer!=null&& musicflag)
		 mediaPlayer.start(); 
		}
		 
		  
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }
	    
		/**
		 * Long press on main_layout shows these items; a pick comes back through
		 * onContextItemSelected to menuAction.
		 */
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			menu.add(0, ID_REPLAY, 0, R.string.menu_replay);
			menu.add(0, ID_SELECT_TASK, 0, R.string.menu_select_task);
			menu.add(0, ID_ANSWER_MODE, 0, R.string.menu_play_answer);
			menu.add(0, ID_ABOUT, 0, R.string.menu_help);
			menu.add(0, ID_EXIT, 0, R.string.menu_exit);
		}
		
		// shows a message with an OK button in DialogActivity
		void  showNote(String s,View.OnClickListener l){
			  // The title, text and listener go through the static DialogActivity.setInfo call, so
			  // they are set before the activity is started.
			  DialogActivity.setInfo(DialogActivity.CMD_DIALOG,main.getResources().getString(R.string.alert_title),s,l);
			  Intent dialog=new Intent();
			  dialog.setClass(this, DialogActivity.class);
			startActivity(dialog);
		}
		// shows a question with OK and cancel buttons in DialogActivity
		void  showQuery(String s,View.OnClickListener lok,View.OnClickListener lcancel){
			  DialogActivity.setInfo(DialogActivity.CMD_QUERY,main.getResources().getString(R.string.alert_title),s,lok,lcancel);
			  Intent dialog=new Intent();
			  dialog.setClass(this, DialogActivity.class);
			startActivity(dialog);
		}
		
		/**
		 * Picks one of the background drawables at random.
		 * @return drawable id
		 */
		public static int getBackgroundDrawableId(){
			// earth is the default, kept when the index is 2; Math.abs folds negative remainders,
			// so the index is always 0, 1 or 2.
			int id=R.drawable.earth;
				Random rand=new Random();
				  switch(Math.abs(rand.nextInt()%3)){
				  case 0:		
					  id=R.drawable.grass;
				  break;
				  case 1:
					  id=R.drawable.sky;
				  break;
				  }
			return id;
		}
		
		
		  /**
		   * Rebuilds the tree under main_layout: an ad strip, then a client area holding the
		   * shared game_layout, which drawAnswer or drawTask then fills. titlebar is created here
		   * but added to game_layout only by those two methods.
		   */
		  void drawPanel() {
		  	  
		  	titlebar=new TextView(this);
			titlebar.setId(ID_TITLE_BAR);
			titlebar.setBackgroundColor(0x20000000);
			titlebar.setGravity(Gravity.CENTER);  
			titlebar.setTextColor(Color.RED);
			  RelativeLayout.LayoutParams param_temp=
  				new RelativeLayout.LayoutParams(
  						ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);
  
  	      
	        param_temp.addRule(RelativeLayout.BELOW, ID_TITLE_BAR);
	       // The ad strip carries ID_AD so client_rect can be placed below it.
	       LinearLayout l_ad_layout=  new LinearLayout(this); l_ad_layout.setId(ID_AD);
	       main_layout.addView(l_ad_layout,param_temp);
	   
	  
			RelativeLayout  client_rect = new RelativeLayout(this);
			param_temp= new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,	
					ViewGroup.LayoutParams.FILL_PARENT);
				param_temp.addRule(RelativeLayout.BELOW, ID_AD);		
		  main_layout.addView(client_rect,param_temp);
		  
		  if(game_layout==null){
			  game_layout=new RelativeLayout(this);
			  game_layout.setId(ID_MAIN_TABLE); 
		  }
			
		    param_temp=
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
			param_temp.addRule(RelativeLayout.CENTER_IN_PARENT); 
			game_layout.setGravity(Gravity.CENTER_VERTICAL);
			client_rect.addView(game_layout,param_temp);
			if(answerarea==null)
			drawTask();	
			else{
				drawAnswer();
			}
		  }
	    /**
	     * Opens this game's own menu screen in place of the options menu.
	     */
	    @Override
		public boolean onPrepareOptionsMenu(Menu menu) {
	    	openBoxContextMenu(main_layout);
	    	return  true;
	    	}
	 /**
	  * Outside answer mode it opens MenuActivity with the system menu; in answer mode it opens the
	  * form for ID_ABOUT_ANSWER.
	  */
	 void openBoxContextMenu(View v) {	
			if(answerarea==null){
				MenuActivity.function=MenuActivity.MENU_SYSTEM;
				Intent menu=new Intent();
				menu.setClass(this, MenuActivity.class);
				startActivity(menu);
			}else{
				returnToForm(ID_ABOUT_ANSWER);
			}
	    }	  
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus){		
		}
		

		@Override
		protected void onStart() { 
				super.onStart(); 
		    } 
	 
			@Override
			protected void onStop() { 
				super.onStop(); 
		    } 
		    /**
		     * Resumes music if enabled, and restarts playback whenever an answer is shown and its
		     * runflag is anything but 103, so returning from a dialog continues the answer.
		     */
		    @Override
			protected void onResume() { 
		    	if(musicflag&&mediaPlayer!=null)
		    	mediaPlayer.start(); 
		    	if(answerarea!= null){
		    		if(answerarea.runflag!=103){
		    			answerarea.runflag=103;
		    			answerarea.playAnswer();
		    		}
		    	}
				super.onResume(); 
		    } 
		    /**
		     * Pauses music and turns a runflag of 103 into 102; onResume undoes the latter.
		     */
		    @Override
			protected void onPause() { 
		    	if(musicflag&&mediaPlayer!=null)
		    	mediaPlayer.pause(); 
		    	if(answerarea!= null){
		    		if(answerarea.runflag==103)
		    			answerarea.runflag=102;
		    	}
				super.onPause(); 
		    } 
	 
		    /**
		     * game_layout outlives this instance, so it is removed from its parent here; a view
		     * can have only one parent, and the next drawPanel adds it again.
		     */
		    @Override
				protected void onDestroy() { 
		    	RelativeLayout l=(RelativeLayout) game_layout.getParent();
		    	l.removeView(game_layout);		    	
		    	// With the answer area dropped, a recreated activity comes back in game mode.
		    	if(answerarea!=null){
		    		answerarea.runflag=102;
		    		answerarea=null;
		    	}
					// The player belongs to this instance; the next onCreate creates a new one.
					if(mediaPlayer!=null)
			    	mediaPlayer.release(); 
		    	super.onDestroy();
		    } 	    
		    
	
		
		@Override
		public boolean onContextItemSelected(MenuItem item){
			return menuAction(item.getItemId());			
		}

		/**
		 * Dispatches a menu id; unknown ids are ignored, and every id is reported as handled.
		 */
		public boolean menuAction(int menuid){

			switch(menuid){
			case ID_SELECT_TASK:
			case ID_ABOUT:
			case ID_FAMILY_RACE:
				returnToForm(menuid);
				break;			
			case ID_BACK_STEP:
				gamearea.backStep();
				break;
			case ID_EXIT:
				askForFinish();
				break;
				
			case ID_REPLAY:
				replayAction();
				break;
			case ID_ANSWER_MODE:
				answerAction();
				break;
			case ID_CHANGE_PLAYER:
				MenuActivity.function=MenuActivity.MENU_PLAYER;
				Intent menu=new Intent();
				menu.setClass(this, MenuActivity.class);
				startActivity(menu);	
				break;							
			}	
			return true;
		}
		 /**
		  * Replaces game_layout's contents with a new AnswerArea sized to the answer map, the
		  * title bar and three playback buttons, then starts playback. getAnswer must have filled
		  * AnswerArea's map, and the margins come from gamearea and GameArea's map, so gamearea
		  * must exist.
		  */
		 public void drawAnswer() {
			 game_layout.removeAllViews();
			answerarea=new AnswerArea(this,game_width,game_height);
			   RelativeLayout.LayoutParams param_temp=
					new RelativeLayout.LayoutParams(
							answerarea.unit_width*AnswerArea.map_iv[0].length,
							answerarea.unit_width*AnswerArea.map_iv.length);
			   // Example: game_width 480, cell width 40 and 10 columns give a left margin of (480
			   // - 400) / 2 = 40.
			   param_temp.leftMargin = (game_width - gamearea.unit_width * GameArea.map_iv[0].length)/2 ;	
			   param_temp.topMargin = (game_height - gamearea.unit_width * GameArea.map_iv.length)/2 ;	
			    // A map taller than the screen would give a negative top margin; it is pinned to
			    // 0.
			    if(param_temp.topMargin<0) param_temp.topMargin=0;
				game_layout.addView(answerarea, param_temp);	
				titlebar.setTextSize(gamearea.unit_width/2);
				titlebar.setText("第"+curtask+"/"+MAXTASK+"关");				
				 param_temp= new RelativeLayout.LayoutParams(
						 ViewGroup.LayoutParams.FILL_PARENT, gamearea.unit_width); 	
				 param_temp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				 game_layout.addView(titlebar,param_temp);		
				// Buttons are added before playback starts, so the stop button captures the
				// runflag from before startPlayAnswer.
				addImageButtonOfAnswer();
				answerarea.setSelected(true);
				answerarea.startPlayAnswer();
		  }
		
		 /**
		  * Shows the current GameArea with a new random background and the title bar on top;
		  * initTask must have built gamearea first.
		  */
		 public void drawTask() {
			 
			 main_layout.setBackgroundResource(getBackgroundDrawableId());		
			 game_layout.removeAllViews();	
			    RelativeLayout.LayoutParams param_temp=
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,	
						ViewGroup.LayoutParams.WRAP_CONTENT);
			    param_temp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
			    param_temp.leftMargin = (game_width - gamearea.unit_width * GameArea.map_iv[0].length)/2 ;	
			    param_temp.topMargin = (game_height - gamearea.unit_width * GameArea.map_iv.length)/2 ;	
			    if(param_temp.topMargin<0) param_temp.topMargin=0;
				game_layout.addView(gamearea, param_temp);	
				game_layout.requestFocus();
				titlebar.setTextSize(gamearea.unit_width/2);
				// player.score is read at index curtask, with '0' selecting the unfinished label,
				// so it must hold more than curtask characters.
				titlebar.setText(player.name+"  "+curtask+"/"+MAXTASK+"关"+((player.score.charAt(curtask)=='0')?"  未完成":"  已完成"));
				 param_temp= new RelativeLayout.LayoutParams(
						 ViewGroup.LayoutParams.FILL_PARENT, gamearea.unit_width); 	
				 param_temp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				 game_layout.addView(titlebar,param_temp);				
		  }
		 
		 /**
		  * Button size defaults to 64; with s the shorter screen side, the cell width is used when
		  * it exceeds 64 (s at least 480) or 48 (s below 480), else 48 when s is below 480.
		  * Example: s 320, cell 40 give 48; s 720, cell 80 give 80.
		  */
		 void addImageButtonOfAnswer(){
			 int img_width=64;
			 if(width<height){
				 if(gamearea.unit_width>(width>=480?64:48)){
					 img_width=gamearea.unit_width;
					 } else if(width<480) img_width=48;
			 }else{
				 if(gamearea.unit_width>(height>=480?64:48)){
					 img_width=gamearea.unit_width;
					 } else if(height<480) img_width=48;
			 }
				
			  ImageView pause =new ImageView(this);
				pause.setImageDrawable(this.getResources().getDrawable(R.drawable.pause )); 
				  RelativeLayout.LayoutParams param_image= new RelativeLayout.LayoutParams(
						  img_width,img_width);
				  param_image.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				  game_layout.addView(pause, param_image);	
				  // On release toggles runflag between 103 and 102, calling startPlayAnswer on
				  // resume; while music is on, the icon shows the music image instead of play or
				  // pause.
				  pause.setOnTouchListener(new View.OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event){
						if(event.getAction() == MotionEvent.ACTION_UP){							
							if(answerarea.runflag==103) {
								answerarea.runflag=102;
							pause.setImageDrawable(getResources().getDrawable(!musicflag
								?R.drawable.play:R.drawable.music )); 
							}else if(answerarea.runflag==102) {
								answerarea.runflag=103;
								pause.setImageDrawable(getResources().getDrawable(!musicflag
										?R.drawable.pause:R.drawable.music  )); 
							answerarea.startPlayAnswer();
							}							
						}
						return true;
					}
				});
				
				    ImageView menu =new ImageView(this);        
				  menu.setImageDrawable(this.getResources().getDrawable(R.drawable.stop  )); 
					  param_image= new RelativeLayout.LayoutParams(
							  img_width,img_width);
					  param_image.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					  param_image.addRule(RelativeLayout.CENTER_HORIZONTAL);
					  game_layout.addView(menu, param_image);
					  // Captured once when the buttons are built; cancelling the stop query
					  // restores this value, not the one current at the press.
					  final int last_flag=answerarea.runflag;
					  menu.setOnTouchListener(new View.OnTouchListener(){
							public boolean onTouch(View v, MotionEvent event){
								if(event.getAction() == MotionEvent.ACTION_UP){
									// Playback is held while the query is open; OK leaves answer
									// mode by reloading the level.
									answerarea.runflag=102;
									showQuery(main.getResources().getString(R.string.str_ask_stop_answer),
											new View.OnClickListener() {
										public void onClick(View v) {
											initTask(curtask);
											drawTask();
										}
									},new View.OnClickListener() {
							   			public void onClick(View v) {
							   				answerarea.runflag=last_flag;
							   				answerarea.startPlayAnswer();							   			}
							   	 });
								}
								return true;
							}
						});
					  
					  //////////////////////////////////
					  ImageView music =new ImageView(this);
					  // Both ternaries resolve to music when musicflag is set and music1
					  // otherwise.
					  if(musicflag)
						  music.setImageDrawable(this.getResources().getDrawable(musicflag?R.drawable.music:R.drawable.music  )); 
						else  music.setImageDrawable(this.getResources().getDrawable(musicflag?R.drawable.music:R.drawable.music1  )); 
						  param_image= new RelativeLayout.LayoutParams(
								  img_width,img_width);
						  param_image.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						  param_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
						  game_layout.addView(music, param_image);
						  music.setOnTouchListener(new View.OnTouchListener(){
								public boolean onTouch(View v, MotionEvent event){
									if(event.getAction() == MotionEvent.ACTION_UP){										
										// Assigns the toggled flag and branches on its new value.
										if(musicflag=!musicflag){
										music.setImageDrawable(getResources().getDrawable(musicflag
												?R.drawable.music:R.drawable.music1  )); 
										mediaPlayer.start(); 
										}else{
											music.setImageDrawable(getResources().getDrawable(musicflag
													?R.drawable.music:R.drawable.music1 )); 
											mediaPlayer.pause();
										}
									}
									return true;
								}
							});							 
		 }
		 
		 void addImageButton(){
		 }
		
		 /**
		  * Opens FormActivity in the mode menuid, handed over through its static function field
		  * before starting.
		  */
		 void returnToForm(int menuid){ 
				FormActivity.function=menuid;
				Intent menu=new Intent();
				menu.setClass(this, FormActivity.class);
				startActivity(menu);
		 }
		 
		  /**
		   * Asks before restarting only when moves have been made; with an empty undo list it does
		   * nothing.
		   */
		  public void replayAction() {
			  if(gamearea.backsteps.size()>0)	
			  this.showQuery(main.getResources().getString(R.string.str_ask_replay),
					new View.OnClickListener() {
				public void onClick(View v) {
					initTask(curtask);
					drawTask();
				}
			},new View.OnClickListener() {
	   			public void onClick(View v) {}
	   	 });
		}
		  
		  /**
		   * On confirmation: holds any running answer, loads the answer and map for the current
		   * level, applies AnswerArea.reverse when getAnswer transposed the map, and switches to
		   * answer mode.
		   */
		  void answerAction(){
				this.showQuery(main.getResources().getString(R.string.str_play_answer),
					new View.OnClickListener() {
				public void onClick(View v) {
					  if(answerarea!=null)				answerarea.runflag=102;
					  getAnswer(curtask,0);				  
					  if(reverse)	AnswerArea.reverse();
				     drawAnswer();
				}
			},new View.OnClickListener() {
	   			public void onClick(View v) {}
	   	 });
			}
		  /**
		   * Same title as drawTask plus GameArea's move and push counters.
		   */
		  void setTitle(){
			  titlebar.setText(player.name+"  "+curtask+"/"+MAXTASK+"关"+((player.score.charAt(curtask)=='0')?"  未完成":"  已完成")
					  +"  "+getString(R.string.str_move)+GameArea.move_counter+"  "+getString(R.string.str_push)+GameArea.push_counter);
		  }
			 /**
			  * Resets everything for level task: leaves answer mode, records the level in player,
			  * empties the step stores and counters, loads the map and builds a new GameArea. It
			  * does not update the screen; callers follow it with drawTask.
			  */
			 public void initTask(int task){
				 	if(answerarea!=null){
				 		answerarea.runflag=102;
			  		  game_layout.removeAllViews();
			  		  answerarea=null;
			  		}
					curtask=task;
					player.setCurtask(curtask);
					if(stepstack==null) stepstack=new Stack<int[] >();
					else stepstack.clear();
					GameArea.push_counter=GameArea.move_counter=0;
					GameArea.backsteps.removeAllElements();
				 getMap(task);
				 gamearea=new GameArea(this,game_width,game_height);
			 }

			
			
		 /**
		  * Picks a height from the shorter screen side: up to 240 gives 22, 320 gives 24, 480
		  * gives 30, 800 gives 36, above that 40. Example: 480x854 gives 30.
		  */
		 public int getTitleHeight(){
			 int lwidth=width;if(width>height)lwidth=height;
			 return lwidth<=240 ?22:lwidth<=320?24:lwidth<=480?30:lwidth<=800?36:40;			 
		 }
		 /**
		  * Non-zero only in landscape while VERSION is below NO_AD; then height up to 480 gives
		  * 48, below 854 gives 60, otherwise 90. Example: landscape 800x480 gives 48.
		  */
		 public int getAdHeight(){
			 return (NO_AD> VERSION&&is_landscape)?height<=480 ?48:height<854?60:90:0;			 
		 }
			/**
			 * Display size at onCreate; height is 50 less on API 11.
			 */
			int width;
			int height;
				
			  void addStep(int direction, int x,int y){
				  int[] p={direction, x,y};
				  stepstack.push(p);
			  }	
			 /**
			  * Moves once per multiple-key event; repeatCount is not used.
			  */
			 @Override
			 public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event){
				 boolean result=false;
				 if(  keyCode==KeyEvent.KEYCODE_DPAD_UP
						 ||keyCode==KeyEvent.KEYCODE_DPAD_DOWN
						 ||keyCode==KeyEvent.KEYCODE_DPAD_LEFT
						 ||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){		
					 dealKeyDown(keyCode);
					 result=true;
				 }
				 return result;
			 }
			 
			 
			 
				/**
				 * BACK undoes or exits; 4 opens level select, 6 player change, 2 replay, 5 toggles
				 * music; media keys drive answer playback; 3 or channel up and 1 or channel down
				 * change level; the D-pad moves.
				 */
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					boolean back=true;
					Log.v("jianpan  key board",  " keycode  "+keyCode);
			        if (KeyEvent.KEYCODE_BACK == keyCode) {
			            // BACK is consumed either way; it exits only when there is nothing to
			            // undo.
			            if(gamearea.backsteps.size()>0) gamearea.backStep();
			            else askForFinish();
			        }else{
			        if (keyCode==KeyEvent.KEYCODE_4){
			        	returnToForm(ID_SELECT_TASK);
			        }else if (keyCode==KeyEvent.KEYCODE_6){
			        	MenuActivity.function=MenuActivity.MENU_PLAYER;
						Intent menu=new Intent();
						menu.setClass(this, MenuActivity.class);
						startActivity(menu);	
			        }else if (keyCode==KeyEvent.KEYCODE_2){
						replayAction();
					}else if (keyCode==KeyEvent.KEYCODE_5){
				        	if(musicflag){
				        		musicflag=false;
				        		mediaPlayer.pause(); 
				        	}else{
				        		musicflag=true;
				        		mediaPlayer.start();
				        	}
					} else if (keyCode==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {   
				      		if(answerarea!=null){
				      		if(answerarea.runflag==103){
				      			   answerarea.runflag=102;				      			
				      		}else if(answerarea.runflag==102){
				      			answerarea.runflag=103;
				      			answerarea.playAnswer();
				      		}}	
				      	} 
				      	 else if (keyCode==KeyEvent.KEYCODE_MEDIA_STOP) {   
				      		// Stop holds playback and asks; OK returns to game mode on the same
				      		// level, cancel resumes with runflag 103.
				      		if(answerarea!=null){
				        	answerarea.runflag=102;
				        	this.showQuery(main.getResources().getString(R.string.str_ask_stop_answer),
									new View.OnClickListener() {
								public void onClick(View v) {
									initTask(curtask);
									drawTask();
								}
							},new View.OnClickListener() {
					   			public void onClick(View v) {
					   				answerarea.runflag=103;
					   				answerarea.playAnswer();							   			}
					   	 });
				      		}
				      	} 
				      	 else if (keyCode==KeyEvent.KEYCODE_MEDIA_NEXT) {   
				      		if(answerarea!=null)
				      		answerarea.playAnswerStep();
				      	} else if (keyCode==KeyEvent.KEYCODE_MEDIA_PREVIOUS) {   
		      		if(answerarea!=null)
		      		answerarea.playAnswerBackStep();
		      	}  else if (keyCode==KeyEvent.KEYCODE_3
		      			||keyCode==KeyEvent.KEYCODE_CHANNEL_UP) {
		      		// Changing level asks first in answer mode or after any move, otherwise it
		      		// switches at once; the channel-down branch mirrors this for the previous
		      		// level.
		      		if(curtask<MAXTASK){
		      			if(answerarea!=null){
			      				answerarea.runflag=102;		      			
			      			this.showQuery("停止答案进下一关？",
									new View.OnClickListener() {
								public void onClick(View v) {
									initTask(curtask+1);
									drawTask();
								}
								},new View.OnClickListener() {
								public void onClick(View v) {
									answerarea.runflag=103;
					      			answerarea.playAnswer() ;
								}
								 });
			      			}else if(gamearea.backsteps.size()>0){
			      				  this.showQuery("确认进入下一关吗？",
											new View.OnClickListener() {
										public void onClick(View v) {
											initTask(curtask+1);
											drawTask();
										}
										},new View.OnClickListener() {
										public void onClick(View v) {
										}
										 });
			      			}else{
				      			// Same as initTask(curtask + 1), since initTask sets curtask
				      			// again.
				      			curtask++;
				      			initTask(curtask);
								drawTask();
			      			}
		      		}   		
		      			} else if (keyCode==KeyEvent.KEYCODE_1
		      					||keyCode==KeyEvent.KEYCODE_CHANNEL_DOWN) {
		      				if(curtask>1){
		      					if(answerarea!=null){
				      				answerarea.runflag=102;		      			
				      			this.showQuery("停止答案回上一关？",
										new View.OnClickListener() {
									public void onClick(View v) {
										 
						      				initTask(curtask-1);
						      				drawTask();
									}
									},new View.OnClickListener() {
									public void onClick(View v) {
										answerarea.runflag=103;
						      			answerarea.playAnswer() ;
									}
									 });
				      			}else if(gamearea.backsteps.size()>0){
				      				  this.showQuery("确认返回上一关吗？",
												new View.OnClickListener() {
											public void onClick(View v) {
												initTask(curtask-1);
												drawTask();
											}
											},new View.OnClickListener() {
											public void onClick(View v) {
											}
											 });
				      			}else{		
				      			curtask--;
				      			initTask(curtask);
				      			 drawTask();	
				      			}
		      				}          
		      			}
		      			 else if(keyCode==KeyEvent.KEYCODE_DPAD_UP
		      					 ||keyCode==KeyEvent.KEYCODE_DPAD_DOWN
		      					 ||keyCode==KeyEvent.KEYCODE_DPAD_LEFT
		      					 ||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){						        		       
		      		dealKeyDown(keyCode);  
		      		return back;
			      		  }
			        // every other key is reported as not handled
			        else back=false;
			        }
					return back;
				}
				
				public void askForFinish(){
					finish();
				}

				/**
				 * Every key release is reported as unhandled.
				 */
				@Override
				public boolean onKeyUp(int keyCode, KeyEvent event) {
					return false;			 
				
				}			

				void  dealKeyDown(int keyCode){
					// Moves are taken only while the boy is STANDING and no animation is running, so
					// key repeats cannot overlap moves.
					if(gamearea.status==GameArea.STANDING&&gamearea.boy.getAnimation()==null)
					switch (keyCode) {
					 case KeyEvent.KEYCODE_DPAD_UP:
						 // x indexes rows and y columns. Example: with 10 rows, DOWN is allowed
						 // only while curboyx is below 8, so the target is at most row 8; likewise
						 // no move enters the first or last row or column.
						 if(gamearea.curboyx>1)
							gamearea.moveTo(gamearea.curboyx-1,gamearea.curboyy,true);
						
							break;
					 case KeyEvent.KEYCODE_DPAD_DOWN:
						 if(gamearea.curboyx<gamearea.map_iv.length-2)
						 gamearea.moveTo(gamearea.curboyx+1,gamearea.curboyy,true);
						
							break;
					 case KeyEvent.KEYCODE_DPAD_LEFT:
						 if(gamearea.curboyy>1)
						 gamearea.moveTo(gamearea.curboyx,gamearea.curboyy-1,true);
						 
							break;
					 case KeyEvent.KEYCODE_DPAD_RIGHT:
						 if(gamearea.curboyy<gamearea.map_iv[0].length-2)
						 gamearea.moveTo(gamearea.curboyx,gamearea.curboyy+1,true);
							break;
						 default:
								break;
						 }
			  }
		///////////////////解析地图/////////////////////
			 public void getAnswer(int id,int offset){
				 // Reads level id's solution bytes from answer.idx, then its map from box.idx into
				 // AnswerArea's static fields, transposing like getMap. A non-zero offset skips
				 // the solution read; errors in the map read are swallowed.
				 try{					 
					 byte[] offset_byte=new byte[4];
					 if(offset==0){
						 // answer.idx holds 8 bytes per level, a big-endian offset then a length.
						 // Example: id 1 skips 0 bytes, reads bytes 0 to 7 and sits at 8, so
						 // skipping offset2 - 8 lands on offset2.
						 InputStream inputstream = main.getAssets().open("answer.idx");
						 inputstream.skip((id)*8-8);
						 inputstream.read(offset_byte);
						 int offset2=toInt(offset_byte);						 
						 inputstream.read(offset_byte);						
						 AnswerArea.answer=new byte[toInt(offset_byte)];	
						 inputstream.skip(offset2-id*8);
						 inputstream.read(AnswerArea.answer);
						 inputstream.close();
					 }
					 
					 try {
						 // box.idx counts levels from 0.
						 id--;
				 InputStream inputstream = main.getAssets().open("box.idx");
				 inputstream.skip(id*4);
				 inputstream.read(offset_byte);
				 int offset2=toInt(offset_byte);
				
				 inputstream.skip(offset2-id*4-4);
				 byte[] bb=new byte[5];	
				 inputstream.read(bb);
				 AnswerArea.initboyy=AnswerArea.curboyy=bb[0];
				 AnswerArea.initboyx=AnswerArea.curboyx=bb[1];
				 level=bb[2];
				 
				 AnswerArea.map_iv=new byte[bb[3]][bb[4]];				
				 for(int row=0;row<AnswerArea.map_iv.length;row++){
					 inputstream.read(AnswerArea.map_iv[row]);						 				
					 }
				 inputstream.close();						
						} catch (Exception e) {
						}
					reverse=false;
					// Transposes when the map's longer side lies across the shorter screen side,
					// swapping the start and current positions with it.
					if((game_width<game_height
							&&
						AnswerArea.map_iv.length<AnswerArea.map_iv[0].length)
						||
						(game_width>game_height
								&&
							AnswerArea.map_iv.length>AnswerArea.map_iv[0].length)
							){
						byte[][] newmap=new byte[AnswerArea.map_iv[0].length][AnswerArea.map_iv.length];
						for(int m=0;m<AnswerArea.map_iv.length;m++)
							for(int n=0;n<AnswerArea.map_iv[0].length;n++)
							newmap[n][m]=AnswerArea.map_iv[m][n];
						AnswerArea.map_iv=newmap;
						reverse=true;
						int temp=AnswerArea.curboyx;
						AnswerArea.initboyx=AnswerArea.curboyx=AnswerArea.curboyy;
						AnswerArea.initboyy=AnswerArea.curboyy=temp;
					}
					 
				 }catch(Exception ex){
					 ex.printStackTrace();
				 }
			 }

			 
			 /**
			  * Loads level task into GameArea's static map and start position. Example: task 3
			  * gives id 2; skipping 8 bytes and reading the offset leaves the stream at 12, so
			  * skipping offset2 - 12 lands on the record.
			  */
			 void getMap(int task){ 
				 int id=task-1;
				 byte[] offset_byte=new byte[4];
				 try{
					 // box.idx begins with one 4-byte big-endian offset per level; a record is 5
					 // header bytes (start y, start x, level, rows, columns), then rows times
					 // columns bytes, row by row.
					 InputStream inputstream = main.getAssets().open("box.idx");
					 inputstream.skip(id*4);
					 inputstream.read(offset_byte);
					 int offset2=toInt(offset_byte);					
					 inputstream.skip(offset2-id*4-4);
					 byte[] bb=new byte[5];	
					 inputstream.read(bb);
					 GameArea.initboyy=GameArea.curboyy=bb[0];
					 GameArea.initboyx=GameArea.curboyx=bb[1];
					 level=bb[2];
					 GameArea.map_iv=new byte[bb[3]][bb[4]];	
					
					 for(int row=0;row<GameArea.map_iv.length;row++){
						 inputstream.read(GameArea.map_iv[row]);						 				
					 }
					 inputstream.close();						
				 }catch(Exception e){
				 }
					// Read errors above are ignored, leaving the map fields as far as they got.
					reverse=false;
					// Example: on a 480x800 portrait screen a map of 8 rows and 12 columns becomes
					// 12 rows and 8 columns, and reverse is set.
					if((game_width<game_height
							&&
						GameArea.map_iv.length<GameArea.map_iv[0].length)
						||
						(game_width>game_height
								&&
							GameArea.map_iv.length>GameArea.map_iv[0].length)
							){
						byte[][] newmap=new byte[GameArea.map_iv[0].length][GameArea.map_iv.length];
						for(int m=0;m<GameArea.map_iv.length;m++)
							for(int n=0;n<GameArea.map_iv[0].length;n++)
							newmap[n][m]=GameArea.map_iv[m][n];
						GameArea.map_iv=newmap;
						reverse=true;
						int temp=GameArea.curboyx;
						GameArea.initboyx=GameArea.curboyx=GameArea.curboyy;
						GameArea.initboyy=GameArea.curboyy=temp;
					}
			 }
			 /**
			  * Transposes the loaded map after a rotation while play continues: flips reverse,
			  * swaps current and start coordinates, rewrites every undo entry to match, and
			  * transposes the answer map when one is shown.
			  */
			 public void  reverseRet(){

				 reverse=!reverse;
					int temp;
					byte[][] newmap=new byte[GameArea.map_iv[0].length][GameArea.map_iv.length];
					for(int m=0;m<GameArea.map_iv.length;m++)
						for(int n=0;n<GameArea.map_iv[0].length;n++)
						newmap[n][m]=GameArea.map_iv[m][n];
					GameArea.map_iv=newmap;
					temp=GameArea.curboyx;
					GameArea.curboyx=GameArea.curboyy;
					GameArea.curboyy=temp;
					temp=GameArea.initboyx;
					GameArea.initboyx=GameArea.initboyy;
					GameArea.initboyy=temp;

					if(GameArea.backsteps.size()>0){
						int[] e;					
						for(int m=0;m<GameArea.backsteps.size();m++){
							e=GameArea.backsteps.elementAt(m);	
							// Two-element entries only have their values swapped; three-element
							// entries also get their direction remapped.
							if(e.length==2){
								temp=e[0];e[0]=e[1];e[1]=temp;
								continue;
							}
							// turn the step direction along with the map
							switch (e[0]) {
							// A transpose swaps the axes, so UP maps to LEFT, DOWN to RIGHT,
							// and the reverse. Coordinates are swapped below.
							case GameArea.UP:e[0]=GameArea.LEFT;break;
							case GameArea.DOWN:e[0]=GameArea.RIGHT;break;
							case GameArea.LEFT:e[0]=GameArea.UP;break;
							case GameArea.RIGHT:e[0]=GameArea.DOWN;break;
							}
							temp=e[1];e[1]=e[2];e[2]=temp;
						}
						
					}
					
					if(answerarea!=null){
						 newmap=new byte[AnswerArea.map_iv[0].length][AnswerArea.map_iv.length];
						for(int m=0;m<AnswerArea.map_iv.length;m++)
							for(int n=0;n<AnswerArea.map_iv[0].length;n++)
							newmap[n][m]=AnswerArea.map_iv[m][n];
						AnswerArea.map_iv=newmap;
						temp=AnswerArea.curboyx;
						AnswerArea.curboyx=AnswerArea.curboyy;
						AnswerArea.curboyy=temp;
						temp=AnswerArea.initboyx;
						AnswerArea.initboyx=AnswerArea.initboyy;
						AnswerArea.initboyy=temp;	
					}
			 }
			
			 /**
			  * Decodes bytes as an unsigned big-endian number, lifting negative bytes by 256.
			  * Example: {0, 0, 1, -12} gives 1*256 + 244 = 500. With four bytes and a top byte of
			  * 128 or more, the result overflows int and comes out negative.
			  */
			 public static int toInt(byte[] b) {  
					int n=0;  
					for(int i=0;i<b.length;i++){  
					    if(b[i]<0) n=n*256+256+b[i]; 
					    else n=n*256+b[i];
					}  
					return n;  
				}  
}
