/*
 * Runs the board of a box-pushing puzzle: it builds image views from the cell codes in map_iv,
 * turns taps on cells into walks or pushes, and plays them as chains of translate animations. A
 * tap reaches a per-cell DoubleClickListener, the two-argument moveTo finds a route by
 * breadth-first search, and move, pushBox or back animate it one straight segment at a time, each
 * segment's end starting the next. Each animation end updates curboyx/curboyy, map_iv, the
 * counters and backsteps, which backStep pops to undo walks and pushes. The static map_iv must be
 * filled before the constructor runs, and new moves start only while status is STANDING.
 */
package com.selnolix.hitv.happyporter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.Stack;
import java.util.Vector;

class GameArea extends RelativeLayout implements View.OnTouchListener {
	/**
	 * Values for status: a tap starts a move only in STANDING, moveTo sets THINKING while it
	 * searches, and move, back, pushBox and pullBox set MOVING or PUSHING until their animations
	 * end.
	 */
	public static final int STANDING = 1;
	public static final int MOVING = 2;
	public static final int PUSHING = 3;
	public static final int THINKING = 4;
	
	/**
	 * Direction codes kept as the first item of a push entry in backsteps; pushBox picks the one
	 * matching the way the box moved.
	 */
	public static final int UP = 101;
	public static final int DOWN = 102;
	public static final int LEFT = 103;
	public static final int RIGHT = 104;
	
	/**
	 * Cell (row, column) where the boy's view is laid out; walk and push translations are offsets
	 * from this cell, so it is updated whenever the boy's layout params move.
	 */
	public static int initboyx = 0,initboyy = 0;
	/**
	 * Logical cell of the boy (row, column), updated when each animation segment ends; it can run
	 * ahead of initboyx/initboyy until MoveBoyTask or a chained segment re-lays the view.
	 */
	public static int curboyx = 0,curboyy = 0;
	/**
	 * Milliseconds per cell of walking, also the length of one push step and of each walk frame.
	 */
	public static int moveinterval = 160;
	/**
	 * Frame length in milliseconds of the pushing animations.
	 */
	public static int interval = 150;
	/**
	 * Frame length in milliseconds of the idle animations built by getRandomStandAnimation.
	 */
	public static int boyinterval = 800;
	
	static BoxActivity main = null;
	public static ImageView boy = null;
	
	ImageView curbox = null;
	
	/**
	 * Box views indexed by the cell they sit on; null where there is no box. A push or pull moves
	 * the reference to the new cell.
	 */
	static ImageView[][] iv = null;
	/**
	 * Floor, goal and wall views, one per cell whose code is above 0; they stay in place for the
	 * whole level.
	 */
	static ImageView[][] backgroundiv = null;
	/**
	 * Cell codes: 0 nothing drawn, 1 wall, 2 floor, 3 goal, 4 box on floor, 5 box on goal. A push
	 * adds 2 to the cell the box enters and subtracts 2 from the one it leaves.
	 */
	public static byte[][] map_iv = null;
	
	/**
	 * Indexed by cell code, so celldrawables[map_iv[i][j]] is the picture for a cell; filled by
	 * initDrawable.
	 */
	public static Drawable[] celldrawables = new Drawable[6];
	int unit_width = 50;
	
	/**
	 * Undo entries: a two-item array is the cell where a walk started; a three-item array is a
	 * push direction followed by the cell the boy stood on before pushing.
	 */
	public static Stack<int[]> backsteps = new Stack<int[]>();
	public static int push_counter = 0;
	public static int move_counter = 0;
	
	int status = STANDING;
	int width,height;
	
	GestureDetector gestureDetector = null;
	
	AnimationDrawable boyanimation = null;

	/**
	 * Laid-out cell of each box, indexed by the box view's id; MoveBoxTask updates it after each
	 * push or pull.
	 */
	Vector<Point> boxposition = new Vector<Point>();
	
	/**
	 * The cell size is the smaller of width per column and height per row, so the whole board
	 * fits. Example: width 480, height 700, 10 columns and 12 rows give 48 and 58, so unit_width
	 * is 48.
	 */
	public GameArea(BoxActivity context,int width,int height) 
	{
		super(context);
		main = context;
		this.width = width;
		this.height = height;
		// map_iv is read here before anything else, so it must already hold the level.
		iv = new ImageView[map_iv.length][map_iv[0].length];
		
		backgroundiv = new ImageView[map_iv.length][map_iv[0].length];
		
		unit_width = width / map_iv[0].length;
		if ( unit_width > (height / map_iv.length))
		{
			unit_width = height / map_iv.length;
		}
		Log.v(" width   ",width+"  height="+height+"  unit_width="+unit_width );
		
		initDrawable();
		
		drawBox();
		setLongClickable(true);
		ZoomListener l = new ZoomListener();
		gestureDetector = new GestureDetector(l);
		gestureDetector.setOnDoubleTapListener(l);
		setOnTouchListener(this);
	}
		

	/**
	 * Builds the board in two passes so every box view is added after, and drawn over, all
	 * background views; then adds the boy and starts his entrance animation.
	 */
	void drawBox()
	{
		for ( int i=0; i < map_iv.length; i ++ )
		{
			for ( int j=0; j < map_iv[0].length; j ++ )
			{
				int drawableid = 0;
				// Box cells show their background: code 4 uses drawable 2 (floor) and code 5 uses
				// drawable 3 (goal). Code 0 gets no view at all.
				if ( map_iv[i][j] > 3 )
				{
					drawableid = map_iv[i][j] - 2;
				}
				else if ( map_iv[i][j] > 0 )
				{
					drawableid = map_iv[i][j];
				}
				else
				{
					continue;
				}				
				backgroundiv[i][j] = new ImageView(main);
				backgroundiv[i][j].setTag(getDrawable(drawableid));
				backgroundiv[i][j].setImageDrawable((Drawable)backgroundiv[i][j].getTag());
					
				backgroundiv[i][j].setLongClickable(true);
				// the id encodes the cell, decoded as id/20 and id%20
				backgroundiv[i][j].setId(i*20+j);
				if ( map_iv[i][j] == 2 || map_iv[i][j] == 4) // floor with or without box
				{
					final ImageView img = backgroundiv[i][j];
					OnTouchListener l = new DoubleClickListener(i,j){

						public boolean onSingleTapConfirmed(MotionEvent e) 
						{
							if (e.getAction() != MotionEvent.ACTION_UP && status == STANDING )
							{
								// The two-argument moveTo does not change status, so status stays
								// STANDING until move switches it to MOVING.
								Vector<Point> path = moveTo(img.getId()/20,img.getId()%20);
								int interval = moveinterval;
								if ( path != null )
								{
									int frameinterval=0;
									int lastx= curboyx, lasty=curboyy;
									
									for (int i=0; i < path.size(); i++ )
									{
										frameinterval += (Math.abs(lastx-path.get(i).x)+Math.abs(lasty-path.get(i).y));
										lastx = path.get(i).x;lasty = path.get(i).y;
									}
									frameinterval *= interval;
									// The tapped cell is marked as the target; move puts its
									// normal drawable back when the walk ends.
									curbox = img;
									curbox.setImageResource(R.drawable.floorwoodtouched);
									if ( path != null )
									{
										
										beginMove(path);
									}
								
								    
								 	return true;
								}
							}
				
							return false;
						}
						
					};
				
					backgroundiv[i][j].setOnTouchListener(l);
				}
				else if ( map_iv[i][j] == 3 || map_iv[i][j] == 5) // goal with or without box
				{
					final ImageView img = backgroundiv[i][j];
					OnTouchListener l = new DoubleClickListener(i,j){

						public boolean onSingleTapConfirmed(MotionEvent e) 
						{
							if (e.getAction() != MotionEvent.ACTION_UP && status == STANDING )
							{
								Vector<Point> path = moveTo(img.getId()/20,img.getId()%20);
								int interval = moveinterval;
								if ( path != null )
								{
									int frameinterval=0;
									int lastx= curboyx, lasty=curboyy;
									
									for (int i=0; i < path.size(); i++ )
									{
										frameinterval += (Math.abs(lastx-path.get(i).x)+Math.abs(lasty-path.get(i).y));
										lastx = path.get(i).x;lasty = path.get(i).y;
									}
									frameinterval *= interval;
									curbox = img;
									curbox.setImageResource(R.drawable.goalwoodhit);
									if ( path != null )
									{
										
										beginMove(path);
									}
								
								    
								 	return true;
								}
							}
				
							return false;
						}
						
					};
					
					backgroundiv[i][j].setOnTouchListener(l);
				}
				else if ( map_iv[i][j] == 1 )
				{
					// Walls ignore single taps, but the base class still handles double-taps, so
					// zooming works on them too.
					OnTouchListener l = new DoubleClickListener(i,j){
						public boolean onSingleTapConfirmed(MotionEvent e) {
							return false;
						}
					};
					backgroundiv[i][j].setOnTouchListener(l);
				
				}
				LayoutParams param = new LayoutParams(unit_width,unit_width);
				param.leftMargin = j * unit_width;
				param.topMargin = i * unit_width;
				addView(backgroundiv[i][j],param);
				
			}
		}
		// Box ids count up from 0 in row-major order, matching the order points are added to
		// boxposition.
		int id = 0;
		for ( int i=0; i < map_iv.length; i ++ )
		{
			for ( int j=0; j < map_iv[0].length; j ++ )
			{
				if ( map_iv[i][j] >= 4 )
				{
					iv[i][j] = new ImageView(main);
					iv[i][j].setLongClickable(true);
					iv[i][j].setTag(celldrawables[map_iv[i][j]]);
					iv[i][j].setImageDrawable(celldrawables[map_iv[i][j]]);
					
					iv[i][j].setId(id++);
					LayoutParams param = new LayoutParams(unit_width,unit_width);
					param.leftMargin = j * unit_width;
					param.topMargin = i * unit_width;
					
					final ImageView img = iv[i][j];
					
					OnTouchListener l = new DoubleClickListener(i,j){

						public boolean onSingleTapConfirmed(MotionEvent e)
						{
							if (e.getAction() != MotionEvent.ACTION_UP && status == STANDING )
							{
								// Manhattan distance from the box to the boy; a box more than one
								// cell away plays a short shrink pulse when tapped.
								int distance = Math.abs(boxposition.elementAt(img.getId()).x-curboyx)+Math.abs(boxposition.elementAt(img.getId()).y-curboyy);
								if (distance > 1)
								{
									ScaleAnimation newanimation = new ScaleAnimation(1.1f,1f, 1.1f,1f );
									newanimation.setDuration(200);
									img.startAnimation(newanimation);
								}
								// Path search then animation go through the three-argument moveTo,
								// which fails when status is not STANDING.
								return moveTo(boxposition.elementAt(img.getId()).x,boxposition.elementAt(img.getId()).y,true);
							}
							return false;
						}
		
					};
					iv[i][j].setOnTouchListener(l);
					
					addView(iv[i][j],param);
					boxposition.addElement(new Point(i,j));
				}
			}
		}

		// The boy starts at the middle cell of the grid; BoyDisplayTask later slides him to
		// curboyx/curboyy.
		boy = new ImageView(main);
		boyparam = new LayoutParams(unit_width,unit_width);
		boyparam.leftMargin = (map_iv[0].length/ 2) * unit_width;
		boyparam.topMargin = (map_iv.length /2) * unit_width;
		
		addView(boy,boyparam);
		// The Handler is made on the calling thread, and the worker thread only posts to it, so
		// the task is started from that thread after drawBox returns.
		final Handler handler = new Handler();
		Thread thread = new Thread()
        {

            public void run()
            {
            	handler.post(new Runnable()
				{
		          public void run()
		          {
		        	  new BoyDisplayTask().execute();
		          }
				});
            }
        };
        thread.start();
		
	}
	
	Drawable getDrawable(int no)
	{
		return celldrawables[no];
	}
	LayoutParams boyparam;
	/**
	 * Does nothing when the status is unchanged. On a change to STANDING, when the laid-out cell
	 * lags the logical one, MoveBoyTask re-lays the boy and restarts his idle animation.
	 */
	synchronized void statusChanged(int newstatus)
	{
		if ( status!=newstatus)
			status = newstatus;
		else
			return;
		switch ( newstatus )
		{
		case STANDING:{
				if (initboyy!=curboyy || initboyx != curboyx)
					new MoveBoyTask().execute();
		}break;
		default:;
		}
	}
	
	/**
	 * Returns true when a path was found and an animation started. Status goes to THINKING during
	 * the search; every early exit puts it back to STANDING, and a failed search does the same
	 * inside the two-argument moveTo.
	 */
	public boolean moveTo(int x,int y,boolean moveforward)
	{
		if ( status != STANDING )
			return false;
		status = THINKING;
		Vector<Point> path = null;
		if (x==curboyx && y==curboyy)
		{
			status = STANDING;
			return false;
		}
		// Targets coded 0 or 1 cannot be walked to.
		if (map_iv[x][y] < 2) // can't go
		{
			status = STANDING;
			return false;
		}

		if ( (path = moveTo(x,y)) != null )
		{
			if ( moveforward )
				beginMove(path);
			else
				back(path);
		return true;
		}
		return false;
	}

	// Breadth-first search from (initx, inity) back to the boy; returns the path
	// the boy walks, or null if the cell can't be reached.
	public Vector<Point> moveTo(int initx,int inity)
	{
		// Search runs from the target towards the boy, marking each reached cell in road with its
		// distance plus one. Walking targets need the path to end on the target (depth 1); for a
		// box the walk ends next to it (depth 2) and the box cell is added at the end.
		int x = initx;
		int y = inity;
		Point dest = new Point(x,y);
		int dest_point = 1;
		if ( map_iv[x][y] == 4 || map_iv[x][y] == 5)
			dest_point = 2;
		byte[][] road = new byte[map_iv.length][map_iv[0].length];
		Vector<Point> frontier = new Vector<Point>();
		Vector<Point> nextFrontier = new Vector<Point>();
		
		byte deep = 1;
		boolean continue_flag = true;
		road[x][y] = deep;
		frontier.add(dest);
		while ( continue_flag )
		{
			deep++;
			for ( int i=0; i < frontier.size(); i++ )
			{
				Point point = frontier.get(i);
				x = point.x;
				y = point.y;
				// The search stops once a frontier cell touches the boy; his cell gets the next
				// depth so the walk back starts there.
				if ( Math.abs(x-curboyx)+Math.abs(y-curboyy)==1 ) // find a road to the boy
				{
					road[curboyx][curboyy] = deep;
					continue_flag = false;
					break;
				}
				// Only empty floor or goal cells (2 or 3) are entered, so paths never go through
				// boxes or walls. Neighbours are read without bounds checks, so each reached cell
				// needs a cell on every side.
				if ( road[x-1][y] == 0 ){
				if ( map_iv[x-1][y] == 2 || map_iv[x-1][y] == 3 )
				{
					nextFrontier.add(new Point(x-1,y));	
					road[x-1][y] = deep;
				}}
				if ( road[x+1][y] == 0 ){
				if ( map_iv[x+1][y] == 2 || map_iv[x+1][y] == 3 )
				{
					nextFrontier.add(new Point(x+1,y));
					road[x+1][y] = deep;
				}}
				if ( road[x][y-1] == 0 ){
				if ( map_iv[x][y-1] == 2 || map_iv[x][y-1] == 3 )
				{
					nextFrontier.add(new Point(x,y-1));
					road[x][y-1] = deep;
				}}
				if ( road[x][y+1] == 0 ){
				if ( map_iv[x][y+1] == 2 || map_iv[x][y+1] == 3 )
				{
					nextFrontier.add(new Point(x,y+1));
					road[x][y+1] = deep;
				}}
				
			}
			if ( continue_flag == false )
				break;
			// An empty next frontier means the boy cannot reach the target.
			if ( nextFrontier.size() == 0 )
			{
				status = STANDING;
				return null;
			}
			else
			{
				frontier = nextFrontier;
				nextFrontier = new Vector<Point>();
			}
		}
		// Walks back from the boy along decreasing depths. Each inner loop follows a straight run,
		// so the path holds one point per straight segment. Example: boy (3,1), target (3,4),
		// empty row between: depths are 1 at (3,4), 2 at (3,3), 3 at (3,2), 4 at the boy, and the
		// path is just [(3,4)].
		x = curboyx;
		y = curboyy;
		Vector<Point> v = new Vector<Point>();
		while ( deep > dest_point )
		{
			deep--;
			
			if ( road[x-1][y] == deep )
			{
				x--;
				while ( road[x-1][y] == deep -1  && deep > dest_point)
				{
					deep--;
					x--;
				}
			}
			else if ( road[x+1][y] == deep )
			{
				x++;
				while ( road[x+1][y] == deep -1 && deep > dest_point )
				{
					deep--;
					x++;
				}
			}
			else if ( road[x][y-1] == deep )
			{
				y--;
				while ( road[x][y-1] == deep - 1 && deep > dest_point )
				{
					deep--;
					y--;
				}
			}
			else if ( road[x][y+1] == deep )
			{
				y++;
				while ( road[x][y+1] == deep - 1 && deep > dest_point )
				{
					deep--;
					y++;
				}
			}
			v.addElement(new Point(x,y));
		}
		if ( dest_point == 2 )	// boy need push 
		{
			// The box cell is the last point; move sees it and hands over to pushBox.
			v.addElement(new Point(initx,inity));
		}
		return v;
	}

	/**
	 * Picks a looping two-frame walk animation facing from the current cell towards (x, y); a
	 * change of row is treated as forward or behind, a change of column as right or left.
	 */
	AnimationDrawable getMoveDrawable(int x,int y)
	{
		AnimationDrawable anim = new AnimationDrawable();
		if ( curboyy == y )
		{
			if (x > curboyx )
			{
				anim.addFrame(getResources().getDrawable(R.drawable.walkforward1), moveinterval);
				anim.addFrame(getResources().getDrawable(R.drawable.walkforward2), moveinterval);
				
			}
			else
			{
				anim.addFrame(getResources().getDrawable(R.drawable.walkbehind1), moveinterval);
				anim.addFrame(getResources().getDrawable(R.drawable.walkbehind2), moveinterval);
				
			}
		}
		else
		{
			if ( y > curboyy )
			{
				
				anim.addFrame(getResources().getDrawable(R.drawable.walkright1), moveinterval);
				anim.addFrame(getResources().getDrawable(R.drawable.walkright2), moveinterval);
				
			}
			else
			{
				anim.addFrame(getResources().getDrawable(R.drawable.walkleft1), moveinterval);
				anim.addFrame(getResources().getDrawable(R.drawable.walkleft2), moveinterval);
				
			}
		}
		anim.setOneShot(false);
		return anim;
	}
	
	/**
	 * Records where the walk starts so the undo entry pushed at its end can walk the boy back
	 * there.
	 */
	public void beginMove(Vector<Point> v)
	{
		startmoveboyx = initboyx;
		startmoveboyy = initboyy;
		move(v);
	}
  public int startmoveboyx,startmoveboyy;
	
	/**
	 * Animates the first point of v, then calls itself from the animation end with what remains.
	 * Points are removed from v as they are used.
	 */
	public void move(final Vector<Point> v)
	{
		// An empty path means the walk is over: the tap marker is cleared and the boy stands.
		if ( v.size() == 0 )
		{
			if( curbox != null )
			{
				curbox.setImageDrawable(getDrawable(map_iv[curbox.getId()/20][curbox.getId()%20]));
				curbox = null;
			}
			statusChanged(STANDING);
			return ;
		}
		int x = v.elementAt(0).x;
		int y = v.elementAt(0).y;
		v.remove(0);
		// A lone remaining point on a box cell (code 4 or 5) means the boy already stands next to
		// it, so the push starts at once.
		if ( v.size() == 0 && map_iv[x][y] >= 4)
		{
			pushBox(x,y);
			return ;
		}
		statusChanged(MOVING);
		// Offsets are measured from the laid-out cell, with columns on the horizontal axis and
		// rows on the vertical one. Fill is off, so the view jumps back to its layout position
		// when the animation ends, which is why the layout params are moved before the next
		// segment.
		Animation animation = new TranslateAnimation((curboyy-initboyy)*unit_width,(y-initboyy)*unit_width,(curboyx-initboyx)*unit_width, (x-initboyx)*unit_width);
		// Segments are straight, so one of the two deltas is zero and the duration is cells times
		// moveinterval, e.g. 3 cells take 480 ms.
		animation.setDuration(moveinterval*Math.abs(curboyy-y+curboyx-x));
		animation.setFillEnabled(false);
		animation.setFillAfter(false);
		animation.setFillBefore(false);
		animation.setAnimationListener(new Animation.AnimationListener()
		{

			// boyanimation is first set by BoyDisplayTask; this listener stops it before swapping
			// in the walk frames.
			public void onAnimationStart(Animation animation) 
			{
				boyanimation.stop();
				boyanimation = getMoveDrawable(x,y);
				boy.setImageDrawable(boyanimation);
				boyanimation.start();
			}

			public void onAnimationRepeat(Animation animation) 
			{
			}

			public void onAnimationEnd(Animation animation) 
			{
				
				move_counter += (Math.abs(curboyx-x+curboyy-y));
				main.setTitle();
				
				curboyx = x;
				curboyy = y;
				// When only the box cell remains, the boy is re-laid at his cell, the walk is
				// recorded for undo, and the push follows; pushBox records the push as its own
				// entry.
				if ( v.size() == 1 && map_iv[v.elementAt(0).x][v.elementAt(0).y] >= 4)
				{
					initboyy = curboyy;
					initboyx = curboyx;
					boyparam.leftMargin = initboyy * unit_width;
					boyparam.topMargin = initboyx * unit_width;
					boy.setLayoutParams(boyparam);
					backsteps.push(new int[]{startmoveboyx,startmoveboyy});
					pushBox(v.elementAt(0).x,v.elementAt(0).y);
				}
				else if ( v.size() == 0 )
				{	
					if( curbox != null )
					{
						curbox.setImageDrawable(getDrawable(map_iv[curbox.getId()/20][curbox.getId()%20]));
						curbox = null;
					}
					backsteps.push(new int[]{startmoveboyx,startmoveboyy});
					statusChanged(STANDING);
				}
				else
				{
					initboyy = curboyy;
					initboyx = curboyx;
					boyparam.leftMargin = initboyy * unit_width;
					boyparam.topMargin = initboyx * unit_width;
					boy.setLayoutParams(boyparam);
					move(v);
				}
				
			}
			
		});
		
		boy.startAnimation(animation);
	
		
	}

	/**
	 * Plays a walk like move but for undo: the frames face the opposite way, so the boy walks
	 * backwards, move_counter is reduced, and nothing is pushed on backsteps.
	 */
	public void back(final Vector<Point> v)
	{
		if ( v.size() == 0 )
		{
			statusChanged(STANDING);
			return ;
		}
		int x = v.elementAt(0).x;
		int y = v.elementAt(0).y;
		v.remove(0);
		statusChanged(MOVING);
		Animation animation = new TranslateAnimation((curboyy-initboyy)*unit_width,(y-initboyy)*unit_width,(curboyx-initboyx)*unit_width, (x-initboyx)*unit_width);
		animation.setDuration(moveinterval*Math.abs(curboyy-y+curboyx-x));
		animation.setFillEnabled(false);
		animation.setFillAfter(false);
		animation.setFillBefore(false);
		animation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation) 
			{
				boyanimation.stop();
				boyanimation = new AnimationDrawable();
				if ( curboyy == y )
				{
					if (x > curboyx )
					{
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkbehind1), moveinterval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkbehind2), moveinterval);
						
					}
					else
					{
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkforward1), moveinterval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkforward2), moveinterval);
						
					}
				}
				else
				{
					if ( y > curboyy )
					{
						
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkleft1), moveinterval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkleft2), moveinterval);
						
					}
					else
					{
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkright1), moveinterval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.walkright2), moveinterval);
						
					}
				}
				boyanimation.setOneShot(false);
				boy.setImageDrawable(boyanimation);
				boyanimation.start();
			}

			public void onAnimationRepeat(Animation animation) 
			{
				
			}

			// Taking the steps off again keeps move_counter equal to the cells walked by moves
			// that have not been undone.
			public void onAnimationEnd(Animation animation) 
			{
				
				
				move_counter -= (Math.abs(curboyx-x+curboyy-y));
				main.setTitle();
				
				curboyx = x;
				curboyy = y;
				if ( v.size() == 0 )
				{	
					statusChanged(STANDING);
				}
				else
				{
					initboyy = curboyy;
					initboyx = curboyx;
					boyparam.leftMargin = initboyy * unit_width;
					boyparam.topMargin = initboyx * unit_width;
					boy.setLayoutParams(boyparam);
					back(v);
				}
				
			}
			
		});
		
		boy.startAnimation(animation);
		
	}

	/**
	 * Same choice of direction as getMoveDrawable, using the push frames and the interval frame
	 * length.
	 */
	AnimationDrawable getPushDrawable(int x,int y)
	{
		AnimationDrawable anim = new AnimationDrawable();
		if ( curboyy == y )
		{
			if (x > curboyx )
			{
				anim.addFrame(getResources().getDrawable(R.drawable.pushforward1), interval);
				anim.addFrame(getResources().getDrawable(R.drawable.pushforward2), interval);
				
			}
			else
			{
				anim.addFrame(getResources().getDrawable(R.drawable.pushbehind1), interval);
				anim.addFrame(getResources().getDrawable(R.drawable.pushbehind2),interval);
				
			}
		}
		else
		{
			if ( y > curboyy )
			{
				
				anim.addFrame(getResources().getDrawable(R.drawable.pushright1), interval);
				anim.addFrame(getResources().getDrawable(R.drawable.pushright2), interval);
				
			}
			else
			{
				anim.addFrame(getResources().getDrawable(R.drawable.pushleft1), interval);
				anim.addFrame(getResources().getDrawable(R.drawable.pushleft2), interval);
				
			}
		}
		anim.setOneShot(false);
		return anim;
	}
	
	/**
	 * (x, y) is the box cell next to the boy; the box goes one cell further in the same direction.
	 * The boy's and the box's animations both last moveinterval and are started together.
	 */
	void pushBox(final int x,final int y)
	{
		if ( status == PUSHING )
		{
			return;
		}
		// The cell beyond the box must be empty floor or goal. Example: boy (4,2), box (4,3) needs
		// (4,4) = 2*3 - 2 to be coded 2 or 3; otherwise nothing moves and the boy stands.
		if (map_iv[x-curboyx+x][y-curboyy+y] != 2 && map_iv[x-curboyx+x][y-curboyy+y] != 3)
		{
			statusChanged(STANDING);
			return;
		}
		statusChanged(PUSHING);
		Animation animation = new TranslateAnimation((curboyy-initboyy)*unit_width,(y-initboyy)*unit_width,(curboyx-initboyx)*unit_width, (x-initboyx)*unit_width);
		animation.setDuration(moveinterval);
		animation.setFillEnabled(false);
		animation.setFillAfter(false);
		animation.setFillBefore(false);
		animation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation) 
			{
				boyanimation.stop();
				boyanimation = getPushDrawable(x,y);
				boy.setImageDrawable(boyanimation);
				boyanimation.start();
			}

			public void onAnimationRepeat(Animation animation) 
			{
			}

			public void onAnimationEnd(Animation animation) 
			{
				// The direction the box moved: in the example above x equals curboyx and y is
				// greater, so RIGHT.
				int reverse_direction = UP;
				if (x < curboyx )
				{
					reverse_direction = UP;
				}
				else if ( x > curboyx )
				{
					reverse_direction = DOWN;
				}
				else if ( y < curboyy )
				{
					reverse_direction = LEFT;
				}
				else if ( y > curboyy )
				{
					reverse_direction = RIGHT;
				}
				push_counter++;
				main.setTitle();
				
				// The entry keeps the boy's cell before the push, which is where pullBox walks him
				// back to.
				backsteps.push(new int[]{reverse_direction,curboyx,curboyy});
				curboyx = x;
				curboyy = y;
				
				statusChanged(STANDING);
				
				dealFinish();
			}
			
		});
		// The box's offsets start from its recorded cell in boxposition, which matches its layout,
		// and end one cell beyond.
		Animation anotheranimation = new TranslateAnimation((y-boxposition.elementAt(iv[x][y].getId()).y)*unit_width,(y-boxposition.elementAt(iv[x][y].getId()).y+y-curboyy)*unit_width,
				(x-boxposition.elementAt(iv[x][y].getId()).x)*unit_width, (x-boxposition.elementAt(iv[x][y].getId()).x+x-curboyx)*unit_width);
		// Worked out here, before the boy's animation end moves curboyx/curboyy, so the end
		// listener uses the cell the box was pushed into.
		final int newx = x+x-curboyx,newy = y+y-curboyy;
		anotheranimation.setDuration(moveinterval);
		anotheranimation.setFillEnabled(false);
		anotheranimation.setFillAfter(false);
		anotheranimation.setFillBefore(false);
		anotheranimation.setAnimationListener(new Animation.AnimationListener(){

			public void onAnimationStart(Animation animation) 
			{
			}

			public void onAnimationRepeat(Animation animation) 
			{
			}

			public void onAnimationEnd(Animation animation) 
			{
				// Moves the box from the old code to the new one (floor 2 to 4, goal 3 to 5 and
				// back again), moves its iv entry, and leaves re-laying the view to MoveBoxTask.
				map_iv[newx][newy] += 2;
				map_iv[x][y] -= 2;
				iv[newx][newy] = iv[x][y];
				iv[x][y] = null;
				iv[newx][newy].setImageDrawable(celldrawables[map_iv[newx][newy]]);
				new MoveBoxTask().execute(new ImageNewPoint(iv[newx][newy],newx,newy));
			}
			
			
		});
		iv[x][y].startAnimation(anotheranimation);
		boy.startAnimation(animation);
		
	}

	/**
	 * Undoes one push: (x, y) is where the boy stood before it. He stands on the box's old cell,
	 * so the box sits at 2*cur - (x, y). Example: entry {RIGHT,4,2} with the boy at (4,3) puts the
	 * box at (4,4); the boy goes back to (4,2) and the box to (4,3).
	 */
	void pullBox(final int x,final int y)
	{
		statusChanged(PUSHING);
		Animation animation = new TranslateAnimation((curboyy-initboyy)*unit_width,(y-initboyy)*unit_width,(curboyx-initboyx)*unit_width, (x-initboyx)*unit_width);
		animation.setDuration(moveinterval);
		animation.setFillEnabled(false);
		animation.setFillAfter(false);
		animation.setFillBefore(false);
		animation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation) 
			{
				boyanimation.stop();
				boyanimation = new AnimationDrawable();
				// Frames face the way the boy faced while pushing, so he appears to step backwards
				// pulling the box.
				if ( curboyy == y )
				{
					if (x > curboyx )
					{
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushbehind1), interval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushbehind2),interval);
						
					}
					else
					{
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushforward1), interval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushforward2), interval);
						
					}
				}
				else
				{
					if ( y > curboyy )
					{
						
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushleft1), interval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushleft2), interval);
						
					}
					else
					{
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushright1), interval);
						boyanimation.addFrame(getResources().getDrawable(R.drawable.pushright2), interval);
						
					}
				}
				boyanimation.start();
				boy.setImageDrawable(boyanimation);
				boyanimation.setOneShot(false);
			}

			public void onAnimationRepeat(Animation animation) 
			{
			}

			public void onAnimationEnd(Animation animation) 
			{
				curboyx = x;
				curboyy = y;
				statusChanged(STANDING);

				push_counter--;
				main.setTitle();
			}
			
		});
		// Found from the boy's current cell before his animation end changes it; its recorded
		// position is the origin of the box's offsets.
		Point box_pos = boxposition.elementAt(iv[curboyx+curboyx-x][curboyy+curboyy-y].getId());
		Animation anotheranimation = new TranslateAnimation((curboyy+curboyy-y-box_pos.y)*unit_width,(curboyy-box_pos.y)*unit_width,
				(curboyx+curboyx-x-box_pos.x)*unit_width, (curboyx-box_pos.x)*unit_width);
		// Captured now because the boy's animation end overwrites curboyx/curboyy; the box ends on
		// the cell the boy leaves.
		final int newx = curboyx , newy = curboyy;
		anotheranimation.setDuration(moveinterval);
		animation.setFillEnabled(false);
		anotheranimation.setFillAfter(false);
		animation.setFillBefore(false);
		anotheranimation.setAnimationListener(new Animation.AnimationListener(){

			public void onAnimationStart(Animation animation) 
			{
			}

			public void onAnimationRepeat(Animation animation) 
			{
				
			}

			public void onAnimationEnd(Animation animation) 
			{
				map_iv[newx][newy] += 2;
				// The box's old cell is the mirror of the boy's target around newx/newy.
				map_iv[newx+newx-x][newy+newy-y] -= 2;
				iv[newx][newy] = iv[newx+newx-x][newy+newy-y];
				iv[newx+newx-x][newy+newy-y] = null;
				iv[newx][newy].setImageDrawable(celldrawables[map_iv[newx][newy]]);
				new MoveBoxTask().execute(new ImageNewPoint(iv[newx][newy],newx,newy));
			}
			
			
		});
		boy.startAnimation(animation);
		iv[curboyx+curboyx-x][curboyy+curboyy-y].startAnimation(anotheranimation);
		
	}

	/**
	 * Only while STANDING. Each call pops one entry: a push is undone with pullBox and a walk by
	 * searching a path to its start and playing it with back. The entry is used up even when that
	 * walk cannot start.
	 */
	void backStep()
	{
		if ( status != STANDING )
			return;
		if ( backsteps.size() == 0 )
		{
			return;
		}
		int[] step = backsteps.pop();
		if ( step.length == 2 )// the boy only walked
		{
			moveTo(step[0],step[1],false);
		}
		else // step[1], step[2]: where the boy stood before pushing
		{
			pullBox(step[1],step[2]);
		}
	}
	
	/**
	 * The level is solved when no cell is an empty goal (3) or a box on plain floor (4). The
	 * result is saved on a separate thread, then DialogActivity opens with a listener for moving
	 * on.
	 */
	void dealFinish() 
	{
		for ( int i=0; i < map_iv.length; i++ )
			for ( int j=0; j < map_iv[0].length; j++ )
				if ( map_iv[i][j] == 3 || map_iv[i][j] == 4)
					return;
				
		new Thread(){

			public void run()
			{
				BoxActivity.player.saveAnswer(BoxActivity.curtask, move_counter, push_counter, backsteps, BoxActivity.reverse);
			}
			
		}.start();
		
		
		DialogActivity.setInfo(DialogActivity.CMD_DIALOG, R.string.alert_title,R.string.str_next_task, new OnClickListener()
		{

			public void onClick(View v) 
			{
				// The next level is only opened below task MAXTASK.
				if ( BoxActivity.curtask < BoxActivity.MAXTASK )
				{
					main.initTask(BoxActivity.curtask+1);
					main.drawTask();
				}
			
			}
			
		});
		Intent intent = new Intent();
		intent.setClass(BoxActivity.main, DialogActivity.class);
		BoxActivity.main.startActivity(intent);
	}
		

	/**
	 * Codes 0 and 1 share the wall picture; the order must follow the cell codes.
	 */
	void initDrawable()
	{
		celldrawables[0] = getResources().getDrawable(R.drawable.wall);
		celldrawables[1] = getResources().getDrawable(R.drawable.wall);
		celldrawables[2] = getResources().getDrawable(R.drawable.floorwood);
		celldrawables[3] = getResources().getDrawable(R.drawable.goalwood);
		celldrawables[4] = getResources().getDrawable(R.drawable.boxwood);
		celldrawables[5] = getResources().getDrawable(R.drawable.boxgoal);
	}
	
	
	/**
	 * The absolute value modulo 4 is always 0 to 3, even for Integer.MIN_VALUE, since it is a
	 * multiple of 4. Cases 0 to 2 loop five frames and case 3 loops four, each boyinterval long.
	 */
	AnimationDrawable getRandomStandAnimation()
	{
		AnimationDrawable anim = new AnimationDrawable();
		int direction;
		direction = new Random().nextInt();
		direction = Math.abs(direction) % 4;
		switch ( direction )
		{
		case 0:

			anim.addFrame(getResources().getDrawable(R.drawable.randommuscle), boyinterval);
			
			anim.addFrame(getResources().getDrawable(R.drawable.standleft), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomsweat), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomsleep), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomstretch), boyinterval);
			break;
		case 1:
			anim.addFrame(getResources().getDrawable(R.drawable.randomsleep), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomsweat), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.standright), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomstretch), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randommuscle), boyinterval);
			break;
		case 2:
			anim.addFrame(getResources().getDrawable(R.drawable.standright), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomsleep), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomstretch), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randommuscle), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomsweat), boyinterval);
			break;
		case 3:
			anim.addFrame(getResources().getDrawable(R.drawable.randomsleep), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randommuscle), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomsweat), boyinterval);
			anim.addFrame(getResources().getDrawable(R.drawable.randomstretch), boyinterval);
			break;
		default:
		}
		anim.setOneShot(false);
		return anim;
	}	
	
	/**
	 * Zoomed cell size by screen height: 320 or less gives 32, up to 480 gives 50, up to 880 gives
	 * 80, up to 1000 gives 90, more gives 100; e.g. 600 gives 80.
	 */
	int getMaxUnitWidth()
	{
		return (main.height<=320 ? 32:(main.height<=480?50:(main.height<=880?80:(main.height<=1000?90:100))));
	}
	
	/**
	 * Cell size before zooming in, and whether the board is zoomed; zoomOut switches between the
	 * two sizes.
	 */
	int old_unit_width = 0;
	boolean iszoomed = false;
	/**
	 * (x, y) is the double-tapped cell. Zooming in moves the board's margins so that cell stays
	 * near its place on screen; zooming out brings back the old size and centres the board. Then
	 * every view is resized and moved to its cell.
	 */
	void zoomOut(int x,int y)
	{
		if ( status != STANDING )
			return ;

		LayoutParams param = (LayoutParams)getLayoutParams();
		if ( iszoomed == true )
		{
			// The top margin leaves room for one extra cell row and is clamped at 0.
			unit_width = old_unit_width;
			param.leftMargin = (main.game_width - unit_width * map_iv[0].length)/2;
			param.topMargin = (main.game_height - unit_width * map_iv.length - unit_width)/2;
			if ( param.topMargin < 0 )
			{
				param.topMargin = 0;
			}	
		}
		else
		{
			old_unit_width = unit_width;
			unit_width = getMaxUnitWidth();
			// Example: 10 columns, size 50 to 80 (delta 30), left margin 0, tap on column 4: tmp =
			// -180, clamped to 0, so the left margin is -120 and column 4 still starts at 200
			// pixels.
			int tmp = param.leftMargin - (map_iv[0].length-y)*(unit_width-old_unit_width);
			param.leftMargin = param.leftMargin - (unit_width - old_unit_width)*y + ((tmp <=0)?0:tmp);
			if ( param.leftMargin > 0 )
			{
				param.leftMargin = 0;
			}
			param.topMargin -= (unit_width - old_unit_width)*x;
		}
		
		iszoomed = !iszoomed;
		for ( int i=0; i < map_iv.length; i ++ )
		{
			for ( int j=0; j < map_iv[0].length; j ++ )
			{
				if ( map_iv[i][j] <= 0 )
					continue;
				backgroundiv[i][j].setImageDrawable((Drawable)backgroundiv[i][j].getTag());
					
				LayoutParams background_param = (LayoutParams) backgroundiv[i][j].getLayoutParams();
				background_param.width = background_param.height = unit_width;
				background_param.leftMargin = j * unit_width;
				background_param.topMargin = i * unit_width;

				
				if ( iv[i][j] != null)
				{
					iv[i][j].setImageDrawable((Drawable)iv[i][j].getTag());
					param = (LayoutParams) iv[i][j].getLayoutParams();
					param.width = param.height = unit_width;
					param.leftMargin = j * unit_width;
					param.topMargin = i * unit_width;
				}
			}
		}
		// The boy is laid at initboyx/initboyy, which equals his logical cell while STANDING once
		// MoveBoyTask has run.
		boyanimation = getRandomStandAnimation();
		boy.setImageDrawable(boyanimation);
		boyanimation.start();
		boyparam.width = boyparam.height = unit_width;
		boyparam.leftMargin = initboyy * unit_width;
		boyparam.topMargin = initboyx * unit_width;
		boy.setLayoutParams(boyparam);
		
		postInvalidate();
		
	}
	
	/**
	 * Gives each cell view its own gesture detector that calls back into this listener, so taps
	 * are told apart from double-taps per cell; (x, y) is the cell used as the zoom anchor.
	 */
	abstract class DoubleClickListener implements GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener,OnTouchListener
	{
		GestureDetector gestureDetector = null;
		int x,y;
		public DoubleClickListener(int x,int y)
		{
			gestureDetector = new GestureDetector(this);
			gestureDetector.setOnDoubleTapListener(this);
			this.x = x;
			this.y = y;
		}
		
		public boolean onDoubleTap(MotionEvent e) 
		{
			// On boards whose cells are already at least the maximum size, double-tapping does
			// nothing until the board is zoomed.
			if ( iszoomed || unit_width < getMaxUnitWidth())
			{
				zoomOut(x,y);
				return true;
			}
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		abstract public boolean onSingleTapConfirmed(MotionEvent e);

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
			
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) 
		{

		}

		public boolean onSingleTapUp(MotionEvent e) 
		{
			return false;
		}

		public boolean onTouch(View v, MotionEvent event)
		{
			return gestureDetector.onTouchEvent(event);
		}
		
	}
	

	
	/**
	 * doInBackground only publishes progress, so the view work below runs in onProgressUpdate on
	 * the thread that owns the views.
	 */
	public class BoyDisplayTask extends AsyncTask<Void,Void,Void>
	{
		 protected Void doInBackground(Void... points) 
		 {
			 publishProgress();
			 return null;
		 }
		 
		 
		 protected void onProgressUpdate(Void... points)
		 {
	       	  boyanimation = getRandomStandAnimation();
	       	  boyanimation.start();
			 
	       	  boy.setImageDrawable(getResources().getDrawable(R.drawable.randommuscle));
			 // Shrinks the boy from four times to one times unit_width/75 in 500 ms; with
			 // unit_width 75 that is a scale of 4 down to 1.
			 ScaleAnimation newanimation = new ScaleAnimation((float)(unit_width*4.0/75),(float)(unit_width/75.0), (float)(unit_width*4.0/75),(float)(unit_width/75.0) );
			 newanimation.setDuration(500);
			 newanimation.setAnimationListener(new Animation.AnimationListener(){

				public void onAnimationStart(Animation animation) 
				{
					
				}

				public void onAnimationRepeat(Animation animation) 
				{
					
				}

				public void onAnimationEnd(Animation animation)
				{ 
					 // Slides from the middle cell, where drawBox laid him, to his logical cell;
					 // MoveBoyTask then re-lays him there.
					 Animation anim = new TranslateAnimation(0,(curboyy-map_iv[0].length / 2) * unit_width,0, (curboyx - map_iv.length / 2 ) * unit_width);
					 anim.setDuration(200);
					 anim.setFillEnabled(false);
					 anim.setFillAfter(false);
					 anim.setFillBefore(false);
					 anim.setAnimationListener(new Animation.AnimationListener(){

						public void onAnimationStart(Animation animation)
						{
							
						}

						public void onAnimationRepeat(Animation animation) 
						{
							
						}

						public void onAnimationEnd(Animation animation)
						{
							 new MoveBoyTask().execute();
						}
						 
					 });
					 boy.startAnimation(anim);
					   
				 }
				 
			 });
			 boy.startAnimation(newanimation);	
			 
		 }
		 
		 protected void onPostExecute(Void... points)
		 {}
	}
	/**
	 * Carries a box view and the cell it must be laid at to MoveBoxTask.
	 */
	class ImageNewPoint
	{
		public ImageView img = null;
		public int newx=0,newy = 0;
		public ImageNewPoint(ImageView img,int x,int y)
		{
			this.img = img;
			newx = x;
			newy = y;
		}
	}
	/**
	 * Every callback returns false, so the board's own detector handles no gesture; cell taps are
	 * handled by the per-cell listeners.
	 */
	class ZoomListener implements GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener
	{
		
		public ZoomListener()
		{
			
		}
		
		public boolean onDoubleTap(MotionEvent e) 
		{
			return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e) 
		{
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
			
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) 
		{

		}

		public boolean onSingleTapUp(MotionEvent e) 
		{
			return false;
		}
		
	}
	public boolean onTouch(View v, MotionEvent event)
	{
	    return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Re-lays a moved box at its new cell and updates its boxposition entry, both in
	 * onProgressUpdate, after the push or pull animation has ended.
	 */
	public class MoveBoxTask extends AsyncTask<ImageNewPoint,ImageNewPoint,Void>
	{
		
		 protected Void doInBackground(ImageNewPoint... newimg) 
		 {
			 ImageNewPoint img = newimg[0];
			 try
			 {
				 publishProgress(img);
			 }
			 catch(Exception t)
			 {
				 
			 }
			 
			 return null;
		 }

		 protected void onProgressUpdate(ImageNewPoint... values) 
		 {
				ImageNewPoint img = values[0];
				Point point = boxposition.elementAt(img.img.getId());
				LayoutParams param = (LayoutParams)img.img.getLayoutParams();
				param.leftMargin = img.newy * unit_width;
				param.topMargin = img.newx * unit_width;
				// Stored as bytes, so cell coordinates must fit in the byte range.
				point.x = (byte)img.newx;
				point.y = (byte)img.newy;
				
				postInvalidate();
		 }
		 
		 protected void onPostExecute(Void... result) 
		 {  

		 }  
	}
	
	
	/**
	 * Lays the boy's view at his logical cell and, if he is standing, swaps in a new random idle
	 * animation.
	 */
	public class MoveBoyTask extends AsyncTask<Void,Void,Void>
	{
		 protected Void doInBackground(Void... points) 
		 {
			 try
			 {
				 publishProgress();
			 }
			 catch(Exception t)
			 {
				 
			 }
			 
			 return null;
		 }

		 protected void onProgressUpdate(Void... points)
		 {
			 if ( status == STANDING )
			 {
				 boy.clearAnimation();
				 boyanimation.stop();
			 }
	       	  
			 initboyy = curboyy;
	       	  initboyx = curboyx;
	       	  boyparam.leftMargin = initboyy * unit_width;
			  boyparam.topMargin = initboyx * unit_width;
			  boy.setLayoutParams(boyparam);
			  postInvalidate();
			  // onProgressUpdate runs on the view thread, so this pause holds it for 180 ms.
			  try{
			  Thread.sleep(180);
			  }
			  catch(Exception e){};
			  if ( status == STANDING )
			  {
				  boyanimation = getRandomStandAnimation();
				  boy.setImageDrawable(boyanimation);
				  boyanimation.start();
			  }
			
		}
		 
		 protected void onPostExecute(Void... result) 
		 {  

		 }  
 
		
	}
	
	
	/**
	 * Grid cell (row, column) kept as bytes; values outside the byte range wrap.
	 */
	class Point
	{
		public byte x = 0;
		public byte y = 0;
		public Point(int xa,int ya)
		{
			x = (byte)xa;
			y = (byte)ya;
		}
	}
}
