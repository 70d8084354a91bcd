package app;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainMidletTest
{
	@Test
	public void newGameStartsAtLevelOne() throws Exception
	{
		MainMidlet midlet = Phone.start();
		Phone.run(midlet::showMainMenu);
		midlet.gameMenu.selectedIndex = 0;
		Phone.press(-5);
		PuzzleCanvas canvas = (PuzzleCanvas)Phone.current();
		assertEquals(1, canvas.level);
		assertEquals(0, canvas.score);
		assertEquals(25, canvas.timeLimit);

		// The right soft key asks before leaving; pressed again it closes the question.
		Phone.press(-7);
		assertTrue(canvas.menuOpen);
		Phone.press(-7);
		assertFalse(canvas.menuOpen);
		Phone.press(-7, -6);
		assertSame(midlet.gameMenu, Phone.current());
	}

	@Test
	public void continueStartsAtTheBestLevelReached() throws Exception
	{
		MainMidlet midlet = Phone.start();
		if(RecordStore.listRecordStores()!=null)
			RecordStore.deleteRecordStore("scores");
		midlet.highScores = new HighScores();
		assertEquals(1, midlet.highScores.level);

		PuzzleCanvas canvas = Phone.play(3, 500);
		Phone.solve(canvas);
		// Main Menu on a finished level unlocks the next one, with the level's bonus.
		Phone.press(-7);
		assertSame(midlet.gameMenu, Phone.current());
		int score = canvas.score;
		assertTrue(score>500);

		// A lower level or score saved later does not lock level 4 again.
		midlet.highScores.save(true, 2, score+1000);
		midlet.highScores.save(true, 4, score-1);
		// As after a restart, the record comes back from the record store.
		midlet.highScores = new HighScores();
		midlet.gameMenu.selectedIndex = 0;
		Phone.press(-2, -5);
		assertEquals(4, canvas.level);
		assertEquals(score, canvas.score);

		// Once level 20 is won the saved level is 21, and the run starts over.
		midlet.highScores.save(true, 21, score);
		Phone.press(-7, -6);
		Phone.press(-5);
		assertSame(canvas, Phone.current());
		assertEquals(1, canvas.level);
		assertEquals(0, canvas.score);
	}
}
