package app;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class BoardRefreshTaskTest
{
	@Test
	public void timesOutAndRetries() throws Exception
	{
		PuzzleCanvas canvas = Phone.play(1, 0);
		canvas.elapsed = canvas.timeLimit-2;
		Phone.until(() -> canvas.timedOut);
		assertEquals(canvas.timeLimit, canvas.elapsed);

		// Yes replays the level with a fresh bar and one more retry.
		int retries = (Integer)Phone.field(canvas, "retries");
		Phone.press(-6);
		assertFalse(canvas.timedOut);
		assertEquals(retries+1, Phone.field(canvas, "retries"));
		Phone.until(() -> canvas.elapsed==1);

		// No goes back to the main menu.
		canvas.elapsed = canvas.timeLimit-1;
		Phone.until(() -> canvas.timedOut);
		Phone.press(-7);
		assertSame(Phone.midlet.gameMenu, Phone.current());
	}

	@Test
	public void solvedBoardStopsTheClock() throws Exception
	{
		PuzzleCanvas canvas = Phone.play(2, 0);
		canvas.elapsed = canvas.timeLimit-2;
		Phone.solve(canvas);
		int elapsed = canvas.elapsed;
		Thread.sleep(2500);
		assertEquals(elapsed, canvas.elapsed);
		assertFalse(canvas.timedOut);

		// Play Next still works past the limit, and the bonus counts the time at the solve.
		int retries = (Integer)Phone.field(canvas, "retries");
		Phone.press(-6);
		assertEquals(3, canvas.level);
		assertEquals(345+(25-elapsed)*10+2*55-retries*35, canvas.score);
	}
}
