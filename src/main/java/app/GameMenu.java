/*
 * Draws three menu items centred on a black screen and turns keys into actions. Up and down keys
 * move the highlighted selectedIndex, which wraps around. Select keys start a new game at level 1,
 * continue from the HighScores level and score, or exit the MIDlet. Every key press ends in a
 * repaint.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameMenu extends Canvas
{
	private static final String[] items = {"New Game", "Continue", "Exit"};

	// PuzzleCanvas reads this too while its own menu is open.
	int selectedIndex;
	private final MainMidlet midlet;

	public GameMenu(MainMidlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(AppFonts.textFont);
		int itemHeight = AppFonts.textFont.getHeight()*2;
		// The items take up itemHeight each, and the block of them is centred vertically.
		int y = (getHeight()-itemHeight*items.length)/2;
		for(int i=0;i<items.length;i++)
		{
			g.setColor(i==selectedIndex ? 0x3399ff : 0xffffff);
			g.drawString(items[i], getWidth()/2, y+i*itemHeight, Graphics.TOP|Graphics.HCENTER);
		}
	}

	/**
	 * Moves the selection up or down, wrapping at the ends; every other key is left alone.
	 */
	final void handleKey(int keyCode)
	{
		switch(keyCode)
		{
		case KEY_NUM2:
		case -1:
			// Adding items.length-1 instead of subtracting 1 keeps the value non-negative: from 0
			// it gives (0+2)%3 = 2, which wraps to Exit.
			selectedIndex = (selectedIndex+items.length-1)%items.length;
			break;
		case KEY_NUM8:
		case -2:
			selectedIndex = (selectedIndex+1)%items.length;
			break;
		}
	}

	protected final void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
		case -5:
		case KEY_NUM5:
		case -6:
			if(selectedIndex==0)
				midlet.startGame(1, 0);
			else if(selectedIndex==1)
				midlet.startGame(midlet.highScores.level, midlet.highScores.score);
			else
				midlet.exit();
			break;
		default:
			handleKey(keyCode);
		}
		repaint();
	}
}
