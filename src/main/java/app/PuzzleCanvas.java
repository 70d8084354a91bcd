/*
 * Runs a timed pattern puzzle on a full-screen MIDP canvas. startLevel fills a random 4 by 4 board
 * of 0s and 1s, picks one of four image themes and a time limit by level, and calls LevelImages to
 * set the level up; the rotation, mirror and invert methods derive the target grid from backup or
 * board. The player moves a cursor with the keypad and toggles cells in marked, and paint draws
 * both grids, a time bar and a status dialog, flagging the level complete once marked equals
 * target. keyPressed drives the dialogs, scoring, level changes, score saving and submission. A
 * java.util.Timer running a BoardRefreshTask exists only while the canvas is shown, and onTick
 * repaints and periodically asks AdBanner for new ads.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;

public final class PuzzleCanvas extends Canvas{



	/**
	 * Current level, 1 to 20; startLevel picks the difficulty setup and time limit from it, paint
	 * picks the icon layout, and keyPressed wraps it back to 1 after 20.
	 */
	int level;
	protected boolean menuOpen;
	protected boolean timedOut;
	/**
	 * Time used in the level, in the same units as timeLimit; paint scales the time bar by it and
	 * updateScore turns timeLimit minus elapsed into bonus points.
	 */
	public int elapsed = 0;
	protected boolean levelComplete;
	private Timer timer;
	MainMidlet midlet;

	private LevelImages levelImages;

	private ScoreSubmitter scoreSubmitter;
	private final Random random;
	private int boardX;
	private int topY;
	private int cellGap;
	private Image ballImage,baseImage;
	private Image boardBaseImage;
	private Image animImage;
	private Image playerBallImage;
	private Image bgImage;
	/**
	 * Random 0/1 pattern drawn at the top of the screen; invert reads it directly.
	 */
	private int[][] board;
	/**
	 * Grid the player must reproduce in marked; isSolved compares the two cell by cell.
	 */
	private int[][] target;
	/**
	 * Source grid for the rotation and mirror methods, copied from board by randomize and
	 * overwritten by saveBoard.
	 */
	private int[][] backup;
	/**
	 * Player's grid, toggled between 0 and 1 with the select key and drawn below the board.
	 */
	private int[][] marked;
	private Sprite animSprite;
	

	/**
	 * Cursor cell in the player grid; the arrow keys wrap it around at the edges.
	 */
	private int cursorRow;
	private int cursorCol;

	private boolean needsLayout = false;
	
	protected int score;
	/**
	 * Replays chosen after a timeout; each one takes 35 off every later level award.
	 */
	private int retries = 0;

	/**
	 * The transformation loops and layout sums treat the grid as square, so rows and cols must
	 * stay equal.
	 */
	private int cols = 4;
	private int rows = 4;

	private int gridX;
	private int gridY;
	private int ballGap;
	protected int timeLimit = 0;
	protected int barColor;

	//for animation
	private int animRow;
	/**
	 * Cell being animated and its sprite frame; paint moves animFrame one step per repaint and
	 * clears animating at the end.
	 */
	private int animCol;
	private boolean animating;
	private int animFrame;

	/**
	 * Counts onTick calls to time ad refresh requests.
	 */
	private int adTicks = 0;

	public PuzzleCanvas(MainMidlet midlet)
	{
		this.midlet = midlet;

		levelImages = new LevelImages(this);

		random = new Random();

		scoreSubmitter = new ScoreSubmitter(this);
		// Lets the canvas use the whole display, including the bottom strip where drawButtonBar
		// draws its labels.
		setFullScreenMode(true);
	}

	protected final void startLevel()
	{
		// Fresh arrays each level, so marked and target start all zero.
		board = new int[rows][cols];
		marked = new int[rows][cols];
		target = new int[rows][cols];
		backup = new int[rows][cols];
		// Picks one of four image themes; every image below is loaded from the folder with this
		// index.
		int index = random.nextInt(4);
		System.out.println("index : "+index);

		try
		{
			playerBallImage = Image.createImage("/player_ball/"+index+".png");
			bgImage = Image.createImage("/game_bg/"+index+".png");
			animImage = Image.createImage("/ball_animation/"+index+".png");
			ballImage = Image.createImage("/ball/"+index+".png");
			// The animation strip is cut into four equal frames across its width.
			animSprite = new Sprite(animImage, animImage.getWidth()/4, animImage.getHeight());
			baseImage = Image.createImage("/base/"+index+".png");
			boardBaseImage = Image.createImage("/base1/"+index+".png");
		}
		catch(Exception e)
		{
			// A failed load is only logged and the image fields keep their previous values, while
			// the layout code below needs ballImage and playerBallImage to be set.
			System.out.println("in startLevel "+e);
		}

		cursorRow = 0;
		cursorCol = 0;
		elapsed = 0 ;
		barColor = 0x00999999;

		// Runs before the difficulty setup, so board and backup already hold this level's pattern
		// when setup is called.
		randomize(rows,cols);

		//pick the level's transformation setup by difficulty
		if(level>=1 && level<=2)
			levelImages.setupEasy();
		else if(level>=3 && level<=7)
			levelImages.setupMedium();
		else if(level>=8 && level<=13)
			levelImages.setupHard();
		else if(level>=14 && level<=20)
			levelImages.setupExpert();
		// variant cycles 0, 1, 2, 0 across successive levels.
		levelImages.variant++;
		if(levelImages.variant>2)
			levelImages.variant = 0;

		menuOpen = false;
		animating = false;
		levelComplete = false;
		timedOut = false;


		cellGap = 4;
		// Centers the top board horizontally: with 20 px balls and a gap of 4 on a 240 px screen,
		// (240 - 24*4)/2 = 72.
		boardX=(getWidth()-(ballImage.getWidth()+cellGap)*rows)/2;
		topY=5;

		ballGap = 5;

		gridX=(getWidth()-(playerBallImage.getWidth()+ballGap)*rows)/2;
		// Centers the player grid vertically, then pushes it down by four ball heights to clear
		// the top board; height 320, player ball 30, gap 5 and ball 20 give (320 - 35*4)/2 + 80 =
		// 170.
		gridY=(getHeight()-(playerBallImage.getHeight()+ballGap)*cols)/2+(ballImage.getHeight())*cols;


		// Limits follow the difficulty bands above; a level outside 1 to 20 keeps the previous
		// limit, and paint divides by it, so it must be non-zero.
		if(level>0 && level<=2)
			timeLimit = 25;
		else if(level>2 && level<8)
			timeLimit = 50;
		else if(level>=8 && level<14)
			timeLimit= 90;
		else if(level>=14 && level<=20)
			timeLimit = 130;

		// Does nothing if a timer is already running.
		startTimer();

	}

	/**
	 * Fills each cell with 0 or 1 and copies it into backup, so transformations start from the
	 * unchanged board.
	 */
	private void randomize(int rows, int cols)
	{
		int i,j;
		try
		{
			for(i=0;i<rows;i++)
			{
				for(j=0;j<cols;j++)
				{
					board[i][j] = random.nextInt(2);
					backup[i][j] = board[i][j];
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("in randomize "+e);
		}
	}

	/**
	 * Makes target an exact copy of board, the identity transformation.
	 */
	protected final void resetTarget()
	{
		int i,j;
		for(i=0;i<rows;i++)
		{
			for(j=0;j<cols;j++)
			{
				target[i][j] = board[i][j];
			}
		}
	}

	/**
	 * Reads backup in row-major order (col1 wraps, row1 advances once per outer pass) while
	 * writing target column by column from the right, so backup row 0 becomes the rightmost column
	 * top to bottom, a clockwise turn; backup[0][0] lands at target[0][3].
	 */
	protected final void rotateClockwise90()
	{
		int row1 = 0;
		int col1 = 0;
		int i,j;
		try
		{
			for(i=cols-1;i>=0;i--)
			{
				for(j=0;j<rows;j++)
				{
					target[j][i] = backup[row1][col1++];
					if(col1>cols-1)
						col1=0;
				}
				row1++;
				if(row1>rows-1)
					row1=0;
			}
		}
		catch(Exception e)
		{
			System.out.println("in rotateClockwise90 "+e);
		}
		System.out.println("in rotateClockwise90 ");
	}

	/**
	 * Same row-major read of backup, written from the leftmost column upward: backup row 0 fills
	 * target column 0 bottom to top, so backup[0][0] lands at target[3][0].
	 */
	protected final void rotateAntiClockwise90()
	{
		int row1 = 0;
		int col1 = 0;
		try
		{
			for(int j=0;j<cols;j++)
			{
				for(int i=rows-1;i>=0;i--)
				{
					target[i][j] = backup[row1][col1++];
					if(col1>cols-1)
						col1=0;
				}
				row1++;
				if(row1>rows-1)
					row1=0;
			}
		}
		catch(Exception e)
		{
			System.out.println("in rotateAntiClockwise90 "+e);
		}
		System.out.println("in rotateAntiClockwise90 ");
	}

	/**
	 * Writes backup's row-major sequence into target from the bottom-right cell backward, so
	 * backup[0][0] lands at target[3][3] and backup[3][3] at target[0][0].
	 */
	protected final void rotate180()
	{
		int row1 = 0;
		int col1 = 0;

		try
		{
			for(int i=rows-1;i>=0;i--)
			{
				for(int j=cols-1;j>=0;j--)
				{
					target[i][j] = backup[row1][col1++];
					if(col1>cols-1)
						col1=0;
				}
				row1++;
				if(row1>rows-1)
					row1=0;
			}
		}
		catch(Exception e)
		{
			System.out.println("in rotate180 "+e);
		}
		System.out.println("in rotate180 ");
	}

	/**
	 * Reverses row order and keeps column order: backup row 0 becomes target row 3, a
	 * top-to-bottom flip.
	 */
	protected final void mirror()
	{
		int row1 = 0;
		int col1 = 0;

		try
		{
			for(int i=rows-1;i>=0;i--)
			{
				for(int j=0;j<cols;j++)
				{
					target[i][j] = backup[row1][col1++];
					if(col1>cols-1)
						col1=0;
				}
				row1++;
				if(row1>rows-1)
					row1=0;
			}
		}
		catch(Exception e)
		{
			System.out.println("in mirror "+e);
		}
		System.out.println("in mirror ");
	}


	protected final void mirrorBoard()
	{
		mirror();
	}

	/**
	 * A top-to-bottom flip followed by a half turn gives a left-to-right flip. saveBoard is needed
	 * between the steps because rotate180 reads backup, not target; afterwards backup holds the
	 * vertically flipped grid, not the original.
	 */
	protected final void mirrorAndRotate()
	{
		mirror();
		saveBoard();
		rotate180();
	}

	protected final void flipLeftRight()
	{
		mirrorAndRotate();
	}

	/**
	 * Reads board rather than backup, so it ignores any earlier transformation and writes the
	 * complement of the original pattern; cells holding neither 0 nor 1 leave target unchanged.
	 */
	protected final void invert()
	{
		try
		{
			for(int i=0;i<rows;i++)
			{
				for(int j=0;j<cols;j++)
				{
					if(board[i][j]==1)
						target[i][j]=0;
					else if(board[i][j]==0)
						target[i][j]=1;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("in invert "+e);
		}
		System.out.println("in invert ");
	}
	/**
	 * Copies target into backup so the next transformation works on the result of the previous
	 * one.
	 */
	protected final void saveBoard()
	{
		for(int i=0;i<rows;i++)
		{
			for(int j=0;j<cols;j++)
			{
				backup[i][j] = target[i][j];
			}
		}
		System.out.println("in saveBoard ");
	}


	/**
	 * Draws background, header, cursor, transformation images and both grids, then, inside the row
	 * loop and so once per row pass, the time bar and whichever dialog or ad applies. It also
	 * steps the toggle animation and sets levelComplete, so game state advances on repaints.
	 */
	protected final void paint(Graphics g)
	{
		int i,j;
		g.setColor(0xffffff);
		g.setFont(AppFonts.defaultFont);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.drawImage(bgImage, getWidth()/2,getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);

		g.setColor(255,255,255);
		g.setFont(AppFonts.textFont);
		g.drawString("Level: "+level,0,topY,Graphics.TOP|Graphics.LEFT);
		String str;
		// Right-aligns the score by measuring the string in the current text font.
		g.drawString(str="Score: "+ score,getWidth()-g.getFont().stringWidth(str),topY,Graphics.TOP|Graphics.LEFT);


		g.setColor(0xff0000);
		g.drawImage(GameImages.cursorImage, gridX+(cursorCol*(playerBallImage.getWidth()+ballGap)-2),gridY+cursorRow*(baseImage.getHeight()+ballGap)-2,Graphics.TOP|Graphics.LEFT);
// Levels 1 and 2 show no transformation images; 3 to 7 show one, 8 to 13 two with icons[8] beside
// the second, 14 to 20 three with icons[8] beside the second and third.
if(level < 8 && level > 2)
      {
          	g.drawImage(levelImages.transformImages[0], getWidth()/2-levelImages.transformImages[0].getWidth()/2,topY+(rows)*(ballImage.getWidth() +cellGap)+ 10,Graphics.TOP | Graphics.LEFT);
      }
      else if (level < 14  && level >= 8)
      {
          	g.drawImage(levelImages.transformImages[0], getWidth()/2-levelImages.transformImages[0].getWidth()/2,topY+(rows)*(ballImage.getWidth()+cellGap)+ 5,Graphics.TOP | Graphics.LEFT);
          	g.drawImage(levelImages.transformImages[1], getWidth()/2-levelImages.transformImages[1].getWidth()/2+GameImages.icons[8].getWidth()+2,topY+(rows)*(ballImage.getWidth()+cellGap) +25,Graphics.TOP|Graphics.LEFT);
          	g.drawImage(GameImages.icons[8], getWidth()/2-levelImages.transformImages[1].getWidth()/2-GameImages.icons[8].getWidth()/2-2,topY+(rows)*(ballImage.getWidth()+cellGap) +(37-10),Graphics.TOP | Graphics.LEFT);

      }
      else if(level <= 20  && level >= 14)
      {
          	g.drawImage(levelImages.transformImages[0], getWidth()/2-levelImages.transformImages[0].getWidth()/2,topY+(rows)*(ballImage.getWidth()+cellGap) +2,Graphics.TOP | Graphics.LEFT);
          	g.drawImage(levelImages.transformImages[1], getWidth()/2-levelImages.transformImages[1].getWidth()/2+GameImages.icons[8].getWidth()+2,topY+(rows)*(ballImage.getWidth()+cellGap) +GameImages.icons[1].getHeight()+4,Graphics.TOP|Graphics.LEFT);
          	g.drawImage(GameImages.icons[8], getWidth()/2-levelImages.transformImages[1].getWidth()/2-GameImages.icons[8].getWidth()/2-2,topY+(rows)*(ballImage.getWidth()+cellGap) +GameImages.icons[8].getHeight()+7,Graphics.TOP | Graphics.LEFT);
          	g.drawImage(levelImages.transformImages[2], getWidth()/2-levelImages.transformImages[2].getWidth()/2+GameImages.icons[8].getWidth()+2,topY+(rows)*(ballImage.getWidth()+cellGap) +(GameImages.icons[2].getHeight()*2)+8,Graphics.TOP | Graphics.LEFT);
          	g.drawImage(GameImages.icons[8], getWidth()/2-levelImages.transformImages[2].getWidth()/2-GameImages.icons[8].getWidth()/2-2,topY+(rows)*(ballImage.getWidth()+cellGap) +(GameImages.icons[2].getHeight()*2)+10,Graphics.TOP | Graphics.LEFT);
      }

		for(i=0;i<rows;i++)
		{
			for(j=0;j<cols;j++)
			{
				if(board[i][j]==1)
				{
					g.drawImage(ballImage, boardX+j*(ballImage.getWidth()+cellGap), topY+i*(ballImage.getHeight()+cellGap), Graphics.TOP|Graphics.LEFT);
				}
				else
					g.drawImage(boardBaseImage, boardX+j*(boardBaseImage.getWidth()+cellGap), topY+i*(boardBaseImage.getHeight()+cellGap), Graphics.TOP|Graphics.LEFT);


				if(marked[i][j]==1)
				{
					// Newly marked cell: the base is drawn and the sprite stepped forward over it,
					// stopping at frame count minus two; with four frames it shows frames 1 and 2.
					if(animating && animRow==i && animCol==j)
					{
						g.drawImage(baseImage, gridX+j*(playerBallImage.getWidth()+ballGap), gridY+i*(playerBallImage.getHeight()+ballGap), Graphics.TOP|Graphics.LEFT);
						// With the default reference pixel (0, 0) this puts the sprite's top-left
						// corner on the cell.
						animSprite.setRefPixelPosition(gridX+j*(playerBallImage.getWidth()+ballGap), gridY+i*(playerBallImage.getHeight()+ballGap));
						animFrame++;
						animSprite.setFrame(animFrame);
						animSprite.paint(g);

						if(animFrame==animSprite.getRawFrameCount()-2)
						{
							animating = false;
							animFrame = 0;
						}
					}
					else
					{
						g.drawImage(playerBallImage, gridX+j*(playerBallImage.getWidth()+ballGap), gridY+i*(playerBallImage.getHeight()+ballGap), Graphics.TOP|Graphics.LEFT);
					}
				}
				else
				{
					// Unmarked cell: keyPressed starts animFrame at the last frame and it steps
					// back here, showing frames 2, 1 and 0 with four frames.
					if(animating && animRow==i && animCol==j)
					{
						g.drawImage(baseImage, gridX+j*(playerBallImage.getWidth()+ballGap), gridY+i*(playerBallImage.getHeight()+ballGap), Graphics.TOP|Graphics.LEFT);
						animSprite.setRefPixelPosition(gridX+j*(playerBallImage.getWidth()+ballGap), gridY+i*(playerBallImage.getHeight()+ballGap));
						animFrame--;
						animSprite.setFrame(animFrame);
						animSprite.paint(g);

						if(animFrame<=0)
						{
							animating = false;
							animFrame = 0;
						}
					}
					else
					{
						g.drawImage(baseImage, gridX+j*(playerBallImage.getWidth()+ballGap), gridY+i*(playerBallImage.getHeight()+ballGap), Graphics.TOP|Graphics.LEFT);
					}
				}
			}
			//time bar
			int h = (getHeight() - 60) - 20;
			// Background track: h is the height minus 80, trimmed to a multiple of timeLimit plus
			// 5 px.
			g.setColor(204, 204, 204);
			g.fillRect(getWidth() - 14, 20, 10, h-h%timeLimit+5);
			g.setColor(0x999999);

			// i is reused as pixels per time unit, so the row index is parked in j and restored
			// afterwards to keep the row loop intact.
			j= i;
			
			g.setColor(barColor);
			i = h/timeLimit;
			h -= h%timeLimit;
			// Remaining time shrinks from the top: height 320 gives h = 240, timeLimit 50 gives 4
			// px per unit, and elapsed 10 draws from y = 63 with height 160.
			g.fillRect(getWidth() - 13, 23+i*(elapsed), 8, i*(timeLimit)-i*(elapsed));
			i = j;			

		//if level is complete level
		if(isSolved())
		{
			// Completion is detected while painting, so a solved grid is noticed on the next
			// repaint after the last toggle.
			levelComplete = true;
			// Level 20 asks to save instead of offering a next level.
			if(level == 20)
			{
				g.drawImage(GameImages.dialogImage, getWidth()/2,getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
				drawMessageBox(g, "You Win. ");
				g.drawString("Do you want to save score?", getWidth()/2-AppFonts.textFont.stringWidth("Do you want to save score?")/2, getHeight()/2+AppFonts.textFont.getHeight()/2, Graphics.TOP|Graphics.LEFT);
				drawButtonBar(g, "Yes", "Main Menu");
			}
			else
			{
				g.drawImage(GameImages.dialogImage, getWidth()/2,getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
				drawMessageBox(g, "Congratulation!!!");
				g.setColor(0xffffff);
				g.drawString("You have completed level: "+level, getWidth()/2-AppFonts.textFont.stringWidth("You have completed level: "+level)/2, getHeight()/2+AppFonts.textFont.getHeight()/2, Graphics.TOP|Graphics.LEFT);
				drawButtonBar(g, "Play Next", "Main Menu");
			}
		}
		else if(timedOut)
		{
			// Reached only when the grid is not solved, so solving wins over a timeout.
			g.drawImage(GameImages.dialogImage, getWidth()/2,getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
			g.setColor(255,255,255);
			drawMessageBox(g, "Time out.");
			g.drawString("Do you want to play again?", getWidth()/2-AppFonts.textFont.stringWidth("Do you want to play again?")/2, getHeight()/2+AppFonts.textFont.getHeight()/2, Graphics.TOP|Graphics.LEFT);
			drawButtonBar(g, "Yes", "No");
		}
		else if(menuOpen)
		{

			g.drawImage(bgImage, getWidth()/2,getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
			g.setColor(255,255,255);
			// Players past level 5 with over 1000 points are offered score submission instead of
			// the plain main-menu prompt; keyPressed applies the same test.
			if(level>5 && score > 1000)
			{
				drawMessageBox(g, "Share Score.");
				g.drawString("Do you want to submit score?", getWidth()/2-AppFonts.textFont.stringWidth("Do you want to submit score?")/2, getHeight()/2+AppFonts.textFont.getHeight()/2, Graphics.TOP|Graphics.LEFT);
			}
			else
				drawMessageBox(g, "Do you want to go to main menu?");
			drawButtonBar(g, "Yes", "No");
		}
		else
		{
			g.setClip(0, 0,getWidth(),getHeight());
			// Places the banner in the strip just above the soft-key bar, which is one text line
			// high.
			AdBanner.setBounds(getWidth(), getHeight(), getHeight() - (AppFonts.textFont.getHeight() +AdBanner.getBannerHeight())+2, getHeight() - (AppFonts.textFont.getHeight() +2));
			AdBanner.setBackgroundColor(0x3399ff);
			if(AdBanner.hasImageAd()){
				AdBanner.paintImageAd(g);
			} else if(AdBanner.hasTextAd()){
				AdBanner.paintTextAd(g);
			}
			AdBanner.setSelected(false);
			AdBanner.setFocused(false);

			drawButtonBar(g, "Go", "Main Menu");

		}
		}
	}
	protected final void sizeChanged(int w, int h)
	{
		needsLayout = false;
	}

	/**
	 * Level award: 345 + 10 per unused time unit + 55 per level - 35 per retry; level 3, limit 50,
	 * elapsed 20 and one retry give 345 + 300 + 165 - 35 = 775.
	 */
	private void updateScore()
	{
		int bonusTime = timeLimit-elapsed;
		score+= 345+(bonusTime*10)+(level*55)-(retries*35);
	}
	/**
	 * Draws sk1 at the left and sk2 at the right of a bottom bar; a label of one character or less
	 * is skipped, and the bar appears only if a label is longer. Restores defaultFont afterwards.
	 */
	private void drawButtonBar(Graphics g, String sk1, String sk2)
	{
		if(sk1.length()>1 || sk2.length()>1)
		{
			g.setColor(0x3399ff);
			g.fillRect(0,  getHeight()-AppFonts.textFont.getHeight(), getWidth(), AppFonts.textFont.getHeight());
			g.setColor(0xffffff);
			g.setFont(AppFonts.textFont);
			if(sk1.length()>1)
				g.drawString(sk1, 0, getHeight(), Graphics.BOTTOM|Graphics.LEFT);
			if(sk2.length()>1)
				g.drawString(sk2, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
			g.setFont(AppFonts.defaultFont);
		}
	}
	/**
	 * Rounded box three text lines tall starting one line above the vertical center; msg sits in
	 * the line above center so callers can put a second line just below it.
	 */
	private void drawMessageBox(Graphics g, String msg)
	{
		g.setColor(0x3399ff);
		g.fillRoundRect(0,  getHeight()/2-AppFonts.textFont.getHeight(), getWidth(), AppFonts.textFont.getHeight()*3, 20, 20);
		g.setColor(0xa3cc1e);
		g.drawRoundRect(0,  getHeight()/2-AppFonts.textFont.getHeight(), getWidth(), AppFonts.textFont.getHeight()*3, 20, 20);

		g.setColor(255,255,255);
		g.setFont(AppFonts.textFont);
		g.drawString(msg, getWidth()/2-AppFonts.textFont.stringWidth(msg)/2, getHeight()/2-AppFonts.textFont.getHeight()/2, Graphics.TOP|Graphics.LEFT);
	}

	/**
	 * True only when every cell of marked equals target.
	 */
	private boolean isSolved()
	{
		for(int i1=0;i1<rows;i1++)
		{
			for(int j1=0;j1<cols;j1++)
			{
				if(marked[i1][j1]!=target[i1][j1])
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Saves only for levels above 1.
	 */
	private void saveScore(int level)
	{
		if(level >  1)
		{
			midlet.highScores.save(true, level, score);
		}
	}

	/**
	 * -6 and -7 act on the left and right labels drawButtonBar draws, -1 to -4 move the cursor
	 * together with keypad 2, 8, 4 and 6, and -5 or 5 selects. Branches test menuOpen,
	 * levelComplete and timedOut so each key has one meaning per screen, and every key ends in a
	 * repaint.
	 */
	protected final void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
		// Right key: after a finished level it adds the level award, saves under level+1 and
		// leaves; after a timeout it answers No; during play it opens the menu, and with the menu
		// open it closes it.
		case -7:
			if(levelComplete && !menuOpen)
			{
				levelComplete = false;

				updateScore();

				saveScore(level+1);

				stopTimer();
				midlet.showMainMenu();
			}
			else if(timedOut)
			{
				// High scorers get their score submitted and reset here rather than a direct
				// return to the main menu.
				if(level>5 && score > 1000)
				{
					System.out.println("Submit score");
					stopTimer();
					saveScore(level);
					scoreSubmitter.submit(score);
					score = 0;
				
				}
				else
				{
					stopTimer();
					saveScore(level);
					midlet.showMainMenu();
				}
			}
			else if(!menuOpen && !levelComplete)
			{
				menuOpen = true;
			}
			else
			{
				menuOpen = false;
			}
			System.out.println("menuOpen "+menuOpen);
			break;

		// Left key: next level, retry after a timeout, confirm leaving from the menu, or during
		// play save and open the current ad.
		case -6:
			if(levelComplete && !menuOpen && !timedOut)
			{

				updateScore();
				level++;
				System.out.println(level+" gamelevel");
				levelComplete = false;
				// After level 20 the run ends: the score is submitted, then level and score start
				// over.
				if(level>20)
				{
					stopTimer();
					scoreSubmitter.submit(score);
					level = 1;
					score = 0;
				}
				elapsed = 0;
				startLevel();
			}
			else if(timedOut && !menuOpen && !levelComplete)
			{
				timedOut = false;
				// Each retry lowers every later level award by 35.
				retries++;
				startLevel();
				elapsed = 0;
			}
			else if(menuOpen && !levelComplete && !timedOut)
			{
				if(level>5 && score > 1000)
				{
					System.out.println("Submit score");
					stopTimer();
					saveScore(level);
					scoreSubmitter.submit(score);
					score = 0;
				
				}
				else
				{
					stopTimer();
					saveScore(level);
					midlet.showMainMenu();
				}
				menuOpen = false;
			}
			else
			{
				// Plain play, where the bar reads Go: the score is saved before the ad is opened.
				saveScore(level);
				if(AdBanner.hasImageAd()){
					AdBanner.openImageAd();
				}else if(AdBanner.hasTextAd()){
					AdBanner.openTextAd();
				}
			}
			break;
		case KEY_NUM8:
		case -2:
			if(!menuOpen && !levelComplete && !timedOut)
			{
				cursorRow++;

				if(cursorRow>rows-1)
				{
					cursorRow =0;
				}
			}
			break;
		case KEY_NUM4:
		case -3:
			if(!menuOpen && !levelComplete && !timedOut)
			{
				cursorCol--;

				if(cursorCol<0)
				{
					cursorCol =cols-1;
				}
			}
			break;
		case KEY_NUM2:
		case -1:
			if(!menuOpen && !levelComplete && !timedOut)
			{
				cursorRow--;

				if(cursorRow<0)
				{
					cursorRow =rows-1;
				}
			}
			break;
		case KEY_NUM6:
		case -4:
			if(!menuOpen && !levelComplete && !timedOut)
			{
				cursorCol++;
				if(cursorCol>cols-1)
				{
					cursorCol =0;
				}

			}
			break;
		case -5:
		case KEY_NUM5:
			// With the menu open, gameMenu's selection decides: 0 resumes, 1 saves and leaves; the
			// menu closes either way.
			if(menuOpen && !levelComplete && !timedOut)
			{
				if(midlet.gameMenu.selectedIndex==0)
				{
					menuOpen = false;
				}
				else if(midlet.gameMenu.selectedIndex==1)
				{
							saveScore(level);
							stopTimer();
							midlet.showMainMenu();
				}

				menuOpen = false;
			}
			//main game playing
			else if(!menuOpen && !levelComplete && !timedOut)
			{
				// Toggles the cursor cell and starts its animation; unmarking starts from the last
				// sprite frame so paint plays it backwards.
				if(marked[cursorRow][cursorCol]==1)
				{
					marked[cursorRow][cursorCol]=0;
					animRow = cursorRow;
					animCol = cursorCol;
					animFrame =  animSprite.getRawFrameCount()-1;
				}
				else if(marked[cursorRow][cursorCol]==0)
				{
					marked[cursorRow][cursorCol]=1;
					animCol = cursorCol;
					animRow = cursorRow;
					animFrame = 0;
				}
				animating  = true;
			}
			break;

		}

		// Runs after the switch, so the key that opened the menu also reaches gameMenu, as do
		// arrow keys the switch ignores while the menu is open.
		if(menuOpen)
		{
			midlet.gameMenu.handleKey(keyCode);
		}
		repaint();
	}		

	/**
	 * The timer runs only while the canvas is visible.
	 */
	protected final void showNotify()
	{
		startTimer();
		super.showNotify();
	}

	protected final void hideNotify()
	{
		stopTimer();
		super.hideNotify();
	}
	
	/**
	 * The null check keeps a second timer from being scheduled; the task first runs after 100 ms,
	 * then every 100 ms.
	 */
	public final void startTimer()
	{
		if(timer==null)
		{
			timer = new Timer();
			timer.schedule(new BoardRefreshTask(this), 100, 100);
		}
	}
	
	/**
	 * A cancelled java.util.Timer cannot be reused, so the field is cleared and startTimer makes a
	 * new one.
	 */
	public final void stopTimer()
	{
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Counts calls and repaints; an ad update is requested on the 300th call and every 300th
	 * after, which at one call per 100 ms is every 30 seconds.
	 */
	public final void onTick()
	{
		adTicks++;
                 if(adTicks>65 && adTicks%300==0){
		    System.out.println("---In PuzzleCanvas Requesting for updated Ads----");
                   AdBanner.requestUpdate();
                 }
		repaint();
	}
}
