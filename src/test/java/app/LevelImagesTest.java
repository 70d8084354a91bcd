package app;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LevelImagesTest
{
	// A hand-made pattern, row by row, that no rotation or mirror maps onto itself.
	private static final String pattern = "1110"+"1000"+"0100"+"0001";

	@Test
	public void playsOneLevelOfEachDifficulty() throws Exception
	{
		for(int level : new int[]{1, 3, 8, 14})
		{
			PuzzleCanvas canvas = Phone.play(level, 100);
			int[][] board = (int[][])Phone.field(canvas, "board");
			int[][] target = (int[][])Phone.field(canvas, "target");
			if(level>2 && !text(board).equals(text(target)))
			{
				// The pattern as shown is not the answer.
				Phone.mark(board);
				Thread.sleep(300);
				assertFalse(canvas.levelComplete);
				int[][] rest = new int[4][4];
				for(int i=0;i<16;i++)
					rest[i/4][i%4] = board[i/4][i%4]^target[i/4][i%4];
				Phone.mark(rest);
			}
			else
				Phone.mark(target);
			Phone.until(() -> canvas.levelComplete);

			// Play Next adds the bonus and starts the next level.
			int bonus = 345+(canvas.timeLimit-canvas.elapsed)*10+level*55-35*(Integer)Phone.field(canvas, "retries");
			Phone.press(-6);
			assertEquals(level+1, canvas.level);
			assertEquals(100+bonus, canvas.score);
			assertFalse(canvas.levelComplete);
		}
	}

	@Test
	public void eachTransformationMovesTheHandMadePattern() throws Exception
	{
		PuzzleCanvas canvas = Phone.play(1, 0);
		int[][] board = (int[][])Phone.field(canvas, "board");
		int[][] backup = (int[][])Phone.field(canvas, "backup");
		int[][] target = (int[][])Phone.field(canvas, "target");
		Runnable[] steps = {canvas::rotateClockwise90, canvas::rotateAntiClockwise90, canvas::rotate180, canvas::mirrorBoard, canvas::flipLeftRight, canvas::invert};
		String[] expected = {"0011010100011000", "0001100010101100", "1000001000010111", "0001010010001110", "0111000100101000", "0001011110111110"};
		for(int k=0;k<steps.length;k++)
		{
			load(board, pattern);
			load(backup, pattern);
			steps[k].run();
			assertEquals("step "+k, expected[k], text(target));
		}

		// Expert levels chain three steps, each on the result of the one before.
		LevelImages levelImages = new LevelImages(canvas);
		String[] chained = {"0111111010101100", "1100101010000001", "0001100010101100"};
		for(int variant=0;variant<3;variant++)
		{
			load(board, pattern);
			load(backup, pattern);
			levelImages.variant = variant;
			levelImages.setupExpert();
			assertEquals("variant "+variant, chained[variant], text(target));
		}
		// The icons show the steps of the last chain: mirror, rotate anticlockwise, mirror left to right.
		assertArrayEquals(new Object[]{GameImages.icons[3], GameImages.icons[1], GameImages.icons[4]}, levelImages.transformImages);
	}

	private static void load(int[][] grid, String cells)
	{
		for(int i=0;i<16;i++)
			grid[i/4][i%4] = cells.charAt(i)-'0';
	}

	private static String text(int[][] grid)
	{
		StringBuffer cells = new StringBuffer();
		for(int i=0;i<16;i++)
			cells.append(grid[i/4][i%4]);
		return cells.toString();
	}
}
