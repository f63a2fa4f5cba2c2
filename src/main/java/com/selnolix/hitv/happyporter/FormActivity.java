/*
 * Shows a dialog-themed, scrolling form whose content depends on the static function value: task
 * selection, two help screens, or a family ranking of players with rename and add-player rows.
 * onCreate sizes rows from the main screen height and then calls refresh. refresh clears the
 * table, adds a title row, builds the chosen form and appends the OK/Back row. Clicks, menu items
 * and the centre key all pass ids to OnFormAction, which closes the form, runs the form's OK
 * action, or runs the rename and add-player handlers. Row sizes and the title live in fields; the
 * screen, player and database come from BoxActivity statics.
 */
package com.selnolix.hitv.happyporter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class FormActivity extends Activity implements View.OnClickListener {
	
	private static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Selects which form displayForm, formAction and addButtonOkCancel build or act on; it is read
     * again on every refresh.
     */
    public static int function = 0;
    TableLayout layout = null;
    FormActivity formactivity = null;
    TextView title = null;
    TableLayout.LayoutParams a_layout_param = null;
    List<Integer> index_list = null;
    int textsize = 0;
    int lineheight = 0;
    /**
     * Set only by onClick; the rename and save handlers cast it to Button to find the row they
     * edit.
     */
    View dest_view = null; 
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate, and the title feature is requested before
		// setContentView, as the window requires.
		setTheme(android.R.style.Theme_Dialog);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        formactivity = this;
        layout = new TableLayout(this);
        // Seven rows fill nine tenths of the main screen height, and text is half a row. For
        // example, a height of 480 gives 432 / 7 = 61 pixels per row and a text size of 30.
        lineheight =  BoxActivity.main.height * 9 / 10 / 7;
        textsize =   lineheight / 2;  
        Bitmap bitmap = BitmapFactory.decodeResource(
        		getResources(),
        		R.drawable.floorwood);    
        BitmapDrawable background = new BitmapDrawable(bitmap);
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);    		
        layout.setBackgroundDrawable(background);
		ScrollView sv = new ScrollView(this);
		setContentView(sv);
		int lwidth = WC;
		// Wide displays cap the form at three quarters of the width (800 gives 600); narrower ones
		// let the table wrap its content.
		if(getWindowManager().getDefaultDisplay().getWidth() > 500)
		    lwidth = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
		FrameLayout.LayoutParams sv_layout_param = new FrameLayout.LayoutParams(lwidth, BoxActivity.main.height * 9 / 10);
		sv.addView(layout, sv_layout_param);
		refresh();
	}
	
	/**
	 * Rebuilds the whole form from scratch, so it can be called again after data changes, as
	 * addNewPlayerAction does.
	 */
	void refresh() {
		layout.removeAllViews();
		title = new TextView(this);
        title.setTextColor(Color.WHITE);
        // The value has a zero alpha byte, so the title row gets no visible fill and the wood
        // background shows through.
        title.setBackgroundColor(0xffffff);
        title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        title.setTextSize(textsize * 4/5);
        RelativeLayout l_layout = new RelativeLayout(this);
        layout.addView(l_layout);
        TableRow.LayoutParams tr_layout_param = new TableRow.LayoutParams(FP, lineheight);        
        l_layout.addView(title, tr_layout_param);
        // Must be assigned before displayForm, because addTextView and the player rows add their
        // views with this shared parameter object.
        a_layout_param = new TableLayout.LayoutParams(FP, lineheight);
        a_layout_param.leftMargin = 20;
        a_layout_param.rightMargin = 20;
        displayForm();
	}
	
	/**
	 * Requires a drawable with a positive intrinsic size. It keeps an alpha channel unless the
	 * drawable reports itself opaque, in which case the cheaper RGB_565 format is enough.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
    {
	    int width  = drawable.getIntrinsicWidth();
	    int height = drawable.getIntrinsicHeight();
	    Bitmap bitmap = Bitmap.createBitmap(width,height,drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0,0,width,height);
	    drawable.draw(canvas);
	    return bitmap;
    }	

	static public final int MENU_FORM_OK = 16777216;
	static public final int MENU_FORM_CANCEL = 16777217;
	
	public void onClick(View view) { 
		// Remembered so the rename and save handlers can reach the clicked button, its row and its
		// player.
		dest_view = view;
		OnFormAction(view.getId());
	}

	/**
	 * Menu item ids go through the same dispatcher as button ids, so MENU_FORM_OK and
	 * MENU_FORM_CANCEL behave like the buttons.
	 */
	public boolean onOptionsItemSelected(MenuItem item) { 
		OnFormAction(item.getItemId());
		return true;
	}
	
	/**
	 * Only the centre key is consumed. Every other key goes to the default handling, so back still
	 * closes the form.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		Log.v("jianpan  key board", " keycode  " + keyCode);
		// The centre key runs the same path as pressing OK.
		if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode){
			OnFormAction(MENU_FORM_OK);
			flag = true;
		}
		return flag || super.onKeyDown(keyCode, event);
	 }
	
	/**
	 * Ids come from buttons, menu items or keys. Unknown ids are ignored.
	 */
	void OnFormAction(int cmdid) {
		switch(cmdid) {
		case MENU_FORM_OK:
			formAction();
			break;
		case MENU_FORM_CANCEL:
			finish();
			break;
		case ID_CMD_MODIFY_NAME:
		case ID_CMD_MODIFY_NAME_1:
			modifyPlayerNameAction(cmdid);
			break;			
		case ID_CMD_NEW_PLAYER:
			addNewPlayerAction();
			break;
		case ID_CMD_SAVE_NAME:
		case ID_CMD_SAVE_NAME_1:
			savePlayerNameAction(cmdid);
			break;
		default:
			break;
		}		
	}
	
	void returnToView() {
		finish();
	}
	
	/**
	 * The OK/Back row is appended after every form, including an unknown function value, which
	 * shows only that row.
	 */
	void displayForm() {
		switch(function) {
		case BoxActivity.ID_SELECT_TASK:
			selectTaskForm();
			break;
		case BoxActivity.ID_ABOUT:
			aboutForm();
			break;
		case BoxActivity.ID_FAMILY_RACE:
			familyRaceForm();
			break;
		case BoxActivity.ID_ABOUT_ANSWER:
			aboutAnswerForm();
			break;
		default: break;
		}
		addButtonOkCancel();
	}
	
	/**
	 * Only task selection has an OK action. For other forms OK does nothing, and they show only
	 * the Back button anyway.
	 */
	void formAction() {
		switch(function) {
		case BoxActivity.ID_SELECT_TASK:
			selectTaskAction();			
			break;
		default: break;
		}
	}
	
	public void setTitle(int strno) {
		title.setText(getResources().getString(strno));
	}
	
	public void setTitle(String str) {
		title.setText(str);
	}
	
	void selectTaskForm() {
		setTitle(R.string.alert_select_task);	
        RelativeLayout l_layout = new RelativeLayout(this);
        layout.addView(l_layout);
		final EditText et = new EditText(this);
		// The phone keypad is requested for easy digit entry. The watcher below also removes stray
		// characters.
		et.setInputType(InputType.TYPE_CLASS_PHONE|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		et.setTextSize(textsize * 4/5);
		et.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		          // drop a single typed character that is not a digit
		          if (count == 1) {
		             char c = s.charAt(start);
		             if(c < '0' || c > '9') {
		                   // Setting the text re-enters this listener with the full new length as
		                   // the count, so the check normally does not repeat.
		                   et.setText(s.subSequence(0, start) + "" + s.subSequence(start + 1, s.length()));
		                   et.setSelection(start, start);     
		             }
		         }
		    }
		           
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    @Override
		    public void afterTextChanged(Editable s) {
		    }
		});
		int length = BoxActivity.main.width * 3/8;
        RelativeLayout.LayoutParams lparam  = new RelativeLayout.LayoutParams(
        		length, lineheight);
        lparam.topMargin = 10;
        lparam.rightMargin = 15;
        lparam.leftMargin = 15;
        l_layout.addView(et, lparam);   
        // The id lets the hint label sit to the right of this field and lets selectTaskAction find
        // the field later.
        et.setId(ID_INPUT_NUMBER);
        et.setFocusableInTouchMode(true); 
	    et.setFocusable(true);   
	    et.requestFocus();
	    
	    TextView tv = new TextView(this);
	    tv.setText("1~208");
	    tv.setTextColor(Color.WHITE);
	    tv.setTextSize(textsize);
	    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(WC, lineheight);
	    param1.addRule(RelativeLayout.RIGHT_OF, ID_INPUT_NUMBER);
	    param1.leftMargin = 4;
	    param1.rightMargin = 8;
	    param1.topMargin = 15;
	    l_layout.addView(tv, param1);     
	    
		// Appends a plain row showing the player's remaining count from getleftGame.
		addTextView("剩余：" + BoxActivity.player.getleftGame());
	}
	
	void selectTaskAction() {
		EditText et = findViewById(ID_INPUT_NUMBER);
		String et_str = et.getText().toString();
		// Empty input, non-digits, numbers below 1 and numbers above MAXTASK all show the same
		// range message and keep the form open.
		if(et_str.length() > 0) {
			if(!FormActivity.isInteger(et_str)) {
				showNote(getTaskWrongMsg());
			}
			else {
				// more than nine digits would overflow an int: such a number is out of range
				int newtask = et_str.length() > 9 ? 0 : Integer.parseInt(et_str);	
				if(newtask < 1) {
					showNote(getTaskWrongMsg());
				}
				else if(newtask > BoxActivity.MAXTASK) {
					showNote(getTaskWrongMsg());
				}
				else {	
					// Re-initialising is skipped when the chosen task is already current. The form
					// closes either way. For example, entering the current task number just closes
					// it.
					if(newtask <= BoxActivity.MAXTASK && newtask != BoxActivity.curtask) {
						BoxActivity.main.initTask(newtask);
						BoxActivity.main.drawTask();
					}
					finish();
				}					
			}
		}
		else {
			showNote(getTaskWrongMsg());
		}				
	}
	
	String getTaskWrongMsg() {
		// The resource text is followed by "-", MAXTASK and ")!", so the message ends with the
		// upper bound of the range.
		return getResources().getString(R.string.error_wrong_task) + "-" + BoxActivity.MAXTASK +")!";
	}

	TextView getLabel(int id, int titleid) {
		TextView tv = new TextView(this);
		tv.setId(id);		
	    tv.setText(titleid);
		tv.setTextColor(Color.WHITE);
		return tv;
	}
	
	RelativeLayout.LayoutParams getLabelLayoutParam() {
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(WC, WC);
	    param1.leftMargin = 8;
	    param1.rightMargin = 15;
	    param1.topMargin = 15;	    
		return param1;
	}
	
	/**
	 * The width is given in pixels or as WC, and the field is placed to the right of the view with
	 * id leftid.
	 */
	RelativeLayout.LayoutParams getInputLayoutParam(int leftid, int width) {	    
        RelativeLayout.LayoutParams lparam  = new RelativeLayout.LayoutParams(width, WC);
        lparam.topMargin = 10;
        lparam.rightMargin = 5;
        lparam.leftMargin = 5;
        lparam.addRule(RelativeLayout.RIGHT_OF, leftid);
        return lparam;
	}

	TextView addTextView(int id) {
		String str = getResources().getString(id);
		return addTextView(str);
	}
	
	/**
	 * Every row shares a_layout_param, so each one gets the full width, a height of lineheight and
	 * 20-pixel side margins.
	 */
	TextView addTextView(String str) {
		TextView tv = new TextView(this);
		tv.setTextColor(Color.WHITE);
		tv.setText(str);
		tv.setTextSize(textsize);
		layout.addView(tv, a_layout_param);
		return tv;
	}
	
	void aboutForm() {
		setTitle(R.string.about_1);
		addTextView("1.上一关  2.重玩  3.下一关");
		addTextView("4.选任务  5.音乐  8.换玩家");
		addTextView("返回键--退一步");
		addTextView("播放答案可用媒体键控制");
	}
	
	public static final String OKAY = "操作成功！";
	
	void familyRaceForm() {
		setTitle("家庭竞赛排行榜");
		Vector<BoxPlayer> vec = new Vector<BoxPlayer>();
		// Player ids are read in ascending order; a BoxPlayer is built from each id and loads its
		// own name and taskcount.
		Cursor cur = BoxActivity.database.query("player", new String[]{"id"},null, null, null, null, "id asc");
		cur.moveToFirst();
		
		int player_count = cur.getCount();
		while (!cur.isAfterLast()) {
			vec.add(new BoxPlayer(cur.getInt(0)));
			cur.moveToNext();
		}
		cur.close();
		
		// order players by task count, highest first
		Vector<BoxPlayer> vecrank = new Vector<BoxPlayer>();
		BoxPlayer p;
        // Selection sort. Each pass removes the player with the highest taskcount from vec and
        // appends it to vecrank. Because the comparison is strict, ties keep id order: counts 5,
        // 7, 7 by id rank as the second id, the third id, then the first id. With no players, no
        // rows are added and only the new-player line appears.
        for(int i = 0; i < player_count;i++) {
        	p = vec.elementAt(0);
        	for(int j = 1; j < vec.size(); j++) {
        		if(vec.elementAt(j).taskcount > p.taskcount)
        			p = vec.elementAt(j);
        	}
        	vec.remove(p);
			vecrank.add(p);
        	if(vec.size() == 0)
        		break;
        }
		for(int i =0; i < player_count;i++) {
			// The row index decides the layout: index 0 is the leader and gets the trophy icon.
			addPlayerInfo(vecrank.elementAt(i), i);
		}
		addNewPlayerLine();
	}
	
	static public final int  ID_CMD_MODIFY_NAME = 17825808;
	static public final int  ID_CMD_MODIFY_NAME_1 = 17825809;
	static public final int  ID_CMD_NEW_PLAYER = 17825810;
	static public final int  ID_CMD_SAVE_NAME = 17825811;
	static public final int  ID_CMD_SAVE_NAME_1 = 17825812;
	static public final int  ID_INPUT_NAME_TITLE = 17825795;
	static public final int  ID_INPUT_NAME = 17825797;
	static public final int  ID_INPUT_INDEX = 17825799;	
	static public final int  ID_INPUT_GENDER_TITLE = 17825800;
	static public final int  ID_INPUT_GENDER = 17825801;
	static public final int  ID_INPUT_CONTRY_TITLE = 17825796;
	static public final int  ID_INPUT_NEW_PLAYER = 17825798;
	static public final int  ID_INPUT_NUMBER = 17825794;
	
	/**
	 * The button id tells which child of the row holds the name. A MODIFY_NAME_1 id marks the
	 * leader row, where the trophy is child 0 and the name is child 1; other rows have the name at
	 * child 0.
	 */
	void modifyPlayerNameAction(int cmd) {
		Button button = (Button)dest_view;
		int index = 1;
		if(button.getId() == ID_CMD_MODIFY_NAME)
			index = 0;
		@SuppressWarnings("unchecked")
		Vector<Object> tags = (Vector<Object>)button.getTag();
		LinearLayout l_layout  = (LinearLayout)tags.elementAt(0);
		BoxPlayer player = (BoxPlayer)tags.elementAt(1);
		l_layout.removeViewAt(index);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(BoxActivity.main.width * 2/5, lineheight);
		// Rows without the trophy get a tenth of the width as left margin, so names line up with
		// the leader row, whose icon is that same width.
		if(index == 0)
			param1.leftMargin = BoxActivity.main.width / 10;
		EditText tv = new EditText(this);
		tv.setTextSize(textsize * 4/5);
		tv.setText(player.name);
		tv.setId(ID_INPUT_NAME);
		l_layout.addView(tv, index, param1);
		
		button.setText("保存");
		// Switching the id makes the next click on the same button save the name instead of
		// opening the editor again.
		if(index == 0)
			button.setId(ID_CMD_SAVE_NAME);
		else
			button.setId(ID_CMD_SAVE_NAME_1);	
	}
	
	void savePlayerNameAction(int cmd) {
		Button button = (Button)dest_view;
		int index = 1;
		if(button.getId() == ID_CMD_SAVE_NAME)
			index = 0;		
		@SuppressWarnings("unchecked")
		Vector<Object> tags = (Vector<Object>)button.getTag();
		LinearLayout l_layout  = (LinearLayout)tags.elementAt(0);
		BoxPlayer player = (BoxPlayer)tags.elementAt(1);
		
		// The search stays inside this row, because several rows being edited at once all use
		// ID_INPUT_NAME.
		EditText edittext = l_layout.findViewById(ID_INPUT_NAME);
		
		String res = player.setName(edittext.getText().toString());
		// Success is detected by identity with OKAY, so setName must return that very constant on
		// success. Any other string is shown to the user as the error.
		if(res == OKAY) {
			l_layout.removeViewAt(index);
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(BoxActivity.main.width * 2/5, lineheight);
			if(index == 0)
				param1.leftMargin = BoxActivity.main.width / 10;
			TextView tv = new TextView(this);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(textsize);
			// The saved row shows the name followed by the task count in parentheses, the same
			// format addPlayerInfo uses.
			tv.setText(player.name + "(" + player.taskcount + ")");
			l_layout.addView(tv, index, param1);
			button.setText("修改");
			if(index == 0)
				button.setId(ID_CMD_MODIFY_NAME);
			else
				button.setId(ID_CMD_MODIFY_NAME_1);
		}
		else {
			showNote(res);
		}
	}
	
	/**
	 * On success the whole form is rebuilt, so the new player appears in its ranked place and the
	 * input row starts empty.
	 */
	void addNewPlayerAction() {
		EditText edittext = findViewById(ID_INPUT_NEW_PLAYER);
		// As with setName, success is detected by identity with OKAY.
		String res = BoxPlayer.newPlayer(edittext.getText().toString());
		if(res == OKAY) {
			refresh();
		}
		else {
			showNote(res);
		}
	}
	
	void addNewPlayerLine() {
		TableLayout.LayoutParams player_param = new TableLayout.LayoutParams(FP, lineheight);    		
		player_param.leftMargin = 20;
		player_param.rightMargin = 20;
		LinearLayout l_layout  = new LinearLayout(this);
		l_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(BoxActivity.main.width * 2/5, lineheight);
		EditText tv = new EditText(this);
		tv.setTextSize(textsize * 4/5);
		tv.setId(ID_INPUT_NEW_PLAYER);
		l_layout.addView(tv, param1);
		
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(BoxActivity.main.width/5, lineheight);
		param1.leftMargin = BoxActivity.main.width / 10;
		Button button = new Button(this);
		button.setText("新增");
		button.setTextSize(textsize * 4/5);
		button.setId(ID_CMD_NEW_PLAYER);
		button.setOnClickListener(this);			
		l_layout.addView(button, param2);
		layout.addView(l_layout, a_layout_param);		
	}

	void addPlayerInfo(BoxPlayer player, int index) {
		TableLayout.LayoutParams player_param = new TableLayout.LayoutParams(FP, lineheight);    		
		player_param.leftMargin = 20;
		player_param.rightMargin = 20;
		LinearLayout l_layout  = new LinearLayout(this);
		l_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(BoxActivity.main.width * 2/5, lineheight);
		// Only the leader row has the trophy, which takes a tenth of the width before the name.
		if(index == 0) {
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(BoxActivity.main.width/10, lineheight);
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.worldcup);
			l_layout.addView(iv, param3);
			iv.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					// the trophy opens the cup screen when the finger is lifted
					if(event.getAction() == MotionEvent.ACTION_UP) {
						Intent intent = new Intent();
						intent.setClass(FormActivity.this, CupActivity.class);
						startActivity(intent);
					}
					// Returning true consumes every touch on the icon, including the down event,
					// so ACTION_UP reaches this listener.
					return true;
				}
			});
		}
		else
			param1.leftMargin = BoxActivity.main.width / 10;
		TextView tv = new TextView(this);
		tv.setTextColor(Color.WHITE);
		tv.setText(player.name + "(" + player.taskcount + ")");
		tv.setTextSize(textsize);
		l_layout.addView(tv, param1);
		
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(BoxActivity.main.width/5, lineheight);
		Button button = new Button(this);
		button.setText("修改");
		button.setTextSize(textsize * 4/5);
		Vector<Object> tags = new Vector<Object>();
		tags.add(l_layout);
		tags.add(player);
		button.setTag(tags);
		button.setOnClickListener(this);
		// The leader row gets the _1 id because its name is child 1. The rename and save handlers
		// read the index from this id.
		if(index == 0)
			button.setId(ID_CMD_MODIFY_NAME_1);
		else
			button.setId(ID_CMD_MODIFY_NAME);
		l_layout.addView(button, param2);
		layout.addView(l_layout, a_layout_param);
	}

	void aboutAnswerForm() {
		setTitle("播放答案说明");
		addTextView("播放键  播放/暂停答案");
		addTextView("停止键  停止播放");
		addTextView("快进/快退  暂停时单步播放");
	}
	
	/**
	 * Formats a value given in hundredths with two decimals. For example, 1234 gives "12.34", 5
	 * gives "0.05" (100 + 5 = 105, keep "05") and -7 gives "-0.07".
	 */
	String toString(int num) {
		String s = "";
		if(num == 0)
			s = "0";
		else {
			String res = (num < 0 ? "-" : "") + Math.abs(num)/100 + ".";
			s = res + ("" + (100 + Math.abs(num)%100)).substring(1);
		}
		return s;
	}
	
	void addButtonOkCancel() {
		Button ok = new Button(this);
		ok.setText(R.string.button_ok);
		ok.setId(MENU_FORM_OK);
		ok.setOnClickListener(this);
		ok.setTextSize(textsize * 4/5);
		Button cancel = new Button(this);
		cancel.setText(R.string.button_back);
		cancel.setId(MENU_FORM_CANCEL);
		cancel.setOnClickListener(this);
		cancel.setTextSize(textsize * 4/5);
		
		LinearLayout l_layout  = new LinearLayout(this);
		layout.addView(l_layout);
		l_layout.setOrientation(LinearLayout.HORIZONTAL);	
		// Task selection shows both OK and Back in thirds of the width. Other forms show only
		// Back, at half the width. Weight 1 shares any leftover space.
		int buttonwidth = BoxActivity.main.width / 2;
		if(function == BoxActivity.ID_SELECT_TASK)
			buttonwidth = BoxActivity.main.width / 3;
		if(function == BoxActivity.ID_SELECT_TASK) {
			LinearLayout.LayoutParams bn_layout_param = new LinearLayout.LayoutParams(buttonwidth, lineheight, 1);        
			bn_layout_param.rightMargin = 8;
			bn_layout_param.leftMargin = 8;
			bn_layout_param.bottomMargin = 8;
			bn_layout_param.topMargin = 8;
			l_layout.addView(ok, bn_layout_param);	
		}			
		LinearLayout.LayoutParams bn_layout_param = new LinearLayout.LayoutParams(buttonwidth, lineheight, 1);        
		bn_layout_param.rightMargin = 8;
		bn_layout_param.leftMargin = 8;
		bn_layout_param.bottomMargin = 8;
		bn_layout_param.topMargin = 8;
		l_layout.addView(cancel, bn_layout_param);	
		// The selected state marks the default button: OK when there is input to confirm, Back
		// otherwise.
		if(function == BoxActivity.ID_SELECT_TASK) {
			ok.setSelected(true);
		}
		else {
			cancel.setSelected(true);
		}
	}

	void showNote(String str) {
		// The dialog reads its content from DialogActivity statics, so setInfo must run before the
		// activity starts.
		DialogActivity.setInfo(
				DialogActivity.CMD_DIALOG, 
				BoxActivity.main.getResources().getString(R.string.alert_title),
				str, null);
		Intent intent = new Intent();		 
		intent.setClass(this, DialogActivity.class);
		startActivity(intent);
	}
	
	void returnToMain(String str) {
		DialogActivity.setInfo(
				DialogActivity.CMD_DIALOG,
				BoxActivity.main.getResources().getString(R.string.alert_title),		
				str, 
				new View.OnClickListener(){
					public void onClick(View view) {
						finish();
					}
				});
		Intent intent = new Intent();		 
		intent.setClass(this, DialogActivity.class);
		startActivity(intent);
	}

	public static boolean isInteger(String str) {
	    // Empty input counts as an integer here, so callers that need a value must check the
	    // length first, as selectTaskAction does.
	    if(str.length() == 0)
	    	return true;
	    for (int i = 0; i < str.length(); i++) {
	        char c = str.charAt(i);
	        if(c < '0' || c > '9') {
	            return false;
	        }
	    }
	    return true;     
	}
	
    public static int getDefaultTextSize() { 
    	// Only exact screen heights are matched. Any other height, such as 720, falls through to
    	// 22 in both languages. English text is two sizes smaller than the other language at each
    	// listed height.
    	if(BoxActivity.main.isenglish) {
			switch(BoxActivity.main.height) {
			case 240:
				return 14;
			case 320:
				return 14;
			case 360:				
			case 400:
				return 16;
			case 480:
				return 18;
			case 600:
			case 640:
				return 20;
			case 800:
			case 854:
			case 960:
				return 24;
			}
    	}
    	else {
			switch(BoxActivity.main.height) {
			case 240:
				return 16;
			case 320:
				return 16;
			case 360:				
			case 400:
				return 18;
			case 480:
				return 20;
			case 600:
			case 640:
				return 22;
			case 800:
			case 854:
			case 960:
				return 26;
			}    		
    	}
		return 22;
    }	
}
