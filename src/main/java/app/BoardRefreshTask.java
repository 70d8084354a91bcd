package app;

import java.util.TimerTask;

public final class BoardRefreshTask extends TimerTask
{
	private final PuzzleCanvas canvas;
	private int runs;

	public BoardRefreshTask(PuzzleCanvas canvas)
	{
		this.canvas = canvas;
	}

	public final void run()
	{
		// Runs every 100 ms, so ten runs make one second of play. The clock stops once the board
		// is solved or the time is out.
		runs++;
		if(runs%10==0 && !canvas.levelComplete && !canvas.timedOut)
		{
			canvas.elapsed++;
			if(canvas.elapsed>=canvas.timeLimit)
				canvas.timedOut = true;
		}
		canvas.onTick();
	}
}
