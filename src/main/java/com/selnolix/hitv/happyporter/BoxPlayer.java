/*
 * Keeps one player's progress in the player table and their best solution per level in the answer
 * table, all through the shared BoxActivity.database. Each instance mirrors one row: the
 * constructor loads it through reset, and the setters write both the field and the row. Progress
 * is score, 209 characters of '0' or '1' where index i marks level i solved. saveAnswer flips a
 * level's character the first time that level is saved and afterwards keeps only answers with a
 * lower step-plus-push total.
 */
package com.selnolix.hitv.happyporter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;
import java.util.Stack;

public class BoxPlayer {
	public int id;//玩家标识
	public int curtask;//当前关号   1到208
	public String name;//姓名
	public String score;//分数   长度为209的字符串，0表示没成功，1表示已经成功
	public int taskcount=0;//成功的题目，基本上就是1的个数
	public BoxPlayer(int _id){//玩家  
		this.id=_id;
		reset(id);
	}
	/**
	 * Reloads the fields from the row with this id; if no row matches, they keep their old values.
	 * taskcount is recounted from index 1 on, so a score starting "0110" and zeros elsewhere gives
	 * 2.
	 */
	public void reset(int _id){
		Cursor cur=BoxActivity.database.query("player",new String[]{"id","curtask","name","score"},"id="+_id,null,null,null,null);
		cur.moveToFirst();
		if(!cur.isAfterLast()){
			this.id=cur.getInt(0);
			this.curtask=cur.getInt(1);
			this.name=cur.getString(2);
			this.score=cur.getString(3);
		}
		cur.close();
		taskcount=0;
		for(int i=1;i<score.length();i++){//从第二个字符开始
			if(score.charAt(i)=='1'){
				taskcount++;
			}
		}
	}
	public static int getPlayerCount(){//得到所有用户多少
		Cursor cur=BoxActivity.database.query("player",new String[]{"id"},null,null,null,null,"id asc");
		int count=cur.getCount();
		cur.close();
		return count;
	}
	public void setCurtask(int curtask) {
		// Values outside 1 to BoxActivity.MAXTASK are dropped silently, leaving both the field and
		// the row unchanged.
		if(curtask<1||curtask>BoxActivity.MAXTASK)return ;
		this.curtask = curtask;
		BoxActivity.database.execSQL("update player set curtask="+curtask+" where id="+this.id);
	}
	/**
	 * The new row gets an autoincremented id, level 1 and 209 zeros, so no level is solved yet; an
	 * empty name returns the error text instead of throwing.
	 */
	public static String newPlayer(String name){//新玩家 
		if(name.length()==0)return "名称不能为空！";
		String s="";
		for(int i=0;i<209;i++)s+="0";
		BoxActivity.database.execSQL("insert into player values(null,1,?,?);",new Object[]{name,s});
		return "操作成功！";
	}
	public String setName(String _name){
		if(_name.length()==0)return "名称不能为空！";
		name=_name;
		BoxActivity.database.execSQL("update player set name=? where id="+this.id,new Object[]{name});
		return "操作成功！";
		
	}
	/**
	 * Lists at most six unsolved level numbers, e.g. "3,5,6,7,8,9...", or nothing once every level
	 * is solved.
	 */
	public String getleftGame(){   //得到尚未解开的关卡
		String s="";
		int count=0;
		for(int i=1;(count<6)&&(i<score.length());i++){
			if(score.charAt(i)=='0'){
				s+=i;
				s+=",";
				count++;
			}
		}
		if(s.length()==0)return "";
		// Drops the trailing comma and always adds "...", so if only level 208 is unsolved the
		// result is "208...".
		return s.substring(0, s.length()-1)+"...";
	}
	public static void createDatabase(SQLiteDatabase db){   //建表并添加默认玩家
		db.execSQL("CREATE TABLE player (" +
		        "id integer PRIMARY KEY AUTOINCREMENT," +
		        "curtask int," +
		        "name varchar(20)," +
		        "score varchar(209));");
		String s="";
		for(int i=0;i<209;i++)s+="0";
		db.execSQL("insert into player values(null,1,'我','"+s+"');");
	}
	/**
	 * Stores a first save or a strictly lower step+push total: with 40+12=52 on file, 30+20=50
	 * replaces it, while 52 or more returns early. _task indexes score directly, so it must lie
	 * within 0 to 208.
	 */
	public void saveAnswer(int _task,int _step,int _push,Stack<int[]> _vstep,boolean rewrite){//保存这一关的答案   数据库里已有不更差的答案就不保存
		int id=0;
		Cursor cur=BoxActivity.database.query("answer",new String[]{"id,totalstep"},"playerid="+this.id+" and task="+_task,null,null,null,null);//查询这一关已有的答案
		cur.moveToFirst();
		if(cur.isAfterLast()){
			this.score=this.score.substring(0,_task)+"1"+score.substring(_task+1,score.length());//把其中的信息更新
			BoxActivity.database.execSQL("update player set score='"+this.score+"' where id="+this.id);
		}else{
			id=cur.getInt(0);
			if(_step+_push>=cur.getInt(1)){
				cur.close();
				return ;
			}
		}
		cur.close();
		int c=0;		
		// Sizes the blob: each three-value entry takes one byte, any other entry two.
		for(int i=0;i<_vstep.size();i++){
			if(_vstep.get(i).length==3)c++;
			else c+=2;
		}	
		byte[] answer=new byte[c];
		c=0;

		int[] tmp;
		int t;
		// Changes the caller's arrays in place. With rewrite, directions swap in pairs, UP with
		// LEFT and DOWN with RIGHT, so doing it twice restores them. Without rewrite, the last two
		// values of each entry swap.
		for(int i=0;i<_vstep.size();i++){
			tmp=_vstep.get(i);
			if(tmp.length==3){
				if(rewrite){
					switch(tmp[0]){//方向编码取反
					case GameArea.UP:
						tmp[0]=GameArea.LEFT;
						break;
					case GameArea.DOWN:
						tmp[0]=GameArea.RIGHT;
						break;
					case GameArea.LEFT:
						tmp[0]=GameArea.UP;
						break;
					case GameArea.RIGHT:
						tmp[0]=GameArea.DOWN;
						break;
					}
				}else{
					t=tmp[1];
					tmp[1]=tmp[2];
					tmp[2]=t;//交换位置
				}
			}else if(tmp.length==2&&!rewrite){
				t=tmp[0];
				tmp[0]=tmp[1];
				tmp[1]=t;//交换位置
			}
		}
		for(int i=0;i<_vstep.size();i++){//只保存移动部分
			if(_vstep.get(i).length==3){
				answer[c++]=(byte) (_vstep.get(i)[0]);
			}else if(_vstep.get(i+1).length==2){
				answer[c++]=(byte) (_vstep.get(i+1)[0]);
				answer[c++]=(byte) (_vstep.get(i+1)[1]);
			}else{
				answer[c++]=(byte) (_vstep.get(i+1)[1]);
				answer[c++]=(byte) (_vstep.get(i+1)[2]);
			}
		}
		// A better solve replaces the answer with its step, push, totalstep and date.
		if(id>0){
			Log.v("updateAnswer", "    playerid,int task,int step,int push,int  " );
			ContentValues values=new ContentValues();
			values.put("step", _step);
			values.put("push", _push);
			values.put("totalstep", _step+_push);
			values.put("date", new Date().getTime());
			values.put("answer", answer);
				BoxActivity.database.update("answer", values, "id="+id, null);
		}else{
			Log.v("insertAnswer", "    playerid,int task,int step,int push,int  " );
			ContentValues values=new ContentValues();
			values.put("playerid", this.id);
			values.put("task", _task);
			values.put("step", _step);
			values.put("push", _push);
			values.put("totalstep", _step+_push);
			values.put("date", new Date().getTime());
			values.put("answer", answer);
			BoxActivity.database.insert("answer", "", values);
		}	 
	}
}
