package com.selnolix.hitv.happyporter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Stack;

/**
 * A board view that plays a level's reference answer from answer.idx: a byte 101..104 is one push
 * UP/DOWN/LEFT/RIGHT, any other byte starts a walk, [column][row] of the cell the boy walks to.
 * Cell codes are GameArea's; x is the row and y the column, as there.
 */
class AnswerArea extends RelativeLayout
{
	public static byte[][] map_iv = null;
	public static byte[] answer = null;
	public static int initboyx = 0,initboyy = 0;
	public static int curboyx = 0,curboyy = 0;
	public static int interval = 400;
	
	static final int[] cells = { R.drawable.wall,R.drawable.wall,R.drawable.floorwood,R.drawable.goalwood,R.drawable.boxwood,R.drawable.boxgoal };
	// the boy's frame for a push, indexed by direction-101
	static final int[] pushframes = { R.drawable.pushbehind1,R.drawable.pushforward1,R.drawable.pushleft1,R.drawable.pushright1 };
	
	/**
	 * 103 while the answer plays, 102 while it is halted.
	 */
	int runflag = 103;
	int unit_width = 50;
	BoxActivity main = null;
	ImageView[][] boxes = null;
	ImageView boy = null;
	// index of the next answer byte to play
	int step = 0;
	/**
	 * One entry per played step: {step index before it, boy row, boy column, push direction or 0}.
	 */
	Stack<int[]> history = new Stack<int[]>();
	
	Runnable player = new Runnable()
	{
		public void run()
		{
			if ( runflag == 103 )
			{
				playAnswerStep();
				playAnswer();
			}
		}
	};
	
	public AnswerArea(BoxActivity context,int width,int height)
	{
		super(context);
		main = context;
		unit_width = width / map_iv[0].length;
		if ( unit_width > (height / map_iv.length))
		{
			unit_width = height / map_iv.length;
		}
		boxes = new ImageView[map_iv.length][map_iv[0].length];
		for ( int i=0; i < map_iv.length; i ++ )
		{
			for ( int j=0; j < map_iv[0].length; j ++ )
			{
				if ( map_iv[i][j] > 0 )
				{
					addCell(map_iv[i][j] > 3 ? map_iv[i][j] - 2 : map_iv[i][j],i,j);
				}
			}
		}
		for ( int i=0; i < map_iv.length; i ++ )
		{
			for ( int j=0; j < map_iv[0].length; j ++ )
			{
				if ( map_iv[i][j] >= 4 )
				{
					boxes[i][j] = addCell(map_iv[i][j],i,j);
				}
			}
		}
		boy = addCell(0,curboyx,curboyy);
		boy.setImageResource(R.drawable.standright);
	}
	
	ImageView addCell(int code,int x,int y)
	{
		ImageView img = new ImageView(main);
		img.setImageResource(cells[code]);
		LayoutParams param = new LayoutParams(unit_width,unit_width);
		param.leftMargin = y * unit_width;
		param.topMargin = x * unit_width;
		addView(img,param);
		return img;
	}
	
	void place(ImageView img,int x,int y)
	{
		LayoutParams param = (LayoutParams)img.getLayoutParams();
		param.leftMargin = y * unit_width;
		param.topMargin = x * unit_width;
		img.setLayoutParams(param);
	}
	
	/**
	 * Moves the box at (x, y) one cell along (dx, dy).
	 */
	void moveBox(int x,int y,int dx,int dy)
	{
		map_iv[x][y] -= 2;
		map_iv[x+dx][y+dy] += 2;
		boxes[x+dx][y+dy] = boxes[x][y];
		boxes[x][y] = null;
		boxes[x+dx][y+dy].setImageResource(cells[map_iv[x+dx][y+dy]]);
		place(boxes[x+dx][y+dy],x+dx,y+dy);
	}
	
	public void startPlayAnswer()
	{
		playAnswer();
	}
	
	/**
	 * Plays on from the current step, one step per interval, while runflag is 103. A pending step
	 * is dropped first, so only one timer ever runs.
	 */
	public void playAnswer()
	{
		removeCallbacks(player);
		if ( runflag == 103 )
		{
			postDelayed(player,interval);
		}
	}
	
	public void playAnswerStep()
	{
		if ( step >= answer.length )
		{
			runflag = 102;
			return;
		}
		int b = answer[step] & 0xff;
		if ( b >= GameArea.UP && b <= GameArea.RIGHT )
		{
			int dx = b == GameArea.UP ? -1 : b == GameArea.DOWN ? 1 : 0;
			int dy = b == GameArea.LEFT ? -1 : b == GameArea.RIGHT ? 1 : 0;
			history.push(new int[]{step,curboyx,curboyy,b});
			moveBox(curboyx+dx,curboyy+dy,dx,dy);
			curboyx += dx;
			curboyy += dy;
			boy.setImageResource(pushframes[b-GameArea.UP]);
			step++;
		}
		else
		{
			history.push(new int[]{step,curboyx,curboyy,0});
			curboyy = b;
			curboyx = answer[step+1];
			boy.setImageResource(R.drawable.standright);
			step += 2;
		}
		place(boy,curboyx,curboyy);
		if ( step >= answer.length )
		{
			runflag = 102;
			main.showNote(main.getResources().getString(R.string.str_answer_over),null);
		}
	}
	
	public void playAnswerBackStep()
	{
		if ( history.size() == 0 )
		{
			return;
		}
		int[] last = history.pop();
		if ( last[3] != 0 )
		{
			// the boy stands where the box was; the box is one cell further on
			int dx = curboyx - last[1],dy = curboyy - last[2];
			moveBox(curboyx+dx,curboyy+dy,-dx,-dy);
		}
		step = last[0];
		curboyx = last[1];
		curboyy = last[2];
		boy.setImageResource(R.drawable.standright);
		place(boy,curboyx,curboyy);
	}
	
	/**
	 * Turns the loaded answer for a transposed map: rows and columns swap, so UP and LEFT swap,
	 * DOWN and RIGHT swap, and each walk's two coordinates swap.
	 */
	public static void reverse()
	{
		for ( int i=0; i < answer.length; i ++ )
		{
			switch ( answer[i] )
			{
			case GameArea.UP:answer[i] = GameArea.LEFT;break;
			case GameArea.DOWN:answer[i] = GameArea.RIGHT;break;
			case GameArea.LEFT:answer[i] = GameArea.UP;break;
			case GameArea.RIGHT:answer[i] = GameArea.DOWN;break;
			default:
				byte temp = answer[i];
				answer[i] = answer[i+1];
				answer[i+1] = temp;
				i++;
			}
		}
	}
}
