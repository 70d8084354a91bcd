package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet
{
	HighScores highScores;
	GameMenu gameMenu;
	private PuzzleCanvas puzzleCanvas;

	protected final void startApp()
	{
		// startApp runs again on resume; the screens are built once.
		if(puzzleCanvas==null)
		{
			highScores = new HighScores();
			gameMenu = new GameMenu(this);
			puzzleCanvas = new PuzzleCanvas(this);
			showMainMenu();
		}
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}

	final void showMainMenu()
	{
		Display.getDisplay(this).setCurrent(gameMenu);
	}

	final void startGame(int level, int score)
	{
		// The saved level is 21 once level 20 is won; past level 20 the run starts over at level 1
		// with no score, as Play Next does.
		if(level>20)
		{
			level = 1;
			score = 0;
		}
		puzzleCanvas.level = level;
		puzzleCanvas.score = score;
		puzzleCanvas.startLevel();
		Display.getDisplay(this).setCurrent(puzzleCanvas);
	}

	final void exit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
